/*
 * Stand-in for the Wi-Fi camera that nvtkit drives: the camera is a device, so this plain
 * program of its own (JDK only) takes its place. On the address it is given (default 127.0.0.1) it
 * answers NvtCameraClient's HTTP commands on port 80 in the XML its parser reads, serves its files,
 * their thumbnails and the live view (raw JPEG frames), stores uploads, and pushes a notification
 * on port 3333 when its state changes. Its state lives in memory and a temporary folder; the
 * pictures it makes are plain solid images.
 *
 * Run: java stubs/camera/src/main/java/camera/CameraServer.java [address]
 */
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CameraServer {
    public static final int HTTP_PORT = 80;
    public static final int NOTIFY_PORT = 3333;

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    private static final int REFUSED = -256;
    private static final long CAPACITY = 4L << 30;
    private static final int FREE_PICTURES = 9999;
    private static final Color[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN };

    /** The settings with a menu: cmd, then the name of each option by its index. */
    private static final String[][] MENUS = {
            { "1002", "12M", "10M", "8M", "5M", "3M", "2MHD", "VGA", "1.3M" },
            { "2002", "1080FHD", "720P", "WVGA", "VGA" },
            { "2003", "OFF", "3MIN", "5MIN", "10MIN" },
            { "2005", "+2.0", "+5/3", "+4/3", "+1.0", "+2/3", "+1/3", "+0.0", "-1/3", "-2/3", "-1.0", "-4/3", "-5/3", "-2.0" },
            { "2011", "OFF", "LOW", "MED", "HIGH" },
            { "3007", "OFF", "1MIN", "3MIN", "5MIN" },
            { "3008", "EN", "FR", "ES", "DE", "IT", "ZH-TW", "ZH-CN", "JA", "RU" },
            { "3009", "NTSC", "PAL" } };
    /** Every setting the camera keeps (on/off ones too), with its default. */
    private static final String[][] DEFAULTS = { { "1002", "0" }, { "2002", "0" }, { "2003", "1" },
            { "2004", "1" }, { "2005", "6" }, { "2006", "0" }, { "2007", "1" }, { "2008", "1" },
            { "2011", "2" }, { "2012", "1" }, { "2015", "1" }, { "3007", "0" }, { "3008", "0" },
            { "3009", "0" }, { "3033", "0" } };
    private static final List<Integer> COMMANDS = Arrays.asList(1001, 1002, 1003, 2001, 2002, 2003,
            2004, 2005, 2006, 2007, 2008, 2009, 2011, 2012, 2015, 2016, 2017, 2018, 2019, 3001, 3002,
            3003, 3004, 3005, 3006, 3007, 3008, 3009, 3010, 3011, 3012, 3013, 3014, 3015, 3016, 3017,
            3018, 3019, 3021, 3022, 3023, 3024, 3026, 3029, 3030, 3031, 3032, 3033, 3034, 3035, 3036,
            3037, 4001, 4003, 4004, 4005);

    private final String address;
    private final File folder;
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ServerSocket notifier;
    private final List<Socket> listeners = new CopyOnWriteArrayList<>();

    private final Map<String, String> settings = new TreeMap<>();
    private final Map<String, String> texts = new HashMap<>();
    private int mode = 1;
    private long recordingSince = -1;
    private byte[] recordStill;
    private boolean sessionOpen = true;
    private int freePictures = FREE_PICTURES;
    private int taken;
    private int made;

    public static void main(String[] args) throws IOException {
        CameraServer camera = start(args.length > 0 ? args[0] : "127.0.0.1");
        System.out.println("Camera stand-in: http://" + camera.address + ":" + HTTP_PORT + "/, notifications on port "
                + NOTIFY_PORT + ", files in " + camera.folder);
    }

    public static CameraServer start(String address) throws IOException {
        return new CameraServer(address);
    }

    private CameraServer(String address) throws IOException {
        this.address = address;
        folder = Files.createTempDirectory("camera").toFile();
        texts.put("3003", "CAMERA");
        texts.put("3004", "12345678");
        resetSettings();
        InetAddress host = InetAddress.getByName(address);
        notifier = new ServerSocket(NOTIFY_PORT, 50, host);
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 50);
        http.setExecutor(threads);
        http.createContext("/", this::handle);
        http.start();
        threads.execute(this::acceptListeners);
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
        try {
            notifier.close();
            for (Socket s : listeners)
                s.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (File f : files())
            f.delete();
        folder.delete();
    }

    // ---- notifications ----

    private void acceptListeners() {
        while (!notifier.isClosed()) {
            try {
                Socket s = notifier.accept();
                listeners.add(s);
                threads.execute(() -> drain(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads whatever the client writes (its heartbeat) until it leaves. */
    private void drain(Socket s) {
        try (InputStream in = s.getInputStream()) {
            byte[] buf = new byte[256];
            while (in.read(buf) >= 0) {
                // a heartbeat needs no answer
            }
        } catch (IOException e) {
            // gone
        }
        listeners.remove(s);
    }

    private void push(int cmd, int status) {
        byte[] note = (XML + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n</Function>\n")
                .getBytes(StandardCharsets.UTF_8);
        for (Socket s : listeners) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(note);
                out.flush();
            } catch (IOException e) {
                listeners.remove(s);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String cmd = q.get("cmd");
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    Files.copy(in, new File(folder, name(path)).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                replyXml(ex, function(0, 0, ""));
            } else if (path.startsWith("/liveview/")) {
                liveView(ex, path.endsWith("photo") ? 1280 : 640, path.endsWith("photo") ? 720 : 360);
            } else if ("4001".equals(cmd) || "4005".equals(cmd)) {
                fileCommand(ex, Integer.parseInt(cmd), new File(folder, name(path)));
            } else if (cmd != null) {
                String answer;
                synchronized (this) {
                    answer = command(Integer.parseInt(cmd), q.get("par"), q.get("str"));
                }
                if (answer == null)
                    reply(ex, 200, "image/jpeg", recordStill);
                else
                    replyXml(ex, answer);
            } else {
                File f = new File(folder, name(path));
                if (f.isFile())
                    reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else
                    reply(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            code = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void replyXml(HttpExchange ex, String xml) throws IOException {
        reply(ex, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Raw JPEG frames, ten a second, until the client leaves. */
    private void liveView(HttpExchange ex, int width, int height) throws IOException {
        byte[] frame = jpeg(width, height, Color.GRAY);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            while (true) {
                out.write(frame);
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the client left, or the camera stops
        }
    }

    private void fileCommand(HttpExchange ex, int cmd, File f) throws IOException {
        BufferedImage picture = f.isFile() ? ImageIO.read(f) : null;
        if (!f.isFile() || (picture == null && cmd == 4001)) {
            reply(ex, 404, "text/plain", new byte[0]);
        } else if (cmd == 4001) {
            int w = 160, h = Math.max(1, picture.getHeight() * w / picture.getWidth());
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(picture, 0, 0, w, h, null);
            g.dispose();
            reply(ex, 200, "image/jpeg", jpeg(thumb));
        } else {
            String description = f.getName() + ", " + f.length() + " bytes"
                    + (picture == null ? "" : ", " + picture.getWidth() + "x" + picture.getHeight());
            replyXml(ex, function(4005, 0, "<String>" + escape(description) + "</String>\n"));
        }
    }

    // ---- commands ----

    /** The answer to a command; null for 2018, whose answer is the still's bytes. */
    private String command(int cmd, String par, String str) throws IOException {
        if (!COMMANDS.contains(cmd))
            return function(cmd, REFUSED, "");
        switch (cmd) {
        case 1001: {
            File photo = newFile(".JPG", jpeg(640, 480, COLORS[taken++ % COLORS.length]));
            freePictures--;
            push(cmd, 0);
            return function(cmd, 0, "<File>\n<NAME>" + photo.getName() + "</NAME>\n<FPATH>" + url(photo)
                    + "</FPATH>\n</File>\n<FREEPICNUM>" + freePictures + "</FREEPICNUM>\n");
        }
        case 1003:
            return value(cmd, freePictures);
        case 2001:
            return record("1".equals(par));
        case 2009:
            return value(cmd, freeBytes() / 1000000);
        case 2016:
            return value(cmd, recordingSince < 0 ? 0 : (System.currentTimeMillis() - recordingSince) / 1000);
        case 2017:
            if (recordingSince < 0)
                return function(cmd, -1, "");
            recordStill = jpeg(1280, 720, COLORS[taken++ % COLORS.length]);
            return function(cmd, 0, "");
        case 2018:
            return null;
        case 2019:
            return XML + "<LIST>\n<MovieLiveViewLink>http://" + address + "/liveview/movie</MovieLiveViewLink>\n"
                    + "<PhotoLiveViewLink>http://" + address + "/liveview/photo</PhotoLiveViewLink>\n</LIST>\n";
        case 3001:
            mode = Integer.parseInt(par);
            push(cmd, mode);
            return function(cmd, 0, "");
        case 3002: {
            StringBuilder list = new StringBuilder("<LIST>\n");
            for (int c : COMMANDS)
                list.append("<Cmd>").append(c).append("</Cmd>\n");
            return function(cmd, 0, list + "</LIST>\n");
        }
        case 3003: case 3004: case 3005: case 3006: case 3032:
            texts.put(String.valueOf(cmd), str);
            return function(cmd, 0, "");
        case 3010: case 4004:
            for (File f : files())
                f.delete();
            freePictures = FREE_PICTURES;
            push(cmd, 0);
            return function(cmd, 0, "");
        case 3011:
            resetSettings();
            return function(cmd, 0, "");
        case 3012:
            return function(cmd, 0, "<String>CAMERA STAND-IN 1.0</String>\n");
        case 3014: {
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, String> e : settings.entrySet())
                all.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
            return XML + "<Function>\n" + all + "</Function>\n";
        }
        case 3015:
            return fileList();
        case 3016:
            return function(cmd, sessionOpen ? 0 : -22, "");
        case 3017:
            return value(cmd, freeBytes());
        case 3019:
            return value(cmd, 5);
        case 3022:
            return value(cmd, settings.get("3009"));
        case 3024:
            return value(cmd, 1);
        case 3026:
            return function(cmd, 0, "<String>http://" + address + "/firmware.bin</String>\n");
        case 3029:
            return XML + "<LIST>\n<SSID>" + escape(texts.get("3003")) + "</SSID>\n<PASSPHRASE>"
                    + escape(texts.get("3004")) + "</PASSPHRASE>\n</LIST>\n";
        case 3030: {
            StringBuilder list = new StringBuilder(XML + "<LIST>\n");
            String[] sizes = menu("2002");
            for (int i = 1; i < sizes.length; i++)
                list.append("<Item>\n<Name>").append(sizes[i]).append("</Name>\n<Index>").append(i - 1)
                        .append("</Index>\n<Type>4</Type>\n</Item>\n");
            return list + "</LIST>\n";
        }
        case 3031:
            return menuList();
        case 3035: case 3036:
            sessionOpen = cmd == 3035;
            return function(cmd, 0, "");
        case 3037:
            return value(cmd, mode);
        case 4003: {
            File f = new File(folder, name(str == null ? "" : str));
            if (!f.isFile() || !f.delete())
                return function(cmd, -1, "");
            push(cmd, 0);
            return function(cmd, 0, "");
        }
        default:
            if (settings.containsKey(String.valueOf(cmd)))
                return setting(cmd, par);
            return function(cmd, 0, "");
        }
    }

    /** Stores a setting's par; one with a menu takes only the index of one of its options. */
    private String setting(int cmd, String par) {
        String[] options = menu(String.valueOf(cmd));
        int index;
        try {
            index = Integer.parseInt(par);
        } catch (NumberFormatException e) {
            return function(cmd, -1, "");
        }
        if (index < 0 || index >= (options == null ? 2 : options.length - 1))
            return function(cmd, -1, "");
        settings.put(String.valueOf(cmd), String.valueOf(index));
        return function(cmd, 0, "");
    }

    private String record(boolean start) throws IOException {
        if (start && recordingSince < 0) {
            recordingSince = System.currentTimeMillis();
            push(2001, 1);
        } else if (!start && recordingSince >= 0) {
            long seconds = Math.max(1, (System.currentTimeMillis() - recordingSince) / 1000);
            ByteArrayOutputStream movie = new ByteArrayOutputStream();
            byte[] frame = jpeg(640, 360, Color.DARK_GRAY);
            for (long i = 0; i < seconds; i++)
                movie.write(frame);
            newFile(".MOV", movie.toByteArray());
            recordingSince = -1;
            push(2001, 0);
        }
        return function(2001, 0, "");
    }

    private void resetSettings() {
        for (String[] d : DEFAULTS)
            settings.put(d[0], d[1]);
    }

    private static String[] menu(String cmd) {
        for (String[] m : MENUS)
            if (m[0].equals(cmd))
                return m;
        return null;
    }

    private String menuList() {
        StringBuilder list = new StringBuilder(XML + "<LIST>\n");
        for (String[] m : MENUS) {
            list.append("<Item>\n<Cmd>").append(m[0]).append("</Cmd>\n<MenuList>\n");
            for (int i = 1; i < m.length; i++)
                list.append("<Option>\n<Index>").append(i - 1).append("</Index>\n<Id>").append(escape(m[i])).append("</Id>\n</Option>\n");
            list.append("</MenuList>\n</Item>\n");
        }
        return list + "</LIST>\n";
    }

    private String fileList() {
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuilder list = new StringBuilder(XML + "<LIST>\n");
        for (File f : files()) {
            list.append("<ALLFile>\n<File>\n<NAME>").append(f.getName()).append("</NAME>\n<FPATH>").append(url(f))
                    .append("</FPATH>\n<SIZE>").append(f.length()).append("</SIZE>\n<TIMECODE>").append(f.lastModified() / 1000)
                    .append("</TIMECODE>\n<TIME>").append(time.format(new Date(f.lastModified()))).append("</TIME>\n</File>\n</ALLFile>\n");
        }
        return list + "</LIST>\n";
    }

    // ---- files and pictures ----

    private File[] files() {
        File[] files = folder.listFiles();
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    private File newFile(String extension, byte[] content) throws IOException {
        String stamp = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date());
        File f = new File(folder, String.format("%s_%03d%s", stamp, ++made, extension));
        Files.write(f.toPath(), content);
        return f;
    }

    private String url(File f) {
        return "http://" + address + "/" + f.getName();
    }

    private long freeBytes() {
        long used = 0;
        for (File f : files())
            used += f.length();
        return CAPACITY - used;
    }

    private static byte[] jpeg(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return jpeg(image);
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ---- XML ----

    private static String function(int cmd, int status, String more) {
        return XML + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + more + "</Function>\n";
    }

    private static String value(int cmd, Object value) {
        return function(cmd, 0, "<Value>" + value + "</Value>\n");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
