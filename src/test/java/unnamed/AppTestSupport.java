package unnamed;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import main.Main;

import org.microemu.app.Headless;

/**
 * Shared by the app's tests: starts the stand-in server and the MIDlet once per
 * test JVM (MicroEmulator's headless 240x320 device, HTTP through the server as
 * proxy), makes accounts and posts on the server, and reads the screen stack.
 */
public final class AppTestSupport {
    public static final String PASSWORD = "secret";
    private static int port;
    private static int users;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and routes the JVM's HTTP through it; returns its port. */
    public static synchronized int server() throws Exception {
        if (port == 0) {
            Object server = Class.forName("StandInServer").getMethod("start", int.class).invoke(null, 0);
            port = ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }

    /** Starts the MIDlet once and waits until its start (splash, update check) has opened the first-run tutorial. */
    public static synchronized void midlet() throws Exception {
        server();
        if (Main.main == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "main.Main"});
            waitFor(OnboardingScreen.class);
        }
    }

    /** A new API client on the server's loopback address. */
    public static ApiClient api() throws Exception {
        return new ApiClient("http://127.0.0.1:" + server() + "/", "API_KEY", "APP_ID");
    }

    /** Makes an account with PASSWORD; returns its login name. */
    public static synchronized String newUser() throws Exception {
        String login = "user" + (++users) + "t" + (System.currentTimeMillis() % 100000);
        api().createAccount(login, login, PASSWORD, login + "@example.org", "en", "BR", "ACEITA", null);
        return login;
    }

    /** A client logged in as the user. */
    public static ApiClient logIn(String login) throws Exception {
        ApiClient api = api();
        api.logIn(login, PASSWORD, null);
        return api;
    }

    /** Posts one second of silence (WAV) as the user; returns the post id. */
    public static int post(ApiClient api, String login, String title) throws Exception {
        byte[] wav = new byte[44 + 8000];
        byte[] header = "RIFF....WAVEfmt ".getBytes("US-ASCII");
        System.arraycopy(header, 0, wav, 0, header.length);
        int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0};
        for (int i = 0; i < fmt.length; i++) {
            wav[16 + i] = (byte) fmt[i];
        }
        System.arraycopy("data".getBytes("US-ASCII"), 0, wav, 36, 4);
        wav[40] = 0x40;
        wav[41] = 0x1f;
        Object id = api.toHashtable(api.uploadPost(false, false, false, false, false, new ByteArrayInputStream(wav), null,
                wav.length, 0, 1, "audio/x-wav", null, login, null, title, null, null, "test", null, null)).get("contentID");
        return ((Integer) id).intValue();
    }

    /** Logs the user in on the MIDlet and keeps it in the settings, as LoginTask does with "remember". */
    public static void logInApp(String login) throws Exception {
        Main.settings.setTutorialDone(true);
        Main.settings.setUserName(login);
        Main.settings.setPassword(PASSWORD);
        Main.settings.setAutoLogin(true);
        Main.apiClient.logIn(login, PASSWORD, null);
    }

    /** The screen on top of Main's stack, or null. */
    public static BaseScreen top() throws Exception {
        Field field = Main.class.getDeclaredField("screenStack");
        field.setAccessible(true);
        Vector stack = (Vector) field.get(null);
        return stack.isEmpty() ? null : (BaseScreen) stack.lastElement();
    }

    /** Waits up to 20 s for a screen of the type on top of Main's stack. */
    public static BaseScreen waitFor(Class type) throws Exception {
        for (int i = 0; i < 200; i++) {
            BaseScreen screen = top();
            if (type.isInstance(screen)) {
                return screen;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on top, but " + top());
    }

    /** Waits up to 20 s for the display to show a form of the type (a screen or a dialog). */
    public static BaseForm shown(Class type) throws Exception {
        for (int i = 0; i < 200 && !type.isInstance(AppInit.getInstance().getCurrent()); i++) {
            Thread.sleep(100);
        }
        if (!type.isInstance(AppInit.getInstance().getCurrent())) {
            throw new AssertionError("no " + type.getSimpleName() + " shown, but " + AppInit.getInstance().getCurrent());
        }
        return AppInit.getInstance().getCurrent();
    }

    /** A private field of an app object, for what its screen only shows. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Sends a screen command held in one of its fields, as the soft key would. */
    public static void command(Object screen, String commandField) throws Exception {
        ((CommandListener) screen).commandAction(new CommandEvent(field(screen, commandField)));
    }
}
