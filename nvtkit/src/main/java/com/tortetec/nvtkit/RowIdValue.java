package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setRowId.
 */
public interface RowIdValue {
}
