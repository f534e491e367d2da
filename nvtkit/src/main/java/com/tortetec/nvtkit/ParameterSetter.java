package com.tortetec.nvtkit;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Typed setters for one parameter value. Every setter can throw the checked DeviceException, so
 * callers must handle it.
 */
public interface ParameterSetter {

    /**
     * Sets a string value into the parameter.
     *
     * @param value The value to set.
     */
    void setString(String value) throws DeviceException;

    /**
     * Sets a boolean value into the parameter.
     *
     * @param value The value to set.
     */
    void setBoolean(boolean value) throws DeviceException;

    /**
     * Sets a byte value into the parameter.
     *
     * @param value The value to set.
     */
    void setByte(byte value) throws DeviceException;

    /**
     * Sets a short value into the parameter.
     *
     * @param value The value to set.
     */
    void setShort(short value) throws DeviceException;

    /**
     * Sets an integer value into the parameter.
     *
     * @param value The value to set.
     */
    void setInt(int value) throws DeviceException;

    /**
     * Sets a long value into the parameter.
     *
     * @param value The value to set.
     */
    void setLong(long value) throws DeviceException;

    /**
     * Sets a float value into the parameter.
     *
     * @param value The value to set.
     */
    void setFloat(float value) throws DeviceException;

    /**
     * Sets a double value into the parameter.
     *
     * @param value The value to set.
     */
    void setDouble(double value) throws DeviceException;

    /**
     * Sets a BigDecimal value into the parameter.
     *
     * @param value The value to set.
     */
    void setBigDecimal(BigDecimal value) throws DeviceException;

    /**
     * Sets a byte array into the parameter.
     *
     * @param value The value to set.
     */
    void setBytes(byte[] value) throws DeviceException;

    /**
     * Sets a date value into the parameter.
     *
     * @param value The value to set.
     */
    void setDate(Date value) throws DeviceException;

    /**
     * Sets a time value into the parameter.
     *
     * @param value The value to set.
     */
    void setTime(Time value) throws DeviceException;

    /**
     * Sets a timestamp value into the parameter.
     *
     * @param value The value to set.
     */
    void setTimestamp(Timestamp value) throws DeviceException;

    /**
     * Sets a reader for a character stream into the parameter.
     *
     * @param value The value to set.
     */
    void setCharacterStream(Reader value) throws DeviceException;

    /**
     * Sets an input stream for an ASCII stream into the parameter.
     *
     * @param value The value to set.
     */
    void setAsciiStream(InputStream value) throws DeviceException;

    /**
     * Sets an input stream for a binary stream into the parameter.
     *
     * @param value The value to set.
     */
    void setBinaryStream(InputStream value) throws DeviceException;

    /**
     * Sets a binary large object value into the parameter.
     *
     * @param value The value to set.
     */
    void setBlob(Blob value) throws DeviceException;

    /**
     * Sets a character large object value into the parameter.
     *
     * @param value The value to set.
     */
    void setClob(Clob value) throws DeviceException;

    /**
     * Sets a row id value into the parameter.
     *
     * @param value The value to set.
     */
    void setRowId(RowId value) throws DeviceException;

    /**
     * Sets an SQL XML value into the parameter.
     *
     * @param value The value to set.
     */
    void setSQLXML(SQLXML value) throws DeviceException;

    /**
     * Sets a reference value into the parameter.
     *
     * @param value The value to set.
     */
    void setRef(Ref value) throws DeviceException;

    /**
     * Sets an array value into the parameter.
     *
     * @param value The value to set.
     */
    void setArray(ResultCursor value) throws DeviceException;

    /**
     * Sets a URL value into the parameter.
     *
     * @param value The value to set.
     */
    void setURL(URL value) throws DeviceException;

    /**
     * Sets an NTEXT value into the parameter.
     *
     * @param value The value to set.
     */
    void setNString(String value) throws DeviceException;

    /**
     * Sets a reader for an NTEXT value into the parameter.
     *
     * @param value The value to set.
     */
    void setNCharacterStream(Reader value) throws DeviceException;

    /**
     * Sets an NTEXT large object value into the parameter.
     *
     * @param value The value to set.
     */
    void setNClob(NClob value) throws DeviceException;

    /**
     * Copies the values from another parameter value.
     *
     * @param value The parameter to be set.
     */
    void setParamValue(ParamValue value) throws DeviceException;

}
