package com.tortetec.nvtkit;

/**
 * The gate of NvtCameraClient.requestString.
 */
class NetworkChecker {
    /** True once connecting to the camera has succeeded. */
    static boolean isInitialized() {
        return NVTKitModel.state == NVTKitModel.INIT_SUCCESS;
    }
}
