/*
 * Plain getter and setter pairs for one parsed camera answer; each parser sets only what its
 * command returns, so callers test for null to see what was present. Setters store the given list
 * or map itself, so later changes by the caller show here.
 */
package com.tortetec.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * What NvtCameraClient reads from one answer of the camera. A value the answer does not hold
 * stays null.
 */
public class ParseResult {
    private String cmd;
    /**
     * "0" means success: ConnectTask compares against it, and ListenTask turns it into the Integer
     * code it sends.
     */
    private String status;
    private String value;
    private String string;
    private String SSID;
    private String PASSPHRASE;
    /**
     * The keys are cmd numbers as strings; the test reads the record size under "2002".
     */
    private Map<String, String> deviceStatusMap;
    private ArrayList<String> recIndexList;
    private ArrayList<String> recInfoList;
    private ArrayList<FileItem> fileItemList;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPASSPHRASE() {
        return PASSPHRASE;
    }

    public void setPASSPHRASE(String PASSPHRASE) {
        this.PASSPHRASE = PASSPHRASE;
    }

    /** Each setting's cmd with its value. */
    public Map<String, String> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    public void setDeviceStatusMap(Map<String, String> deviceStatusMap) {
        this.deviceStatusMap = deviceStatusMap;
    }

    /** The record sizes' indexes, in the order of getRecInfoList's names. */
    public ArrayList<String> getRecIndexList() {
        return recIndexList;
    }

    public void setRecIndexList(ArrayList<String> recIndexList) {
        this.recIndexList = recIndexList;
    }

    /**
     * Position i here pairs with position i in getRecIndexList: in the test, index "1" goes with
     * "720P".
     */
    public ArrayList<String> getRecInfoList() {
        return recInfoList;
    }

    public void setRecInfoList(ArrayList<String> recInfoList) {
        this.recInfoList = recInfoList;
    }

    /**
     * Null when the answer had no file list; the test's files() turns that into an empty list.
     */
    public ArrayList<FileItem> getFileItemList() {
        return fileItemList;
    }

    public void setFileItemList(ArrayList<FileItem> fileItemList) {
        this.fileItemList = fileItemList;
    }
}
