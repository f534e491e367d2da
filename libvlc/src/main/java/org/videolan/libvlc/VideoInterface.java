package org.videolan.libvlc;

/**
 * The video object an app hands to NVTKitModel's play calls.
 */
public interface VideoInterface {
}
