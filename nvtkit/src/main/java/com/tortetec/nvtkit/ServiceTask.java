/*
 * The file name follows the yyyy_MMdd_HHmmss pattern of local time, so two stills in the same
 * second share a name and the second replaces the first.
 */
package com.tortetec.nvtkit;

import com.tortetec.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores the still the camera took while recording (cmd 2018) as a .JPG in Util.local_photo_path.
 */
class ServiceTask implements Runnable {

    @Override
    public void run() {
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(new Date()) + ".JPG";
        try (InputStream still = NvtCameraClient.fetchStream(NVTKitModel.mContext)) {
            // A null stream writes nothing; Files.copy needs the folder to exist, and an
            // IOException is only printed.
            if (still != null)
                Files.copy(still, new File(Util.local_photo_path, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
