/*
 * Robolectric tests that drive PlayerEngine with small media files generated per test in a
 * temporary folder and check the messages it reports. setUp installs a listener that appends each
 * message code to messages and its first parameter to params at the same index, so a test finds a
 * message's parameter with params.get(messages.indexOf(...)). The tests start playback, then run
 * the main looper with runUntil or runFor so the engine's work and reports can arrive, and assert
 * on the recorded sequence and on engine getters.
 */
package com.galmeto.engine.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {
    /**
     * Gives each test a fresh folder that is deleted afterwards, so files made by wav and jpeg
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept parallel to params: index i of both lists belongs to the same report; the second
     * listener parameter is not recorded.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final List<Object> params = new ArrayList<>();
    private PlayerEngine engine;
    private PlayParameters param;

    @Before
    public void setUp() {
        engine = new PlayerEngine();
        // inputBitrateComesFromTheBytesRead replaces this listener with one that fills only
        // messages, after which the two lists no longer line up.
        engine.setOnMessageListener((message, param1, param2) -> {
            messages.add(message);
            params.add(param1);
        });
        param = new PlayParameters();
        param.setContext(RuntimeEnvironment.getApplication());
        // Audio mode is the default here; pictureSizeIsScaledToTheSurface switches to video before
        // playPicture, while audioModeLeavesTheSurfaceAlone relies on this default.
        param.setPlayMode(PlayerEngine.PLAYMODE_AUDIO);
    }

    /**
     * 8000 Hz, 8-bit mono is 8000 bytes a second, so 8 bytes per millisecond: wav(500) writes 4000
     * zero bytes, half a second of silence. The file is named after its length, so a test can't
     * ask twice for the same length, as TemporaryFolder.newFile refuses a name that already
     * exists.
     */
    private String wav(int millis) throws Exception {
        File f = tmp.newFile(millis + ".wav");
        byte[] pcm = new byte[8 * millis];
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length), AudioFileFormat.Type.WAVE, f);
        return f.getPath();
    }

    /**
     * A new TYPE_INT_RGB image is all zero, so the JPEG is a plain black picture of the asked
     * size.
     */
    private String jpeg(int width, int height) throws Exception {
        File f = tmp.newFile(width + "x" + height + ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getPath();
    }

    /**
     * The URL goes into param before createEngine receives it, and startPlay follows createEngine.
     */
    private void play(String url) {
        param.setRtmpURL(url);
        engine.createEngine(param);
        engine.startPlay();
    }

    /** A 640x360 picture on a 1080x1920 surface. */
    private void playPicture() throws Exception {
        param.setSurfaceViewWidth(1080);
        param.setSurfaceViewHeight(1920);
        param.setRtmpURL(jpeg(640, 360));
        engine.createEngine(param);
        engine.attachSurface(null);
        engine.startPlay();
    }

    /** Runs the main looper until the message arrives, 10 s at most. */
    private void runUntil(int message) throws InterruptedException {
        // Ten-second deadline so a message that never comes ends the loop instead of hanging; the
        // test's assertions then report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!messages.contains(message) && System.currentTimeMillis() < end) {
            // Advancing Robolectric's main looper by 10 ms runs whatever is due on it, and the
            // real sleep gives background threads time to progress.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Runs for a fixed wall time whatever arrives; used to show that nothing more is reported.
     */
    private void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void playReportsPlayingBufferingTimeAndEnd() throws Exception {
        play(wav(500));
        runUntil(PlayerEngine.MEDIA_END_REACHED);

        assertTrue(messages.contains(PlayerEngine.MEDIA_PLAYER_PLAYING));
        // assertEquals(Object, Object) compares boxed values with equals, so the parameter must be
        // a Float of exactly 100, not an Integer or Double.
        assertEquals(100f, params.get(messages.indexOf(PlayerEngine.MEDIA_BUFFER_LOADING)));
        assertTrue(messages.contains(PlayerEngine.MEDIA_PLAYER_NOWTIME));
        assertEquals(PlayerEngine.MEDIA_END_REACHED, (int) messages.get(messages.size() - 1));
    }

    @Test
    public void startPlayRepeatStartsAgainAtTheEnd() throws Exception {
        param.setRtmpURL(wav(200));
        engine.createEngine(param);
        engine.startPlay(true);
        // The 200 ms file would end five times over in this second, yet with repeat on no end may
        // be reported.
        runFor(1000);

        assertFalse(messages.contains(PlayerEngine.MEDIA_END_REACHED));
        boolean toldAgainFromTheStart = false;
        long before = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) != PlayerEngine.MEDIA_PLAYER_NOWTIME)
                continue;
            long time = (Long) params.get(i);
            // A NOWTIME smaller than the one before, e.g. 180 then 0, means playback began again;
            // before starts at -1 so the first time can never count.
            toldAgainFromTheStart |= time < before;
            before = time;
        }
        assertTrue(toldAgainFromTheStart);
    }

    @Test
    public void locationThatCannotBeOpenedReportsConnectError() throws Exception {
        // The file is never created in the temporary folder, so the path does not exist.
        play(new File(tmp.getRoot(), "missing.mp4").getPath());
        runUntil(PlayerEngine.MEDIA_CONNECT_ERROR);

        // The connect error must be the only report: no playing, buffering or end message may
        // follow it.
        assertEquals(List.of(PlayerEngine.MEDIA_CONNECT_ERROR), messages);
    }

    @Test
    public void hardwareAccelerationWithoutHardwareDecoderReportsErrorAndPlaysOn() throws Exception {
        // False asks for hardware acceleration; with no hardware decoder the engine is expected to
        // report an error, keep playing, and read back false.
        param.setNoHardwareAcceleration(false);
        play(wav(100));
        runUntil(PlayerEngine.MEDIA_END_REACHED);

        assertTrue(messages.contains(PlayerEngine.MEDIA_HARDWARE_ERROR));
        assertTrue(messages.contains(PlayerEngine.MEDIA_PLAYER_PLAYING));
        assertFalse(engine.isHardwareAcceleration());
    }

    @Test
    public void pausePlaySeekDurationAndDestroy() throws Exception {
        play(wav(2000));
        runUntil(PlayerEngine.MEDIA_PLAYER_NOWTIME);
        // The duration equals the file length in milliseconds given to wav.
        assertEquals(2000, engine.getDuration());

        engine.pause();
        // The first 100 ms lets reports already under way arrive; the count taken after it must
        // then stay still for 500 ms.
        runFor(100);
        int told = messages.size();
        runFor(500);
        assertEquals(told, messages.size());

        engine.setPlayTime(1900);
        engine.play();
        runUntil(PlayerEngine.MEDIA_END_REACHED);
        long last = (Long) params.get(messages.lastIndexOf(PlayerEngine.MEDIA_PLAYER_NOWTIME));
        // The last time reported before the end must lie at or past the 1900 ms seek point.
        assertTrue(last >= 1900);

        engine.stopPlay();
        engine.destoryEngine();
        assertEquals(0, engine.getDuration());
    }

    @Test
    public void stopPlayLeavesStartPlayInertUntilCreateEngine() throws Exception {
        play(wav(5000));
        runUntil(PlayerEngine.MEDIA_PLAYER_PLAYING);
        engine.stopPlay();
        // Lets messages caused by stopPlay arrive before the list is cleared, so only reports of
        // the later startPlay are checked.
        runFor(100);
        messages.clear();

        engine.startPlay();
        runFor(300);
        // After stopPlay, startPlay alone must report nothing; a new createEngine is needed first.
        assertEquals(List.of(), messages);

        engine.createEngine(param);
        engine.startPlay();
        runUntil(PlayerEngine.MEDIA_PLAYER_PLAYING);
        assertTrue(messages.contains(PlayerEngine.MEDIA_PLAYER_PLAYING));
    }

    @Test
    public void stopPlayWhilePausedStopsTheStream() throws Exception {
        play(wav(5000));
        runUntil(PlayerEngine.MEDIA_PLAYER_PLAYING);
        engine.pause();
        engine.stopPlay();
        runFor(100);
        messages.clear();

        engine.play();
        runFor(300);
        // Stopping while paused must end the stream for good, so play afterwards reports nothing.
        assertEquals(List.of(), messages);
    }

    @Test
    public void createEngineAgainReleasesThePlayerBefore() throws Exception {
        play(wav(5000));
        runUntil(PlayerEngine.MEDIA_PLAYER_PLAYING);
        // Creating again while a 5 s file plays; once 100 ms have passed, the earlier player must
        // report nothing more.
        engine.createEngine(param);
        runFor(100);
        messages.clear();

        runFor(300);
        assertEquals(List.of(), messages);
    }

    @Test
    public void pictureSizeIsScaledToTheSurface() throws Exception {
        param.setPlayMode(PlayerEngine.PLAYMODE_VIDEO);
        playPicture();
        runUntil(PlayerEngine.MEDIA_SURFACESIZE_CHANGE);

        // The scale is min(1080/640, 1920/360) = 1.6875, giving 1080 by 607.5; the expected
        // visible size is one more than the whole part of each: 1081 by 608.
        PlayerEngine.SizeData size = (PlayerEngine.SizeData) params.get(messages.indexOf(PlayerEngine.MEDIA_SURFACESIZE_CHANGE));
        assertEquals(640, size.videoWidth);
        assertEquals(360, size.videoHeight);
        assertEquals(1081, size.visibleWidth);
        assertEquals(608, size.visibleHeight);
        // configureSurface with a null surface is expected to return -1.
        assertEquals(-1, engine.configureSurface(null, 640, 360, 0));
    }

    @Test
    public void setSurfaceLayoutScalesByTheSmallerFactor() {
        param.setSurfaceViewWidth(1920);
        param.setSurfaceViewHeight(1080);
        engine.createEngine(param);
        // min(1920/640, 1080/480) = 2.25 scales 640x480 to 1440x1080, expected as 1441 and 1081,
        // again one more than the whole part.
        engine.setSurfaceLayout(640, 480, 640, 480, 1, 1);
        ShadowLooper.idleMainLooper();

        // No playback was started, so the size report must be the first one recorded.
        PlayerEngine.SizeData size = (PlayerEngine.SizeData) params.get(0);
        assertEquals(1441, size.visibleWidth);
        assertEquals(1081, size.visibleHeight);
    }

    @Test
    public void audioModeLeavesTheSurfaceAlone() throws Exception {
        playPicture();
        runUntil(PlayerEngine.MEDIA_END_REACHED);

        assertTrue(messages.contains(PlayerEngine.MEDIA_PLAYER_PLAYING));
        // In audio mode a picture still reports playing but never a size change.
        assertFalse(messages.contains(PlayerEngine.MEDIA_SURFACESIZE_CHANGE));
    }

    @Test
    public void networkBlockAfterThreeFillsEachWithin20Seconds() {
        engine.createEngine(param);
        engine.sendBuffer(50f);
        engine.sendBuffer(100f);
        // the last fill 21 s ago: the count starts again
        ReflectionHelpers.setField(engine, "loadEndTime", System.currentTimeMillis() - 21000);
        engine.sendBuffer(100f);
        engine.sendBuffer(100f);
        assertFalse(messages.contains(PlayerEngine.MEDIA_NETWORK_BLOCK));

        // Third full fill since the count began again, each within 20 s of the last, so the block
        // follows this call's report.
        engine.sendBuffer(100f);
        assertEquals(PlayerEngine.MEDIA_NETWORK_BLOCK, (int) messages.get(messages.size() - 1));
        assertEquals(6, messages.size());
    }

    @Test
    public void inputBitrateComesFromTheBytesRead() throws Exception {
        engine.createEngine(param);
        // Before anything is read the bitrate is zero.
        assertEquals(0, engine.getInputBitrate());

        engine.setOnMessageListener((message, param1, param2) -> messages.add(message));
        param.setRtmpURL(wav(100));
        engine.startPlay();
        runUntil(PlayerEngine.MEDIA_BUFFER_LOADING);
        assertTrue(engine.getInputBitrate() > 0);
    }
}
