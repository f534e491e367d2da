package com.tortetec.nvtkit;

import android.media.MediaPlayer;

/**
 * Tells the app's Handler (1, 265), LibVLC's code for end reached.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        NVTKitModel.mVideoHandler.obtainMessage(1, 265).sendToTarget();
    }
}
