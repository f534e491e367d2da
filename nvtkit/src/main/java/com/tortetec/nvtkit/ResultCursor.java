/*
 * Offers a text, a numeric code and a value, plus objects or ResultValue rows read in place or at
 * an offset under a scrollMode, each optionally mapped through a name-to-Class map, and close.
 * ParameterSetter.setArray accepts one. Every method may throw DeviceException.
 */
package com.tortetec.nvtkit;

import java.util.Map;

public interface ResultCursor {
    String getText() throws DeviceException;
    int getCode() throws DeviceException;
    Object getValue() throws DeviceException;
    Object getObject(Map<String,Class<?>> map) throws DeviceException;
    Object getObjectAt(long offset, int scrollMode) throws DeviceException;
    Object getObjectAt(long offset, int scrollMode, Map<String,Class<?>> map) throws DeviceException;
    ResultValue getRow() throws DeviceException;
    ResultValue getRowAs(Map<String,Class<?>> map) throws DeviceException;
    ResultValue getRowAt(long offset, int scrollMode) throws DeviceException;
    ResultValue getRowAt(long offset, int scrollMode, Map<String,Class<?>> map) throws DeviceException;
    void close() throws DeviceException;
}
