/*
 * Exposes a media factory and a LibVLC factory through one provider contract.
 */
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.ILibVLCFactory;
import org.videolan.libvlc.interfaces.IMediaFactory;

public interface AppFactoryProvider {
    public IMediaFactory getMediaFactory();
    public ILibVLCFactory getLibVLCFactory();
}
