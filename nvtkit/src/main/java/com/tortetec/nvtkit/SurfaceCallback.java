package com.tortetec.nvtkit;

import android.view.SurfaceHolder;

/**
 * Gives the file-playback MediaPlayer its display once the surface is there.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (NVTKitModel.mMediaPlayer != null)
            NVTKitModel.mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
