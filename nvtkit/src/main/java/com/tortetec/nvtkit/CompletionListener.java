package com.tortetec.nvtkit;

import android.media.MediaPlayer;

import org.videolan.libvlc.EventHandler;

/**
 * Tells the app's Handler (1, 265), LibVLC's code for end reached.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        NVTKitModel.mVideoHandler.obtainMessage(1, EventHandler.MediaPlayerEndReached).sendToTarget();
    }
}
