/*
 * Stand-in for VideoLAN's LibVLC Java API: which hardware decoder the device offers, read from
 * Android's MediaCodecList.
 */
package org.videolan.libvlc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class HWDecoderUtil {
    public enum Decoder { UNKNOWN, NONE, MEDIACODEC }

    /**
     * MEDIACODEC where the device lists a hardware-accelerated decoder, NONE where it lists none,
     * UNKNOWN where the list can't be read.
     */
    public static Decoder getDecoderFromDevice() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (!info.isEncoder() && info.isHardwareAccelerated())
                    return Decoder.MEDIACODEC;
            }
            return Decoder.NONE;
        } catch (RuntimeException e) {
            return Decoder.UNKNOWN;
        }
    }
}
