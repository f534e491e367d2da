package com.tortetec.nvtkit;

import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.util.Map;

/**
 * Connects to the camera: asks it for its command list (cmd 3002) without the init gate and sets
 * NVTKitModel's state from the answer. On success it sets the capability flags from the commands
 * listed and takes the live-view links the camera reports (cmd 2019).
 */
class ConnectTask implements Runnable {

    ConnectTask(NVTKitModel model) {
    }

    @Override
    public void run() {
        String answer = NvtCameraClient.requestStringQuick("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3002");
        ParseResult result = NvtCameraClient.parseStatusResult(answer);
        if (answer == null) {
            NVTKitModel.state = NVTKitModel.INIT_FAIL_CONNECTION_FAIL;
        } else if (result == null || result.getStatus() == null) {
            NVTKitModel.state = NVTKitModel.INIT_FAIL_UNKNOWN_DEVICE;
        } else if (!result.getStatus().equals("0")) {
            NVTKitModel.state = NVTKitModel.INIT_FAIL_BAD_COMMAND;
        } else {
            NVTKitModel.isHeartbeatAble = Util.isContainExactWord(answer, "3016");
            NVTKitModel.isSocketHeartbeatAble = Util.isContainExactWord(answer, "3035");
            NVTKitModel.isTvFormat = Util.isContainExactWord(answer, "3009");
            NVTKitModel.isSupGsensor = Util.isContainExactWord(answer, "2011");
            NVTKitModel.state = NVTKitModel.INIT_SUCCESS;
            Map links = NvtCameraClient.getLiveViewLinks();
            if (links != null && links.get("MovieLiveViewLink") != null) {
                Util.movie_url = (String) links.get("MovieLiveViewLink");
                Util.photo_url = (String) links.get("PhotoLiveViewLink");
            }
        }
    }
}
