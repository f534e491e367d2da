package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

/**
 * The engine NVTKitModel plays through: one LibVLC player at a time, made by createPlayer for a
 * URL on the holder's surface, with the app's Handler added to its EventHandler as PlayerEngine
 * does. The network cache and chroma kept here are handed to each player it makes.
 */
public class VlcEngine implements IVideoPlayer {
    public static boolean isPlay = false;

    private static Context mContext;
    private static VlcEngine mEngine;
    private static LibVLC mLibVLC;
    private static SurfaceView mSurfaceView;
    private static int networkCache = 0;
    private static String chroma;
    /** 0 keeps the picture's own aspect ratio inside its box; any other value fills the box. */
    private static int aspectRatio = 0;
    private static boolean alive;
    private static boolean createFlag;

    public VlcEngine(Context context) {
        mContext = context;
        mEngine = this;
    }

    public LibVLC getMediaPlayer() {
        return mLibVLC;
    }

    public static void setAlive(boolean isAlive) {
        alive = isAlive;
    }

    /**
     * Releases the player before, then plays url with a new one; the picture is laid out on view.
     */
    public static void createPlayer(String url, SurfaceHolder holder, boolean flag, Handler handler, SurfaceView view) {
        releasePlayer();
        createFlag = flag;
        mSurfaceView = view;
        LibVLC libvlc = new LibVLC();
        libvlc.setNetworkCaching(networkCache);
        if (chroma != null)
            libvlc.setChroma(chroma);
        libvlc.init(mContext);
        libvlc.getEventHandler().addHandler(handler);
        libvlc.attachSurface(holder.getSurface(), mEngine);
        libvlc.getMediaList().add(new Media(libvlc, LibVLC.PathToURI(url)), false);
        mLibVLC = libvlc;
        libvlc.playIndex(0);
        isPlay = true;
    }

    public static void releasePlayer() {
        if (mLibVLC == null)
            return;
        mLibVLC.stop();
        mLibVLC.detachSurface();
        mLibVLC.destroy();
        mLibVLC = null;
    }

    public static void setNetwork_cache(int cache) {
        networkCache = cache;
    }

    public static int getNetwork_cache() {
        return networkCache;
    }

    public static void setAndroidWindowChroma(String format) {
        chroma = format;
    }

    public static void setVideoAspectRatio(int format) {
        aspectRatio = format;
    }

    /**
     * Sizes the SurfaceView within its parent (itself where it has none), on the main thread.
     */
    @Override
    public void setSurfaceLayout(int width, int height, final int visible_width, final int visible_height, final int sar_num, final int sar_den) {
        final SurfaceView view = mSurfaceView;
        if (view == null || visible_width * visible_height == 0)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View box = view.getParent() instanceof View ? (View) view.getParent() : view;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null)
                    lp = new ViewGroup.LayoutParams(0, 0);
                if (aspectRatio == 0) {
                    double pictureWidth = sar_den == 0 ? visible_width : (double) visible_width * sar_num / sar_den;
                    double scale = Math.min(box.getWidth() / pictureWidth, (double) box.getHeight() / visible_height);
                    lp.width = (int) Math.round(pictureWidth * scale);
                    lp.height = (int) Math.round(visible_height * scale);
                } else {
                    lp.width = box.getWidth();
                    lp.height = box.getHeight();
                }
                view.setLayoutParams(lp);
            }
        });
    }

    @Override
    public int configureSurface(Surface surface, int width, int height, int hal) {
        return -1;
    }

    @Override
    public void eventHardwareAccelerationError() {
    }
}
