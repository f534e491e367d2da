/*
 * Stand-in for VideoLAN's LibVLC Java API: what a player hands to LibVLC.attachSurface so that it
 * hears about the picture's size.
 */
package org.videolan.libvlc;

import android.view.Surface;

public interface IVideoPlayer {
    void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();
}
