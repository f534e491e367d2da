/*
 * Stand-in for VideoLAN's LibVLC Java API: the media LibVLC.playIndex chooses from, each with its
 * options.
 */
package org.videolan.libvlc;

import java.util.ArrayList;

public class MediaList {
    static class Entry {
        final Media media;
        final boolean noVideo;
        final boolean repeat;

        Entry(Media media, boolean noVideo, boolean repeat) {
            this.media = media;
            this.noVideo = noVideo;
            this.repeat = repeat;
        }
    }

    private final ArrayList<Entry> entries = new ArrayList<>();

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized int size() {
        return entries.size();
    }

    public void add(Media media, boolean noVideo) {
        add(media, noVideo, false, false, false);
    }

    /**
     * noHardwareDecoder and noSubtitles are taken and left alone: this stand-in decodes nothing.
     */
    public synchronized void add(Media media, boolean noVideo, boolean noHardwareDecoder, boolean noSubtitles, boolean repeat) {
        entries.add(new Entry(media, noVideo, repeat));
    }

    synchronized Entry get(int position) {
        return entries.get(position);
    }
}
