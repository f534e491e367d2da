package com.tortetec.nvtkit;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.util.Util;

import org.videolan.libvlc.VlcEngine;

/**
 * Starts the photo live view on a thread of its own, as videoPlayForPhotoCapture does on the
 * caller's.
 */
class PhotoCaptureTask extends LiveViewTask {

    PhotoCaptureTask(SurfaceHolder videoHolder, Handler hand, SurfaceView sview) {
        super(videoHolder, hand, sview);
    }

    @Override
    public void run() {
        VlcEngine.createPlayer(Util.photo_url, videoHolder, false, hand, sview);
    }
}
