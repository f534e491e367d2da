package com.tortetec.nvtkit;

/**
 * The value type of ResultCursor.getRow.
 */
public interface ResultValue {
}
