/*
 * Stand-in for VideoLAN's LibVLC Java API: it keeps the listener for a crash of the native code.
 * This stand-in runs no native code, so nothing ever calls it.
 */
package org.videolan.libvlc;

public class NativeCrashHandler {
    private static final NativeCrashHandler instance = new NativeCrashHandler();
    private OnNativeCrashListener listener;

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    public static NativeCrashHandler getInstance() {
        return instance;
    }

    public void setOnNativeCrashListener(OnNativeCrashListener l) {
        listener = l;
    }
}
