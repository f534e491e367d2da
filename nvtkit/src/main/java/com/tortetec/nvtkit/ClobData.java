package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setClob.
 */
public interface ClobData {
}
