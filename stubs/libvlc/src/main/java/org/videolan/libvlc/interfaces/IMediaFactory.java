/*
 * Stand-in for VideoLAN's LibVLC Java API: the factory type that AppFactoryProvider names. Nothing
 * here calls into it, so it has no members.
 */
package org.videolan.libvlc.interfaces;

public interface IMediaFactory {
}
