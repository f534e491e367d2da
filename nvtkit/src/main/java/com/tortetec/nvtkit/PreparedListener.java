package com.tortetec.nvtkit;

import android.media.MediaPlayer;

import org.videolan.libvlc.EventHandler;

/**
 * Keeps the duration, starts the player and tells the app's Handler (1, 260), LibVLC's code for
 * playing.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        NVTKitModel.mDuration = mp.getDuration();
        mp.start();
        NVTKitModel.mVideoHandler.obtainMessage(1, EventHandler.MediaPlayerPlaying).sendToTarget();
    }
}
