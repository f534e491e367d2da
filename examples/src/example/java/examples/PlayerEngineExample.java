/*
 * Runs PlayerEngine twice under Robolectric: first on a small JPEG written for the run, then on a
 * path beside it that does not exist. play wires a listener that prints each message by name,
 * fills PlayParameters, then creates the engine, attaches, and starts play. It pumps the main
 * looper until an end or connect-error message arrives or ten seconds pass, and only then stops
 * and destroys the engine.
 */
package examples;

import android.os.Looper;

import com.galmeto.engine.play.PlayParameters;
import com.galmeto.engine.play.PlayerEngine;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * PlayerEngine as an app uses it: create the engine, play a media file, print each message, stop,
 * destroy; then the same for a location that can't be opened. Robolectric is the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerEngineExample {
    /**
     * The message code indexes this array directly, so slot 0 is empty and the order has to follow
     * the engine's codes; a code above 8 would throw ArrayIndexOutOfBoundsException inside the
     * listener.
     */
    private static final String[] NAMES = { "", "MEDIA_CONNECT_ERROR", "MEDIA_END_REACHED",
            "MEDIA_SURFACESIZE_CHANGE", "MEDIA_PLAYER_PLAYING", "MEDIA_BUFFER_LOADING",
            "MEDIA_PLAYER_NOWTIME", "MEDIA_HARDWARE_ERROR", "MEDIA_NETWORK_BLOCK" };

    @Test
    public void run() throws Exception {
        File media = File.createTempFile("example", ".jpg");
        media.deleteOnExit();
        // The first run needs a real file to open, so a black 640x360 picture is encoded as JPEG.
        ImageIO.write(new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB), "jpg", media);
        play(media.getPath());
        play(new File(media.getParent(), "no-such-file.mp4").getPath());
    }

    private void play(String location) throws InterruptedException {
        System.out.println("play " + location);
        // A one-element array lets the lambda set the flag, since a captured local must stay
        // effectively final.
        final boolean[] done = { false };
        PlayerEngine engine = new PlayerEngine();
        engine.setOnMessageListener((message, param1, param2) -> {
            String text = NAMES[message];
            if (param1 instanceof PlayerEngine.SizeData) {
                PlayerEngine.SizeData size = (PlayerEngine.SizeData) param1;
                text += " video " + size.videoWidth + "x" + size.videoHeight + ", visible " + size.visibleWidth + "x" + size.visibleHeight;
            } else if (param1 != null) {
                text += " " + param1;
            }
            System.out.println("  " + text);
            // |= keeps the flag set once either finishing message has been seen.
            done[0] |= message == PlayerEngine.MEDIA_END_REACHED || message == PlayerEngine.MEDIA_CONNECT_ERROR;
        });

        PlayParameters param = new PlayParameters();
        param.setContext(RuntimeEnvironment.getApplication());
        param.setPlayMode(PlayerEngine.PLAYMODE_VIDEO);
        param.setSurfaceViewWidth(1080);
        param.setSurfaceViewHeight(1920);
        param.setRtmpURL(location);
        engine.createEngine(param);
        engine.attachSurface(null);
        engine.startPlay();

        // The ten-second ceiling lets a location that never sends either message still return.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            // Idling the main looper runs messages posted to it, and the sleep gives the engine's
            // own threads time between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        engine.stopPlay();
        engine.destoryEngine();
    }
}
