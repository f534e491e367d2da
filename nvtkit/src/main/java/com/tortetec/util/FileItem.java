package com.tortetec.util;

/**
 * One file in the camera's file list, as the camera names it.
 */
public class FileItem {
    public final String name;
    public final String path;
    public final String size;
    public final String timecode;
    public final String time;

    public FileItem(String name, String path, String size, String timecode, String time) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.timecode = timecode;
        this.time = time;
    }
}
