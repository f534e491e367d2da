package com.tortetec.nvtkit;

/**
 * The checked exception of ParameterSetter and ResultCursor.
 */
public class DeviceException extends Exception {

    private static final long serialVersionUID = 1L;
}
