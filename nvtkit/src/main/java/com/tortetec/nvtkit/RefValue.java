package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setRef.
 */
public interface RefValue {
}
