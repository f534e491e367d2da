/*
 * Static facade over a networked camera: device commands and queries pass straight to
 * NvtCameraClient, while video is shown through either Android's MediaPlayer or a VlcEngine. The
 * constructor must run first, since it stores the shared Context, clears isNeedVLC when the VLC
 * native libraries are absent, and blocks until ConnectTask finishes on its own thread.
 * isMediaPlayer picks the backend for file playback and most control calls, while live view and
 * photo capture always use VLC and only start when state is INIT_SUCCESS or
 * INIT_FAIL_CONNECTION_FAIL. Players, handlers and flags are all static, so every instance and
 * caller shares one playback session.
 */
package com.tortetec.nvtkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.videolan.libvlc.VideoInterface;
import org.videolan.libvlc.VlcEngine;

public class NVTKitModel {
    /**
     * Log tag used by the MediaPlayer paths below.
     */
    static String TAG = NVTKitModel.class.getSimpleName();
    /**
     * Returned unchanged by getVersion.
     */
    private static String sdk_version = "1.4.2";

    /**
     * mContext is assigned before checkNeedVlc because that method reads the application info from
     * it. The connection then runs on a new thread, but join makes the constructor return only
     * after ConnectTask has finished, so calling it on the UI thread blocks that thread for the
     * whole attempt.
     */
    public NVTKitModel(Context context) {
        mContext = context;

        checkNeedVlc();

        Thread myThread = new Thread(new ConnectTask(this));
        myThread.start();
        try {
            // On InterruptedException the trace is printed and the constructor returns, possibly
            // with ConnectTask still running.
            myThread.join();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Single engine shared by all video calls. While it is null, the next live-view or
     * photo-capture call builds it and starts its task thread; once it is set, those calls rebuild
     * only the player. releaseNVTKitModel resets it to null, and videoPlayForFile's VLC branch
     * replaces it.
     */
    private static VlcEngine mVlcEngine;

    public static final int MODE_PHOTO = 0;
    public static final int MODE_MOVIE = 1;
    public static final int MODE_PLAYBACK = 2;

    /**
     * Codes that getInitState returns; state starts at INIT_FAIL_CONNECTION_FAIL.
     */
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL_CONNECTION_FAIL = 1;
    public static final int INIT_FAIL_BAD_COMMAND = 2;
    public static final int INIT_FAIL_UNKNOWN_DEVICE = 3;

    static boolean isTvFormat = false;
    static boolean isSupGsensor = false;
    /**
     * qryDeviceCapForSocketHB returns this flag.
     */
    static boolean isHeartbeatAble = false;//判斷裝置是否支援HB
    /**
     * devAPPSessionFuncEnabled returns this flag.
     */
    static boolean isSocketHeartbeatAble = false;//判斷此裝置是否支援socket heartbeat
    /**
     * Set by the constructor and read by checkNeedVlc; the video methods take their own Context
     * parameter, which shadows this field.
     */
    static Context mContext;
    private static boolean isValid = true;
    public static boolean isHeartbeat = true;

    /**
     * Package-visible and never assigned in this class beyond this default, so getInitState
     * reports INIT_FAIL_CONNECTION_FAIL until other code changes it. The live-view and
     * photo-capture methods treat that default as allowed.
     */
    static int state = NVTKitModel.INIT_FAIL_CONNECTION_FAIL;
    /**
     * Defaults to true. checkNeedVlc() only ever clears it, so once false it stays false for the rest
     * of the process.
     */
    private static boolean isNeedVLC = true;

    public static int getInitState() {
        return state;
    }

    /**
     * 將實況畫面播放在Video View或Surface View上
     */
    public static void videoPlayForLiveView(Context mContext,
                                            final VideoInterface videoobj, Handler hand, final SurfaceHolder videoHolder, SurfaceView sview) {
        // Without the VLC native libraries, live view silently does nothing.
        if (!isNeedVLC) {
            return;
        }

        // INIT_FAIL_BAD_COMMAND and INIT_FAIL_UNKNOWN_DEVICE block playback; the default
        // connection-fail state does not.
        if (state == INIT_SUCCESS || state == INIT_FAIL_CONNECTION_FAIL) {
            // The first call builds the engine and leaves player creation to LiveViewTask on a
            // background thread. Later calls create the player directly on the caller's thread
            // with Util.movie_url.
            if (mVlcEngine == null) {
                mVlcEngine = new VlcEngine(mContext);

                new Thread(new LiveViewTask(videoHolder, hand, sview)).start();
            } else {
                if (mVlcEngine.getMediaPlayer() != null)
                    mVlcEngine.getMediaPlayer().stop();

                // Only the live-view path calls setAlive(true) before creating the player; the
                // photo-capture path does not.
                VlcEngine.setAlive(true);
                VlcEngine.createPlayer(Util.movie_url, videoHolder, true, hand, sview);
            }
        }
    }

    /**
     * Same flow as videoPlayForLiveView, but the first call runs PhotoCaptureTask, and later calls
     * use Util.photo_url with false as the third createPlayer argument.
     */
    public static void videoPlayForPhotoCapture(Context mContext,
                                                final VideoInterface videoobj, Handler hand, final SurfaceHolder videoHolder, SurfaceView sview) {
        if (!isNeedVLC) {
            return;
        }

        if (state == INIT_SUCCESS || state == INIT_FAIL_CONNECTION_FAIL) {
            if (mVlcEngine == null) {
                mVlcEngine = new VlcEngine(mContext);

                new Thread(new PhotoCaptureTask(videoHolder, hand, sview)).start();
            } else {
                if (mVlcEngine.getMediaPlayer() != null)
                    mVlcEngine.getMediaPlayer().stop();
                VlcEngine.createPlayer(Util.photo_url, videoHolder, false, hand, sview);
            }

        }
    }

    /**
     * Chooses the backend for file playback and for most query and control calls. videoSetSpeed
     * and videoStopPlay act on VLC regardless, and live view and photo capture always use VLC.
     */
    public static boolean isMediaPlayer = true;

    /**
     * Created anew by each videoPlayForFile call and released, then nulled, by videoStop and
     * releaseNVTKitModel, so the null checks below mean no file is loaded.
     */
    static MediaPlayer mMediaPlayer = null;
    /**
     * Handler from the last videoPlayForFile call; videoResumePlay posts to it.
     */
    static Handler mVideoHandler;

    /**
     * Listener instances shared by every MediaPlayer this class creates.
     */
    static OnBufferingUpdateListener mBufferingUpdateListener = new BufferingListener();
    static OnPreparedListener mPreparedListener = new PreparedListener();
    static OnCompletionListener mCompletionListener = new CompletionListener();
    /**
     * videoQryLenth reports this in MediaPlayer mode; it stays -1 unless code outside this class
     * assigns it.
     */
    static int mDuration = -1;

    /**
     * Loads url into the current mMediaPlayer, so the caller must create that player first. reset
     * returns the player to its idle state so setDataSource is accepted, and prepareAsync returns
     * at once, leaving preparation to finish in the background. Each listed exception is only
     * printed, so a bad URL or an I/O failure leaves the caller with no error and the player
     * unprepared.
     */
    private static void playVideo(String url, SurfaceHolder vh) {

        try {
            // An empty URL skips loading entirely, leaving the fresh player idle.
            if ("".equals(url)) return;
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * MediaPlayer mode releases any previous player before creating a new one, so two files never
     * play at once, and records hand for later messages. VLC mode does nothing without the native
     * libraries and otherwise builds a new engine for path.
     */
    public static void videoPlayForFile(String path, Context mContext,
                                        final VideoInterface videoobj, Handler hand, final SurfaceHolder videoHolder, SurfaceView sview) {
        if (isMediaPlayer) {
            Log.i(TAG, "videoPlayForFile: Use MediaPlayer");

            if (mMediaPlayer != null) {//確認是否已創建mMediaPlayer
                // Released before nulling so the old player's native resources are freed rather
                // than left to the garbage collector.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            mVideoHandler = hand;
            mMediaPlayer = new MediaPlayer();
            playVideo(path, videoHolder);
            videoHolder.addCallback(new SurfaceCallback());


        } else {
            if (!isNeedVLC) {
                return;
            }

            mVlcEngine = new VlcEngine(mContext);
            VlcEngine.createPlayer(path, videoHolder, false, hand, sview);
        }

    }

    /**
     * Leaves the VLC engine alone when isNeedVLC is false; the MediaPlayer is released either way.
     */
    public static void videoStop() {
        // After this, mVlcEngine is still set, so a later live-view or photo-capture call skips
        // its task thread and creates the player directly.
        if (isNeedVLC && mVlcEngine != null) {
            if (mVlcEngine.getMediaPlayer() != null)
                mVlcEngine.getMediaPlayer().stop();
            // releasePlayer and isPlay are static on VlcEngine, so they act on the one shared
            // player.
            VlcEngine.releasePlayer();
            VlcEngine.isPlay = false;
        }

        if (isMediaPlayer) {
            Log.i(TAG, "Video Stop");
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;

            }
        }
    }

    /**
     * Clearing mVlcEngine makes the next live-view or photo-capture call build a new engine and
     * start its task thread again. Like videoStop, it leaves VLC alone when isNeedVLC is false.
     */
    public static void releaseNVTKitModel() {
        if (isNeedVLC) {
            VlcEngine.releasePlayer();
            mVlcEngine = null;
        }
        if (isMediaPlayer) {
            Log.i(TAG, "Video Release");
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Returns -1 when the chosen backend has no player, including VLC mode without the native
     * libraries; otherwise it returns the player's position, widened to float.
     */
    public static float videoQryCurtime() {
        if (isMediaPlayer) {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
            return -1;
        } else {
            if (!isNeedVLC) {
                return -1;
            }
            if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
                return mVlcEngine.getMediaPlayer().getTime();
            }
            return -1;
        }
    }

    /**
     * MediaPlayer.seekTo takes an int, so positions past Integer.MAX_VALUE wrap: 2147483648
     * becomes -2147483648.
     */
    public static void videoSetPosition(long position) {
        if (isMediaPlayer) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo((int) position);
            }
        } else {
            if (!isNeedVLC) {
                return;
            }
            if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null)
                mVlcEngine.getMediaPlayer().setTime(position);
        }
    }

    /**
     * Always targets VLC, even when isMediaPlayer is true; the int is widened to a float rate, so
     * 2 passes 2.0.
     */
    public static void videoSetSpeed(int speed) {
        if (!isNeedVLC) {
            return;
        }

        if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null)
            mVlcEngine.getMediaPlayer().setRate(speed);
    }

    public static float videoQryLenth() {
        if (isMediaPlayer) {
            // Returns the stored mDuration rather than asking mMediaPlayer.
            return mDuration;
        } else {
            if (!isNeedVLC) {
                return -1;
            }
            if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
                return mVlcEngine.getMediaPlayer().getLength();
            }
            return -1;
        }
    }

    /**
     * False whenever the chosen backend has no player.
     */
    public static boolean videoQryisPlaying() {
        if (isMediaPlayer) {
            if (mMediaPlayer != null) {
                return mMediaPlayer.isPlaying();
            }
            return false;
        } else {
            if (!isNeedVLC) {
                return false;
            }

            return mVlcEngine != null && mVlcEngine.getMediaPlayer() != null && mVlcEngine.getMediaPlayer().isPlaying();
        }
    }

    /**
     * In VLC mode without the native libraries this returns false even though no engine exists. In
     * every other case it is true exactly when the chosen backend has no player.
     */
    public static boolean isVideoEngineNull() {
        if (isMediaPlayer) {
            if (mMediaPlayer == null) {
                return true;
            }
            return false;
        } else {
            if (!isNeedVLC) {
                return false;
            }

            if (mVlcEngine == null || mVlcEngine.getMediaPlayer() == null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Pauses only the chosen backend's player; with none present the call does nothing.
     */
    public static void videoPause() {
        if (isMediaPlayer) {

            Log.i(TAG, "Pause");
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } else {
            if (!isNeedVLC) {
                return;
            }

            if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null)
                mVlcEngine.getMediaPlayer().pause();
        }
    }

    public static void videoResumePlay() {
        if (isMediaPlayer) {

            Log.i(TAG, "Resume Play");
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                // After playback restarts, a message with what 1 and obj 268, boxed as an Integer,
                // goes to the handler given to videoPlayForFile.
                Message msg = mVideoHandler.obtainMessage(1, 268);
                mVideoHandler.sendMessage(msg);
            }
        } else {
            if (!isNeedVLC) {
                return;
            }

            if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
                mVlcEngine.getMediaPlayer().play();
            }
        }
    }

    /**
     * Stops the VLC player but keeps it, unlike videoStop, which also releases it; MediaPlayer is
     * never touched here.
     */
    public static void videoStopPlay() {
        if (!isNeedVLC) {
            return;
        }

        if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
            mVlcEngine.getMediaPlayer().stop();
        }
    }

    public static String changeMode(int mode) {
        // The mode value is passed on as given; no range check against MODE_PHOTO, MODE_MOVIE or
        // MODE_PLAYBACK happens here.
        return NvtCameraClient.changeMode(mode);
    }

    /**
     * Takes a photo.
     */
    public static Map takePhoto() {
        return NvtCameraClient.takePhoto();
    }


    public static String takePictureOnRecord() {
        return NvtCameraClient.takePictureOnRecord();
    }

    /**
     * Records video in the current mode
     */
    public static String recordStart() {
        // Passes "1"; recordStop passes "0" to the same call.
        return NvtCameraClient.setRecording("1");
    }

    /**
     * Stops recording video
     */
    public static String recordStop() {
        return NvtCameraClient.setRecording("0");
    }

    public static ParseResult qryDeviceRecSizeList() {
        return NvtCameraClient.getDeviceRecSizeList();
    }

    public static Map qryDeviceStatus() {
        return NvtCameraClient.getDeviceStatus();
    }

    public static String qryBatteryStatus() {
        return NvtCameraClient.getBatteryStatus();
    }

    /**
     * return device max record second
     */
    public static String qryMaxRecSec() {
        return NvtCameraClient.getMaxRecSec();
    }

    /**
     * return device max Photo Taken count
     */
    public static String qryMaxPhotoNum() {
        return NvtCameraClient.getMaxPhotoNum();
    }


    /**
     * Set EV
     */
    public static String setMovieEV(String value) {
        return NvtCameraClient.setMovieEV(value);
    }

    /**
     * 取得當前裝置上所有檔案列表
     */
    public static ParseResult getFileList() {
        return NvtCameraClient.getFileList();
    }

    /**
     * 根據檔案網址刪除裝置上檔案
     */
    public static String delFileFromUrl(String fileUrl) {
        return NvtCameraClient.deleteFile(fileUrl);
    }

    /**
     * 刪除裝置上所有檔案
     */
    public static String delAllDeviceFile() {
        return NvtCameraClient.deleteAllFiles();
    }


    public static Map qrySSID() {
        return NvtCameraClient.getWifiCredentials();
    }

    public static String netSetSSID(String ssid) {
        return NvtCameraClient.setSSID(ssid);
    }

    public static String netSetPassword(String password) {
        return NvtCameraClient.setWifiKey(password);
    }

    public static String setMovieMotionDet(boolean enable) {
        return NvtCameraClient.setMovieMotionDet(enable);
    }

    public static String setMovieAudio(boolean enable) {
        return NvtCameraClient.setMovieAudio(enable);
    }

    public static String setMovieDTOSD(boolean enable) {
        return NvtCameraClient.setMovieDTOSD(enable);
    }

    public static String setMovieWDR(boolean enable) {
        return NvtCameraClient.setMovieWDR(enable);
    }

    public static String setPowerOffTime(String num) {
        return NvtCameraClient.setPowerOffTime(num);
    }

    public static String setMovieCyclicRec(String value) {
        return NvtCameraClient.setMovieCyclicRec(value);
    }

    public static String setMovieRecordSize(String recordSize) {
        return NvtCameraClient.setMovieRecordSize(recordSize);
    }

    public static String setPhotoSize(String photoSize) {
        return NvtCameraClient.setPhotoSize(photoSize);
    }

    public static String setMovieGSensorSens(String gSense) {
        return NvtCameraClient.setMovieGSensorSens(gSense);
    }

    public static String setTVFormat(String format) {
        return NvtCameraClient.setTVFormat(format);
    }

    public static String devSysReset() {
        return NvtCameraClient.resetToDefaults();
    }

    public static String devFormatStorage(String type) {
        return NvtCameraClient.formatStorage(type);
    }

    public static String setMovieRecOnConnect(boolean enable) {
        return NvtCameraClient.setMovieRecOnConnect(enable);
    }

    public static String qryDiskSpace() {

        return NvtCameraClient.getDiskSpace();
    }

    public static String qryFWVersion() {

        return NvtCameraClient.getFWVersion();
    }

    public static String qryCardStatus() {

        return NvtCameraClient.getCardStatus();
    }

    private static Handler eventHandler;

    /**
     * The handler is stored so resetWifiEventListener can register it again later; setHandler runs
     * before startListening.
     */
    public static void setWifiEventListener(Handler handler) {
        Log.e("WifiEvent", "set eventHandler");
        eventHandler = handler;
        NvtCameraClient.setHandler(eventHandler);
        NvtCameraClient.startListening();
    }

    /**
     * Re-registers the handler last given to setWifiEventListener, which is null if that was never
     * called.
     */
    public static void resetWifiEventListener() {
        Log.e("WifiEvent", "reset eventHandler");
        NvtCameraClient.setHandler(eventHandler);
        NvtCameraClient.startListening();
    }

    /**
     * Only logs; listening continues until removeWifiEventListener is called.
     */
    public static void stopWifiEventListener() {
        Log.e("WifiEvent", "stop eventHandler");
    }

    /**
     * Stops listening but keeps eventHandler, so resetWifiEventListener can resume with it.
     */
    public static void removeWifiEventListener() {
        Log.e("WifiEvent", "remove eventHandler");
        NvtCameraClient.stopListening();
    }

    public static String setMovieDate(String year, String month, String day) {
        return NvtCameraClient.setMovieDate(year, month, day);
    }

    public static String setMovieTime(String hr, String min, String sec) {
        return NvtCameraClient.setMovieTime(hr, min, sec);
    }

    public static String setDeviceLanguage(String language) {
        return NvtCameraClient.setDeviceLanguage(language);
    }

    public static String qryRecTime() {
        return NvtCameraClient.getRecTime();
    }


    public static String getFileInfoFromUrl(String fileUrl) {
        return NvtCameraClient.getFileInfo(fileUrl);
    }


    /**
     * 重連裝置
     */
    public static void netReConnect() {
        NvtCameraClient.refreshConnection();
    }

    public static String netRemoveLast() {
        return NvtCameraClient.netRemoveLast();
    }

    /**
     * 執行裝置廠商自訂功能
     */
    public static String customFunctionForCommand(String command) {

        // The command string goes to requestString unchanged; autoTestDone shows that call being
        // given a complete request URL.
        return NvtCameraClient.requestString(command);
    }

    /**
     * 取得裝置設定值表
     */
    public static TreeMap qryMenuItemList() {
        return NvtCameraClient.getMenuOptionMap();
    }

    /**
     * 裝置心跳封包
     */
    public static String devHeartBeat() {
        return NvtCameraClient.heartBeat();
    }

    /**
     * 裝置儲存設定值
     */
    public static String devSaveAllSettings() {
        return NvtCameraClient.applySettings();
    }

    /**
     * 取得更新FW URL
     */
    public static String devQryFWUploadURL() {
        return NvtCameraClient.getFWUploadURL();

    }

    /**
     * 執行裝置FW更新
     */
    public static String devExeFWUpdate() {
        return NvtCameraClient.executeFWUpdate();

    }

    /**
     * 取得裝置可輸出TV格式選項
     */
    public static String qryDeviceCapForTVOut() {
        return NvtCameraClient.getDeviceCapForTVOut();
    }

    /**
     * 從裝置指定檔案路徑取得此檔案螢幕尺寸檔案
     */
    public static Bitmap getScreenImageFromURL(String fullPath) {

        return NvtCameraClient.getScreenImage(fullPath);

    }

    /**
     * 從裝置指定檔案路徑取得此檔案縮圖
     */
    public static Bitmap getThumbnailImageFromURL(String fullPath) {
        return NvtCameraClient.getThumbnailImage(fullPath);
    }

    /**
     * 回傳此Nvtkit版本
     */
    public static String getVersion() {

        return sdk_version;
    }


    /**
     * 網路設定成 居家模式Station/隱藏模式AP
     */
    public static String set_station_mode(boolean isStationMode) {
        return NvtCameraClient.setStationMode(isStationMode);
    }

    public static String send_hotspot_ssid_pwd(String SSID, String PWD) {
        return NvtCameraClient.sendHotspotSsidPwd(SSID,PWD);
    }

    public static void setNetwork_cache(int intval) {
        VlcEngine.setNetwork_cache(intval);
    }

    public static int getNetwork_cache() {
        return VlcEngine.getNetwork_cache();
    }

    public static Map get_liveView_FMT() {
        return NvtCameraClient.getLiveViewLinks();
    }

    public static String autoTestDone() {
        // The URL is built from Util.getDeciceIP() at call time, so it follows the current device
        // address.
        return NvtCameraClient.requestString("http://" + Util.getDeciceIP() + "/test.htm?custom=1&cmd=3034&par=0");
    }

    public static void setVideoBrokenMapTolerate(int mode) {

        NvtCameraClient.setVideoBrokenMapTolerate(mode);
    }

    public static void setWificmdTimeout(int milli_sec) {
        //Wi-Fi命令送出後，判斷超過timeout為no response;
        NvtCameraClient.setTimeout(milli_sec);

    }

    public static String qryMode() {
        return NvtCameraClient.getMode();
    }

    public static String qryStatus() {
        return NvtCameraClient.getCommandList();
    }

    public static void setHBCallback(SocketHBModel mCallback) {
        NvtCameraClient.setHeartbeatModel(mCallback);
    }

    public static String devAPPSessionOpen() {
        return NvtCameraClient.openAppSession();
    }

    public static String devAPPSessionClose() {
        return NvtCameraClient.closeAppSession();
    }

    /**
     * Starts listening without setting a handler first, unlike setWifiEventListener.
     */
    public static void initNotifySocket() {
        NvtCameraClient.startListening();
    }

    public static void sendSockectHB() {
        NvtCameraClient.sendHeartbeat();
    }

    public static void closeNotifySocket() {
        NvtCameraClient.stopListening();
    }

    public static void setVideoAspectRatio(int format) {
        VlcEngine.setVideoAspectRatio(format);
    }

    public static boolean devAPPSessionFuncEnabled() {
        return isSocketHeartbeatAble;
    }

    public static boolean devAPPSessionQryIsClosed() {
        // Reports a closed session only when the heartbeat reply is exactly "-22"; any other reply
        // counts as open.
        if (devHeartBeat().equals("-22"))
            return true;
        else
            return false;
    }

    /**
     * 回傳此裝置是否支援socket heartbeat功能
     */
    public static boolean qryDeviceCapForSocketHB() {
        return isHeartbeatAble;
    }

    /**
     * Looks for two libraries in the app's native library directory and turns off every VLC path
     * if either is missing. It is private and called only from the constructor, yet it changes the
     * static flag for all callers.
     */
    private void checkNeedVlc() {
        String path = mContext.getApplicationInfo().nativeLibraryDir;
        Log.e("Files", "Path: " + path);
        File f1 = new File(path + "/libcompat.7.so");
        File f2 = new File(path + "/libvlcjni.so");

        if (!f1.exists() || !f2.exists())
            isNeedVLC = false;
    }

    public static void setAndroidWindowChroma(String format) {
        VlcEngine.setAndroidWindowChroma(format);
    }
}
