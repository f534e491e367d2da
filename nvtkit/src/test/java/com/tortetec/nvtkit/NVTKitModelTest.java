package com.tortetec.nvtkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import camera.CameraServer;

import com.sun.net.httpserver.HttpServer;
import com.tortetec.util.FileItem;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.EventHandler;

/**
 * NVTKitModel as an app calls it, against the camera stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NVTKitModelTest {
    private static final String HOST = "127.0.0.1";
    private static CameraServer camera;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the Handler on the main looper thread; tests read it only after idling that
     * looper.
     */
    private final List<Integer> events = new ArrayList<>();
    private Application context;
    private Handler handler;
    private SurfaceView view;

    @BeforeClass
    public static void startCamera() throws Exception {
        System.setProperty(Util.DEVICE_IP, HOST);
        camera = CameraServer.start(HOST);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the host's part: VLC's two native libraries in nativeLibraryDir
        File lib = tmp.newFolder("lib");
        new File(lib, "libcompat.7.so").createNewFile();
        new File(lib, "libvlcjni.so").createNewFile();
        context.getApplicationInfo().nativeLibraryDir = lib.getPath();
        // The field is static and private, so it is forced back through reflection; otherwise a
        // value left by one test would carry into the next.
        ReflectionHelpers.setStaticField(NVTKitModel.class, "isNeedVLC", true);
        // The tests that play files through VLC set this to false themselves.
        NVTKitModel.isMediaPlayer = true;
        NVTKitModel.setWificmdTimeout(10000);
        // NVTKit's own messages have what 1 and an Integer code; LibVLC's carry theirs in the Bundle
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Both kinds of code land in one list, so a test waits for a code whichever player
                // sent it.
                events.add(msg.what == 1 ? (Integer) msg.obj : msg.getData().getInt("event"));
            }
        };
        FrameLayout box = new FrameLayout(context);
        view = new SurfaceView(context);
        box.addView(view);
        // The 800x800 parent gives VlcEngine.setSurfaceLayout a box to measure; the live-view test
        // expects sizes derived from it.
        box.layout(0, 0, 800, 800);
        // Tests read the init state right after setUp, so connecting is expected to be finished
        // when the constructor returns.
        new NVTKitModel(context);
    }

    @After
    public void tearDown() {
        System.setProperty(Util.DEVICE_IP, HOST);
        ReflectionHelpers.setStaticField(NVTKitModel.class, "isNeedVLC", true);
        NVTKitModel.closeNotifySocket();
        NVTKitModel.releaseNVTKitModel();
    }

    /**
     * Each pass idles the main looper for 10 ms so posted messages run, then sleeps so worker
     * threads move on; a timeout returns silently and the caller's assert decides.
     */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private void runUntilEvent(int code) throws InterruptedException {
        runUntil(() -> events.contains(code));
        // The message lists every event seen, which shows what arrived instead of the expected
        // code.
        assertTrue("event " + code + " in " + events, events.contains(code));
    }

    /** Waits until a ListenTask newer than the given socket is connected. */
    private Socket listening(Socket before) throws InterruptedException {
        // Waits until hSocket differs from the old socket; the 200 ms pause lets the new link
        // settle before a notification is triggered.
        runUntil(() -> NvtCameraClient.hSocket != null && NvtCameraClient.hSocket != before);
        Thread.sleep(200);
        return NvtCameraClient.hSocket;
    }

    private List<FileItem> files() {
        ArrayList<FileItem> files = NVTKitModel.getFileList().getFileItemList();
        return files == null ? new ArrayList<>() : files;
    }

    @Test
    public void connectSetsStateCapabilitiesAndLiveViewLinks() {
        assertEquals(NVTKitModel.INIT_SUCCESS, NVTKitModel.getInitState());
        assertTrue(NVTKitModel.qryDeviceCapForSocketHB());
        assertTrue(NVTKitModel.devAPPSessionFuncEnabled());
        assertEquals("1.4.2", NVTKitModel.getVersion());
        // Util.movie_url starts as the port-8192 link; these values show that ConnectTask replaced
        // both with the links the camera reported.
        assertEquals("http://" + HOST + "/liveview/movie", Util.movie_url);
        assertEquals("http://" + HOST + "/liveview/photo", Util.photo_url);
    }

    @Test
    public void captureTakesPhotosRecordsAndStoresTheStillTakenWhileRecording() throws Exception {
        assertEquals("success", NVTKitModel.changeMode(NVTKitModel.MODE_PHOTO));
        assertEquals("0", NVTKitModel.qryMode());
        Map first = NVTKitModel.takePhoto();
        Map second = NVTKitModel.takePhoto();
        // Every photo gets a new name, and the free count drops by one per photo: 100 before
        // becomes 99 after.
        assertFalse(first.get("NAME").equals(second.get("NAME")));
        assertEquals(Integer.parseInt((String) first.get("FREEPICNUM")) - 1, Integer.parseInt((String) second.get("FREEPICNUM")));
        assertEquals(second.get("FREEPICNUM"), NVTKitModel.qryMaxPhotoNum());

        assertEquals("success", NVTKitModel.changeMode(NVTKitModel.MODE_MOVIE));
        assertEquals("success", NVTKitModel.recordStart());
        assertEquals("success", NVTKitModel.takePictureOnRecord());
        File stills = new File(Util.local_photo_path);
        // Old stills are deleted so the wait below only succeeds on the file from this run;
        // listFiles gives null when the folder does not exist yet.
        File[] old = stills.listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
        NvtCameraClient.startService();
        // The still is stored on another thread, so the folder is polled until a file appears.
        runUntil(() -> stills.list() != null && stills.list().length > 0);
        assertTrue(stills.list()[0].endsWith(".JPG"));
        // Waiting more than a second lets the record time read at least 1.
        Thread.sleep(1100);
        assertTrue(Integer.parseInt(NVTKitModel.qryRecTime()) >= 1);
        assertNotNull(NVTKitModel.qryMaxRecSec());
        int before = files().size();
        assertEquals("success", NVTKitModel.recordStop());
        // Stopping the recording adds exactly one movie file to the list.
        assertEquals(before + 1, files().size());
        assertTrue(files().stream().anyMatch(f -> f.name.endsWith(".MOV")));
    }

    @Test
    public void settingsAreStoredReadBackAndReset() {
        assertEquals("success", NVTKitModel.setMovieRecordSize("2"));
        assertEquals("success", NVTKitModel.setMovieEV("10"));
        String[] others = { NVTKitModel.setPhotoSize("1"), NVTKitModel.setMovieCyclicRec("2"),
                NVTKitModel.setMovieWDR(false), NVTKitModel.setMovieMotionDet(true), NVTKitModel.setMovieAudio(false),
                NVTKitModel.setMovieDTOSD(false), NVTKitModel.setMovieGSensorSens("3"), NVTKitModel.setMovieRecOnConnect(false),
                NVTKitModel.setPowerOffTime("1"), NVTKitModel.setTVFormat("1"), NVTKitModel.setDeviceLanguage("2"),
                NVTKitModel.setMovieDate("2026", "12", "16"), NVTKitModel.setMovieTime("10", "20", "30"),
                NVTKitModel.devSaveAllSettings() };
        for (String answer : others)
            assertEquals("success", answer);
        // The map is keyed by cmd: "2002" reads back the record size and "2005" the EV set above.
        Map status = NVTKitModel.qryDeviceStatus();
        assertEquals("2", status.get("2002"));
        assertEquals("10", status.get("2005"));
        assertEquals("1", NVTKitModel.qryDeviceCapForTVOut());

        assertEquals("success", NVTKitModel.devSysReset());
        // After the reset the record size is back to "0".
        assertEquals("0", NVTKitModel.qryDeviceStatus().get("2002"));

        TreeMap menu = NVTKitModel.qryMenuItemList();
        // Nested maps: cmd, then a two-digit option index, then that option's label.
        assertEquals("-1.0", ((TreeMap) menu.get("2005")).get("09"));
        assertEquals("-4/3", ((TreeMap) menu.get("2005")).get("10"));
        ParseResult sizes = NVTKitModel.qryDeviceRecSizeList();
        assertEquals(List.of("1080FHD", "720P", "WVGA", "VGA"), sizes.getRecInfoList());
        assertEquals(List.of("0", "1", "2", "3"), sizes.getRecIndexList());
    }

    @Test
    public void queriesAnswerTheCamerasState() {
        assertEquals("5", NVTKitModel.qryBatteryStatus());
        assertTrue(Long.parseLong(NVTKitModel.qryDiskSpace()) > 0);
        assertEquals("1", NVTKitModel.qryCardStatus());
        assertNotNull(NVTKitModel.qryFWVersion());
        NVTKitModel.changeMode(NVTKitModel.MODE_PLAYBACK);
        assertEquals("2", NVTKitModel.qryMode());
        assertTrue(NVTKitModel.qryStatus().contains("<Cmd>3002</Cmd>"));
        assertEquals(Util.movie_url, NVTKitModel.get_liveView_FMT().get("MovieLiveViewLink"));
    }

    @Test
    public void filesAreListedDescribedShownDeletedUploadedAndFormatted() throws Exception {
        NVTKitModel.delAllDeviceFile();
        NVTKitModel.takePhoto();
        NVTKitModel.takePhoto();
        List<FileItem> files = files();
        assertEquals(2, files.size());
        String path = files.get(0).path;
        assertTrue(NVTKitModel.getFileInfoFromUrl(path).contains("640x480"));
        Bitmap thumbnail = NVTKitModel.getThumbnailImageFromURL(path);
        // The thumbnail is scaled to 160 pixels wide, while the screen image keeps the full 640.
        assertEquals(160, thumbnail.getWidth());
        assertEquals(640, NVTKitModel.getScreenImageFromURL(path).getWidth());

        assertEquals("success", NVTKitModel.delFileFromUrl(path));
        assertEquals(1, files().size());
        assertEquals("success", NVTKitModel.delFileFromUrl(files().get(0).path));
        assertEquals(0, files().size());

        // The folder must exist before the still is written; uploadPhoto reads it by its local
        // name and stores it under the remote one, and its size "3" matches the three bytes.
        Util.checkLocalFolder();
        File still = new File(Util.local_photo_path, "still.JPG");
        java.nio.file.Files.write(still.toPath(), new byte[] { 1, 2, 3 });
        NvtCameraClient.uploadPhoto("still.JPG", "UPLOAD.JPG");
        assertEquals("UPLOAD.JPG", files().get(0).name);
        assertEquals("3", files().get(0).size);
        assertEquals("success", NVTKitModel.devFormatStorage("1"));
        assertEquals(0, files().size());
    }

    @Test
    public void networkSettingsReachTheCamera() {
        // Spaces, &, # and % check that the values travel through the request and come back
        // unchanged.
        assertEquals("success", NVTKitModel.netSetSSID("NEW CAM&1"));
        assertEquals("success", NVTKitModel.netSetPassword("se cret#&%99"));
        Map ssid = NVTKitModel.qrySSID();
        assertEquals("NEW CAM&1", ssid.get("ssid"));
        assertEquals("se cret#&%99", ssid.get("passphrase"));
        assertEquals("success", NVTKitModel.set_station_mode(true));
        assertEquals("success", NVTKitModel.send_hotspot_ssid_pwd("HOME NET", "pass word"));
        assertEquals("success", NVTKitModel.netRemoveLast());
        NVTKitModel.netReConnect();
        // Reconnecting runs the connection again and leaves the state at success.
        assertEquals(NVTKitModel.INIT_SUCCESS, NVTKitModel.getInitState());
    }

    @Test
    public void notificationsReachTheEventHandlerWhileListening() throws Exception {
        // Setting the listener starts a ListenTask, and listening(null) waits for its socket.
        NVTKitModel.setWifiEventListener(handler);
        Socket first = listening(null);
        NVTKitModel.sendSockectHB();
        NVTKitModel.changeMode(NVTKitModel.MODE_PLAYBACK);
        runUntilEvent(NVTKitModel.MODE_PLAYBACK);

        NVTKitModel.removeWifiEventListener();
        // Waiting for the old socket to close shows that the task has ended; the sleep and idle
        // then give any stray message time to arrive before the check.
        runUntil(first::isClosed);
        NVTKitModel.changeMode(NVTKitModel.MODE_MOVIE);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(events.contains(NVTKitModel.MODE_MOVIE));

        NVTKitModel.resetWifiEventListener();
        // Resetting starts a new task, so the wait is for a socket other than first.
        listening(first);
        NVTKitModel.changeMode(NVTKitModel.MODE_PHOTO);
        runUntilEvent(NVTKitModel.MODE_PHOTO);
        NVTKitModel.stopWifiEventListener();
    }

    @Test
    public void heartbeatAndAppSession() {
        assertEquals("success", NVTKitModel.devHeartBeat());
        assertEquals("success", NVTKitModel.devAPPSessionClose());
        // With the session closed the camera refuses the heartbeat, and its status comes back in
        // place of "success".
        assertEquals("-22", NVTKitModel.devHeartBeat());
        assertTrue(NVTKitModel.devAPPSessionQryIsClosed());
        assertEquals("success", NVTKitModel.devAPPSessionOpen());
        assertFalse(NVTKitModel.devAPPSessionQryIsClosed());
    }

    @Test
    public void aDroppedNotificationLinkCallsTheHeartbeatCallback() throws Exception {
        boolean[] lost = { false };
        // The callback is what ListenTask calls through onHBReturn when the link drops.
        NVTKitModel.setHBCallback(() -> lost[0] = true);
        NVTKitModel.initNotifySocket();
        listening(null);
        camera.stop();
        try {
            runUntil(() -> lost[0]);
            assertTrue(lost[0]);
        } finally {
            camera = CameraServer.start(HOST);
        }
    }

    @Test
    public void liveViewPlaysAndLaysThePictureOut() throws Exception {
        // These values are kept in VlcEngine's statics and handed to each player it creates.
        NVTKitModel.setNetwork_cache(300);
        assertEquals(300, NVTKitModel.getNetwork_cache());
        NVTKitModel.setAndroidWindowChroma("RV32");
        NVTKitModel.setVideoAspectRatio(0);
        NVTKitModel.videoPlayForLiveView(context, null, handler, view.getHolder(), view);
        runUntilEvent(EventHandler.MediaPlayerPlaying);
        // Aspect ratio 0 fits the picture inside the 800x800 box: a 16:9 picture scales by 800 /
        // width to 800x450.
        runUntil(() -> view.getLayoutParams().height == 450);
        assertEquals(800, view.getLayoutParams().width);
        assertEquals(450, view.getLayoutParams().height);

        events.clear();
        // A nonzero value fills the whole box, so the height becomes 800; createPlayer releases
        // the previous player first.
        NVTKitModel.setVideoAspectRatio(1);
        NVTKitModel.videoPlayForPhotoCapture(context, null, handler, view.getHolder(), view);
        runUntilEvent(EventHandler.MediaPlayerPlaying);
        runUntil(() -> view.getLayoutParams().height == 800);
        assertEquals(800, view.getLayoutParams().width);
    }

    @Test
    public void filePlaybackOnMediaPlayer() throws Exception {
        String url = "http://" + HOST + "/movie.MOV";
        // A 1000 ms clip with no preparation delay; at 700 ms the player's own buffering listener
        // is read by reflection and called, which reaches BufferingListener.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        info.scheduleEventAtOffset(700, (mp, shadow) -> ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp,
                "mOnBufferingUpdateListener").onBufferingUpdate(mp, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);

        NVTKitModel.videoPlayForFile(url, context, null, handler, view.getHolder(), view);
        // The callbacks are invoked by hand so that SurfaceCallback gives the player its display.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(view.getHolder());
        assertEquals(view.getHolder(), ReflectionHelpers.getField(NVTKitModel.mMediaPlayer, "mSurfaceHolder"));
        runUntilEvent(EventHandler.MediaPlayerPlaying);
        // The 1000 ms length is the duration PreparedListener stored.
        assertEquals(1000f, NVTKitModel.videoQryLenth(), 0);
        assertTrue(NVTKitModel.videoQryisPlaying());
        NVTKitModel.videoPause();
        assertFalse(NVTKitModel.videoQryisPlaying());
        NVTKitModel.videoSetPosition(500);
        // Idling the looper lets the seek complete before the position is read.
        ShadowLooper.idleMainLooper();
        assertEquals(500f, NVTKitModel.videoQryCurtime(), 0);
        NVTKitModel.videoResumePlay();
        runUntilEvent(268);
        runUntilEvent(EventHandler.MediaPlayerBuffering);
        runUntilEvent(EventHandler.MediaPlayerEndReached);
        assertFalse(NVTKitModel.isVideoEngineNull());
        NVTKitModel.videoStop();
        assertTrue(NVTKitModel.isVideoEngineNull());
    }

    @Test
    public void filePlaybackOnVlc() throws Exception {
        File wav = tmp.newFile("movie.wav");
        byte[] pcm = new byte[8000];
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        // 8000 one-byte samples at 8000 Hz mono last one second, hence the 1000 ms length below.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length), AudioFileFormat.Type.WAVE, wav);
        NVTKitModel.isMediaPlayer = false;

        NVTKitModel.videoPlayForFile(wav.getPath(), context, null, handler, view.getHolder(), view);
        runUntilEvent(EventHandler.MediaPlayerPlaying);
        assertEquals(1000f, NVTKitModel.videoQryLenth(), 0);
        assertTrue(NVTKitModel.videoQryisPlaying());
        NVTKitModel.videoPause();
        assertFalse(NVTKitModel.videoQryisPlaying());
        NVTKitModel.videoSetPosition(800);
        NVTKitModel.videoResumePlay();
        NVTKitModel.videoSetSpeed(2);
        // After seeking to 800 and resuming, the position cannot be below 800.
        assertTrue(NVTKitModel.videoQryCurtime() >= 800);
        runUntilEvent(EventHandler.MediaPlayerEndReached);
        NVTKitModel.videoStopPlay();
        assertFalse(NVTKitModel.isVideoEngineNull());
        NVTKitModel.videoStop();
        assertTrue(NVTKitModel.isVideoEngineNull());
        // With the engine gone, the position reads -1, as it does when no engine was ever made.
        assertEquals(-1f, NVTKitModel.videoQryCurtime(), 0);
        // A second stop with no engine must not throw.
        NVTKitModel.videoStop();
    }

    @Test
    public void vlcCallsWithNoEngineReportNoneAndDoNothing() {
        // With no VLC engine, each control call is expected to do nothing, while the queries
        // report not playing and -1.
        NVTKitModel.isMediaPlayer = false;
        assertTrue(NVTKitModel.isVideoEngineNull());
        assertFalse(NVTKitModel.videoQryisPlaying());
        NVTKitModel.videoSetPosition(500);
        NVTKitModel.videoSetSpeed(2);
        NVTKitModel.videoPause();
        NVTKitModel.videoResumePlay();
        NVTKitModel.videoStopPlay();
        assertEquals(-1f, NVTKitModel.videoQryCurtime(), 0);
    }

    @Test
    public void firmwareAndCustomCommands() {
        assertEquals("http://" + HOST + "/firmware.bin", NVTKitModel.devQryFWUploadURL());
        assertEquals("success", NVTKitModel.devExeFWUpdate());
        NVTKitModel.changeMode(NVTKitModel.MODE_MOVIE);
        // The full URL is sent as given, so any command can be passed through.
        assertTrue(NVTKitModel.customFunctionForCommand("http://" + HOST + "/?custom=1&cmd=3037").contains("<Value>1</Value>"));
        assertTrue(NVTKitModel.autoTestDone().contains("<Status>0</Status>"));
        NVTKitModel.setVideoBrokenMapTolerate(2);
        assertEquals(8, NvtCameraClient.modeShift);
    }

    @Test
    public void withoutACameraConnectingFailsAndCommandsAnswerNull() {
        System.setProperty(Util.DEVICE_IP, "127.0.0.3");
        new NVTKitModel(context);
        assertEquals(NVTKitModel.INIT_FAIL_CONNECTION_FAIL, NVTKitModel.getInitState());
        assertNull(NVTKitModel.changeMode(NVTKitModel.MODE_PHOTO));
        assertNull(NVTKitModel.takePhoto());
        assertNull(NVTKitModel.getFileList());
    }

    @Test
    public void anAnswerThatIsNotTheCamerasFailsConnecting() throws Exception {
        // The array lets the body change between the two connects: plain text has no Status,
        // giving UNKNOWN_DEVICE, and a well-formed answer whose Status is not "0" gives
        // BAD_COMMAND. Port 80 is used because ConnectTask's URL names no port.
        String[] answer = { "hello" };
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 80), 0);
        other.createContext("/", ex -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            System.setProperty(Util.DEVICE_IP, "127.0.0.2");
            new NVTKitModel(context);
            assertEquals(NVTKitModel.INIT_FAIL_UNKNOWN_DEVICE, NVTKitModel.getInitState());
            answer[0] = "<Function><Cmd>3002</Cmd><Status>-256</Status></Function>";
            new NVTKitModel(context);
            assertEquals(NVTKitModel.INIT_FAIL_BAD_COMMAND, NVTKitModel.getInitState());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void aCommandTheCameraRefusesAnswersNull() {
        assertNull(NVTKitModel.setMovieRecordSize("9"));
        NVTKitModel.recordStop();
        assertNull(NVTKitModel.takePictureOnRecord());
    }

    @Test
    public void aCommandThatTimesOutTellsTheEventHandler() throws Exception {
        NVTKitModel.setWifiEventListener(handler);
        NVTKitModel.setWificmdTimeout(400);
        // The socket accepts connections but never answers, so the request waits out the 400 ms
        // timeout and the test waits for code -1001 on the listener's Handler.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.2"))) {
            assertNull(NVTKitModel.customFunctionForCommand("http://127.0.0.2:" + silent.getLocalPort() + "/"));
        }
        runUntilEvent(-1001);
    }

    @Test
    public void withoutVlcTheVlcCallsDoNothing() throws Exception {
        // With no native library folder the model is made without VLC, so the VLC calls send no
        // events and the length reads -1.
        context.getApplicationInfo().nativeLibraryDir = null;
        new NVTKitModel(context);
        NVTKitModel.isMediaPlayer = false;
        NVTKitModel.videoPlayForLiveView(context, null, handler, view.getHolder(), view);
        NVTKitModel.videoPlayForFile("http://" + HOST + "/movie.MOV", context, null, handler, view.getHolder(), view);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), events);
        assertFalse(NVTKitModel.isVideoEngineNull());
        assertEquals(-1f, NVTKitModel.videoQryLenth(), 0);
        NVTKitModel.videoStop();
    }

    @Test
    public void withoutVlcTheMediaPlayerIsStillReleased() {
        context.getApplicationInfo().nativeLibraryDir = null;
        new NVTKitModel(context);
        String url = "http://" + HOST + "/movie.MOV";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NVTKitModel.videoPlayForFile(url, context, null, handler, view.getHolder(), view);
        // The MediaPlayer is released both by videoStop and by releaseNVTKitModel.
        NVTKitModel.videoStop();
        assertTrue(NVTKitModel.isVideoEngineNull());

        NVTKitModel.videoPlayForFile(url, context, null, handler, view.getHolder(), view);
        NVTKitModel.releaseNVTKitModel();
        assertTrue(NVTKitModel.isVideoEngineNull());
    }
}
