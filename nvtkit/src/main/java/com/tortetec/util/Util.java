package com.tortetec.util;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class Util {
    /**
     * The system property that names the camera's address; unset, it is the camera's own
     * address.
     */
    public static final String DEVICE_IP = "nvtkit.device.ip";

    /** The live-view links; connecting takes the ones the camera reports. */
    public static String movie_url = "http://" + getDeciceIP() + ":8192";
    public static String photo_url = "http://" + getDeciceIP() + ":8192";

    /** Where the stills taken while recording are stored. */
    public static String local_photo_path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/NVTKit";

    /** Read at each call. */
    public static String getDeciceIP() {
        return System.getProperty(DEVICE_IP, "192.168.1.254");
    }

    public static void checkLocalFolder() {
        new File(local_photo_path).mkdirs();
    }

    /** True where word stands in text as a whole word. */
    public static boolean isContainExactWord(String text, String word) {
        return Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(text).find();
    }
}
