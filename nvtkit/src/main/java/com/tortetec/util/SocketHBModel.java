package com.tortetec.util;

/**
 * Handed in by the app (NVTKitModel.setHBCallback): told when the link to the camera's
 * notification socket is lost.
 */
public interface SocketHBModel {
    void onHBReturn();
}
