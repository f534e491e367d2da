package com.tortetec.nvtkit;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.util.Util;

import org.videolan.libvlc.VlcEngine;

/**
 * Starts the movie live view on a thread of its own, as videoPlayForLiveView does on the caller's.
 */
class LiveViewTask implements Runnable {
    final SurfaceHolder videoHolder;
    final Handler hand;
    final SurfaceView sview;

    LiveViewTask(SurfaceHolder videoHolder, Handler hand, SurfaceView sview) {
        this.videoHolder = videoHolder;
        this.hand = hand;
        this.sview = sview;
    }

    @Override
    public void run() {
        VlcEngine.setAlive(true);
        VlcEngine.createPlayer(Util.movie_url, videoHolder, true, hand, sview);
    }
}
