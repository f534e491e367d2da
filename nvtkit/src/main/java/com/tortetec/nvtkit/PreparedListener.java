package com.tortetec.nvtkit;

import android.media.MediaPlayer;

/**
 * Keeps the duration, starts the player and tells the app's Handler (1, 260), LibVLC's code for
 * playing.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        NVTKitModel.mDuration = mp.getDuration();
        mp.start();
        NVTKitModel.mVideoHandler.obtainMessage(1, 260).sendToTarget();
    }
}
