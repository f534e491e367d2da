package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setBlob.
 */
public interface BlobData {
}
