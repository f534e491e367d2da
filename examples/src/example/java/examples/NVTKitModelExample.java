package examples;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.FileItem;
import com.tortetec.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.videolan.libvlc.EventHandler;

import static org.robolectric.Shadows.shadowOf;

/**
 * NVTKitModel as an app uses it, against the camera stand-in that the README starts: connect,
 * change mode, take two photos, list the files, set a setting and read it back, delete one file,
 * start the live view and print the Handler's messages. Robolectric is the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class NVTKitModelExample {
    private static final String[] STATES = { "INIT_SUCCESS", "INIT_FAIL_CONNECTION_FAIL", "INIT_FAIL_BAD_COMMAND",
            "INIT_FAIL_UNKNOWN_DEVICE" };

    @Test
    public void run() throws Exception {
        // the camera stand-in on this machine, unless another address is given
        System.setProperty(Util.DEVICE_IP, System.getProperty(Util.DEVICE_IP, "127.0.0.1"));
        Application context = RuntimeEnvironment.getApplication();
        // the host's part: VLC's native libraries where the app's libraries are
        File lib = Files.createTempDirectory("lib").toFile();
        new File(lib, "libcompat.7.so").createNewFile();
        new File(lib, "libvlcjni.so").createNewFile();
        context.getApplicationInfo().nativeLibraryDir = lib.getPath();

        new NVTKitModel(context);
        System.out.println("init state: " + STATES[NVTKitModel.getInitState()]);
        System.out.println("change mode to photo: " + NVTKitModel.changeMode(NVTKitModel.MODE_PHOTO));
        System.out.println("photo: " + NVTKitModel.takePhoto());
        System.out.println("photo: " + NVTKitModel.takePhoto());
        List<FileItem> files = NVTKitModel.getFileList().getFileItemList();
        printFiles(files);

        System.out.println("set record size 1: " + NVTKitModel.setMovieRecordSize("1"));
        System.out.println("record size read back: " + NVTKitModel.qryDeviceStatus().get("2002"));

        System.out.println("delete " + files.get(0).name + ": " + NVTKitModel.delFileFromUrl(files.get(0).path));
        printFiles(NVTKitModel.getFileList().getFileItemList());

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int event = msg.getData().getInt("event");
                System.out.println("live view message: event " + event + (event == EventHandler.MediaPlayerPlaying ? " (playing)" : ""));
            }
        };
        SurfaceView view = new SurfaceView(context);
        System.out.println("live view from " + Util.movie_url);
        NVTKitModel.videoPlayForLiveView(context, null, handler, view.getHolder(), view);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        NVTKitModel.releaseNVTKitModel();
    }

    private static void printFiles(List<FileItem> files) {
        System.out.println("files (" + (files == null ? 0 : files.size()) + "):");
        for (int i = 0; files != null && i < files.size(); i++)
            System.out.println("  " + files.get(i).name + " " + files.get(i).size + " bytes");
    }
}
