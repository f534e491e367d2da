package com.tortetec.nvtkit;

/**
 * The value type of ParameterSetter.setSQLXML.
 */
public interface SqlXmlValue {
}
