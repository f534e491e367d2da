/*
 * The percent is not passed on, so every buffering update sends the same message as the VLC path
 * does.
 */
package com.tortetec.nvtkit;

import android.media.MediaPlayer;

import org.videolan.libvlc.EventHandler;

/**
 * Tells the app's Handler (1, 259), LibVLC's code for buffering.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        NVTKitModel.mVideoHandler.obtainMessage(1, EventHandler.MediaPlayerBuffering).sendToTarget();
    }
}
