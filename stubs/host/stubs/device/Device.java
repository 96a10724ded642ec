// Stand-in for the cameras behind the camera SDK's native library: the cameras of the backend
// seed data (/backend-seed.json, "cameras"), the handles that the native side keeps for Java
// objects, and the calls it makes back into Java. The shadows of this package use it.
package stubs.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Device {
    /** A camera as the seed lists it; moves holds the pan/tilt commands it received. */
    public static final class Camera {
        public String id;
        public String deviceaccount;
        public String devicepwd;
        public boolean online;
        /** Names of the files recorded on the camera (optional in the seed). */
        public List<String> records = new ArrayList<>();
        public final transient List<Integer> moves = Collections.synchronizedList(new ArrayList<Integer>());
    }

    /** Where the events of a native object go: the postEventFromNative of its Java object. */
    interface Sink {
        void post(int what, int arg1, int arg2, Object obj);
    }

    /**
     * A data source as a player plays it. Named unlike the real classes' methods: a shadow's
     * public method of such a name would replace the real one.
     */
    interface Source {
        void play(ShadowGlnkPlayer player);

        void stopPlaying();
    }

    /**
     * A renderer as a player feeds it: no decoder is rebuilt; for each stream it prepares a blank
     * frame of the stream's size, reports the size and asks for the frame to be drawn.
     */
    static final class Screen {
        private static final int SURFACE_SET_VIDEO_SIZE = 5;
        private final Class<?> type;
        private final Object ref;

        Screen(Class<?> type, Object ref) {
            this.type = type;
            this.ref = ref;
        }

        void show(int width, int height) {
            Object frame = call(type, null, "prepareBitmap", ref, width, height);
            call(type, null, "postEventFromNative", ref, SURFACE_SET_VIDEO_SIZE, width, height, null);
            call(type, null, "postRender", ref, frame);
        }
    }

    /** The lookup server, and the address of the cameras on the LAN: both this machine. */
    static final String LBS = "localhost";
    static final String LAN_ADDRESS = "127.0.0.1";

    private static List<Camera> cameras;
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private Device() {
    }

    public static synchronized List<Camera> cameras() {
        if (cameras == null) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(
                    Device.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            cameras = Arrays.asList(new Gson().fromJson(seed.get("cameras"), Camera[].class));
        }
        return cameras;
    }

    /** The camera with this id, or null. */
    public static Camera find(String id) {
        for (Camera camera : cameras()) {
            if (camera.id.equals(id)) {
                return camera;
            }
        }
        return null;
    }

    /** A new native handle for o, as the native side hands out pointers. */
    static long attach(Object o) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, o);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T at(long handle) {
        return (T) handles.get(handle);
    }

    static void detach(long handle) {
        handles.remove(handle);
    }

    /** The object at an http address (through the JVM's proxy settings), or null on failure. */
    static byte[] fetch(String address) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Calls the method name of c (static when target is null), as the native side calls back. */
    static Object call(Class<?> c, Object target, String name, Object... args) {
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no " + name + " in " + c);
    }
}
