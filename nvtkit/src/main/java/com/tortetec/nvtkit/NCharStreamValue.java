package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setNCharacterStream.
 */
public interface NCharStreamValue {
}
