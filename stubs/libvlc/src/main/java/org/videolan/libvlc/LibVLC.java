/*
 * Stand-in for VideoLAN's LibVLC Java API (its native library can't load on a JVM), of the
 * generation in which LibVLC is itself the player. It decodes nothing: playIndex opens the media's
 * location with java.net.URL on a thread of its own and tells what it finds as LibVLC events
 * (266 can't open; 260 playing; 259 buffering, data 100f once bytes are in; 267 time changed,
 * data the time in ms; 265 end reached, when the input ends or the clock reaches the media's
 * length). A clock stands in for the playing position.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LibVLC {
    private final EventHandler eventHandler = new EventHandler();
    private final MediaList mediaList = new MediaList();
    private int hardwareAcceleration;
    private int networkCaching;
    private String chroma = "";
    private IVideoPlayer videoPlayer;
    private Playback playback;

    // the clock: the time at clockStart, and whether it runs from there
    private long clockBase;
    private long clockStart;
    private boolean clockRuns;
    private float rate = 1f;

    public static String PathToURI(String path) {
        if (path.contains("://") || path.startsWith("file:"))
            return path;
        return new File(path).toURI().toString();
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public MediaList getMediaList() {
        return mediaList;
    }

    /**
     * This stub's init does nothing, so it has no setup step and never fails, unlike LibVLC, whose
     * init starts its native instance and can throw when that fails.
     */
    public void init(Context context) {
    }

    public void destroy() {
        stop();
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void setNetworkCaching(int networkCaching) {
        this.networkCaching = networkCaching;
    }

    public void setChroma(String chroma) {
        this.chroma = chroma;
    }

    // Decoder and output options: this stand-in decodes and outputs nothing.
    public void setDevHardwareDecoder(int devHardwareDecoder) { }
    public void setSubtitlesEncoding(String encoding) { }
    public void setAout(int aout) { }
    public void closeAout() { }
    public void setVout(int vout) { }
    public void setTimeStretching(boolean timeStretching) { }
    public void setVerboseMode(boolean verboseMode) { }
    public void eventVideoPlayerActivityCreated(boolean created) { }
    public void setFrameSkip(boolean frameSkip) { }
    public void setDeblocking(int deblocking) { }
    public void setHttpReconnect(boolean httpReconnect) { }

    /** Where the picture's size is known, the player hears it at once; else once it is. */
    public synchronized void attachSurface(Surface surface, IVideoPlayer player) {
        videoPlayer = player;
        if (playback != null)
            playback.layout();
    }

    public synchronized void detachSurface() {
        videoPlayer = null;
    }

    public synchronized void playIndex(int position) {
        stop();
        playback = new Playback(mediaList.get(position));
        playback.start();
    }

    public synchronized void stop() {
        if (playback != null)
            playback.halt();
        pause();
    }

    public synchronized void pause() {
        clockBase = getTime();
        clockRuns = false;
    }

    public synchronized void play() {
        if (playback != null && playback.isAlive() && !playback.halted && !clockRuns) {
            clockStart = System.nanoTime();
            clockRuns = true;
        }
    }

    public synchronized boolean isPlaying() {
        return clockRuns;
    }

    /** In milliseconds. */
    public synchronized long getTime() {
        if (!clockRuns)
            return clockBase;
        return clockBase + (long) ((System.nanoTime() - clockStart) / 1000000L * rate);
    }

    public synchronized void setTime(long time) {
        clockBase = time;
        clockStart = System.nanoTime();
    }

    public synchronized void setRate(float rate) {
        setTime(getTime());
        this.rate = rate;
    }

    /** The media's length in milliseconds, 0 where it isn't known. */
    public long getLength() {
        Playback p;
        synchronized (this) {
            p = playback;
        }
        return p == null ? 0 : p.entry.media.getLength();
    }

    /** inputBitrate in bytes per microsecond, from the bytes read since playing began. */
    public synchronized Map<String, Object> getStats() {
        if (playback == null)
            return null;
        long micros = Math.max(1, (System.nanoTime() - playback.started) / 1000L);
        float bitrate = (float) playback.bytesRead / micros;
        Map<String, Object> stats = new HashMap<>();
        stats.put("inputBitrate", bitrate);
        return stats;
    }

    private class Playback extends Thread {
        final MediaList.Entry entry;
        final long started = System.nanoTime();
        volatile long bytesRead;
        volatile boolean halted;
        private InputStream in;
        private int[] size;

        Playback(MediaList.Entry entry) {
            this.entry = entry;
            setDaemon(true);
        }

        void halt() {
            halted = true;
            closeInput();
        }

        private synchronized void closeInput() {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                // already closed
            }
        }

        private void open() throws IOException {
            InputStream opened = new URL(entry.media.getLocation()).openStream();
            synchronized (this) {
                in = opened;
            }
            if (halted)
                closeInput();
        }

        private void post(int event, Bundle b) {
            if (!halted)
                eventHandler.callback(event, b);
        }

        void layout() {
            IVideoPlayer player = videoPlayer;
            if (size != null && player != null && !entry.noVideo)
                player.setSurfaceLayout(size[0], size[1], size[0], size[1], 1, 1);
        }

        @Override
        public void run() {
            try {
                open();
            } catch (IOException e) {
                post(EventHandler.MediaPlayerEncounteredError, new Bundle());
                return;
            }
            if (hardwareAcceleration != 0 && HWDecoderUtil.getDecoderFromDevice() == HWDecoderUtil.Decoder.NONE)
                post(EventHandler.HardwareAccelerationError, new Bundle());
            setTime(0);
            play();
            post(EventHandler.MediaPlayerPlaying, new Bundle());
            long length = entry.media.getLength();
            if (!entry.noVideo) {
                size = entry.media.getVideoSize();
                synchronized (LibVLC.this) {
                    layout();
                }
            }
            byte[] buf = new byte[16384];
            boolean inputEnded = false;
            long told = -1;
            try {
                while (!halted) {
                    if (!isPlaying()) {
                        Thread.sleep(20);
                        continue;
                    }
                    if (!inputEnded) {
                        int n = in.read(buf);
                        if (n < 0) {
                            inputEnded = true;
                        } else if (bytesRead == 0 && n > 0) {
                            bytesRead = n;
                            Bundle b = new Bundle();
                            b.putFloat("data", 100f);
                            post(EventHandler.MediaPlayerBuffering, b);
                        } else {
                            bytesRead += n;
                        }
                    }
                    long time = getTime();
                    if ((inputEnded && length <= 0) || (length > 0 && time >= length)) {
                        if (entry.repeat) {
                            closeInput();
                            open();
                            inputEnded = false;
                            setTime(0);
                            told = -1;
                            continue;
                        }
                        pause();
                        post(EventHandler.MediaPlayerEndReached, new Bundle());
                        break;
                    }
                    if (time - told >= 100 || told < 0) {
                        Bundle b = new Bundle();
                        b.putLong("data", time);
                        post(EventHandler.MediaPlayerTimeChanged, b);
                        told = time;
                    }
                    if (inputEnded)
                        Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // halted, or the input broke off
                if (!halted)
                    post(EventHandler.MediaPlayerEndReached, new Bundle());
            } finally {
                closeInput();
            }
        }
    }
}
