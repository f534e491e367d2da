package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setParamValue.
 */
public interface ParamValue {
}
