package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setNClob.
 */
public interface NClobData {
}
