/*
 * Stand-in for VideoLAN's LibVLC Java API: one media location. It decodes nothing: its length is
 * what javax.sound.sampled reads from the media (0 where it can't), its picture size what
 * javax.imageio reads (none where it can't).
 */
package org.videolan.libvlc;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class Media {
    private final String location;
    private long length = -1;
    private int[] size;
    private boolean sizeRead;

    public Media(LibVLC libVLC, String location) {
        this.location = location;
    }

    String getLocation() {
        return location;
    }

    /** In milliseconds. */
    synchronized long getLength() {
        if (length < 0) {
            length = 0;
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(location));
                if (format.getFrameLength() > 0)
                    length = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            } catch (Exception e) {
                // not a sound the JDK reads: no length
            }
        }
        return length;
    }

    /** Width and height, or null. */
    synchronized int[] getVideoSize() {
        if (!sizeRead) {
            sizeRead = true;
            try (InputStream in = new URL(location).openStream();
                 ImageInputStream iis = ImageIO.createImageInputStream(in)) {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
                if (readers.hasNext()) {
                    ImageReader reader = readers.next();
                    reader.setInput(iis);
                    size = new int[] { reader.getWidth(0), reader.getHeight(0) };
                    reader.dispose();
                }
            } catch (Exception e) {
                // not a picture the JDK reads: no size
            }
        }
        return size;
    }
}
