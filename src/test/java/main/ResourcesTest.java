/*
 * Starts the app once for the class, then checks text lookups, one theme style and the update
 * version through Main's static state. The text test collects keys from KEYS plus every literal
 * getTextLocal call found in compiled sources. It looks each key up under all three locales and
 * lists any that come back as the key wrapped in quotes. The language in use before the loop is
 * restored afterwards.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppFont;
import unnamed.ThemeManager;
import unnamed.VisualComponent;

/** The resource file and /update.properties as Main's start code loads them. */
public class ResourcesTest {

    /** Keys passed to getTextLocal through variables. */
    private static final String[] KEYS = {
        "pt-br", "es", "en", "ALL", "TIMELINE", "DM", "FOLLOWERLOGINNAME", "FAVORITE", "POPULAR", "MINE", "Drafts",
        "Help", "success", "failed", "UnableToPost", "NetworkFailure", "year", "years", "month", "months", "week",
        "weeks", "day", "days", "hour", "hours", "minute", "minutes", "second", "seconds", "ago", "from now",
        "DiscardText", "RecordText", "StopText", "PlayText", "PostText", "Posts", "Record", "Favorites", "Populars",
        "Search", "Profile", "NetworkNotAvailable", "API Error: Invalid Parameters", "API Error: Database error",
        "API Error: Deleted Account", "API Error: User blocked", "API Error: Invalid login", "Unknown error",
        "Tutorial1", "Tutorial2", "Tutorial3", "Title", "ErrorText"
    };

    @BeforeClass
    public static void startApp() throws Exception {
        // Other test classes may already have started the app in this JVM; midlet() only starts it
        // when Main has not been started yet.
        unnamed.AppTestSupport.midlet();
    }

    @Test
    public void everyKeyHasTextInEachLanguage() throws Exception {
        List<String> keys = new ArrayList<String>(Arrays.asList(KEYS));
        // Matches only calls with a single literal argument, so keys that reach getTextLocal
        // through variables have to be listed in KEYS.
        Pattern call = Pattern.compile("getTextLocal\\(\"([^\"]*)\"\\)");
        // literal keys of every source file that is in the build
        for (File dir : new File[] {new File("src/main/java/main"), new File("src/main/java/unnamed")}) {
            for (File f : dir.listFiles()) {
                String clazz = "/" + dir.getName() + "/" + f.getName().replace(".java", ".class");
                // Sources without a compiled class on the test classpath add no keys.
                if (getClass().getResource(clazz) != null) {
                    Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                    while (m.find()) {
                        keys.add(m.group(1));
                    }
                }
            }
        }
        String language = Main.getLanguage();
        List<String> missing = new ArrayList<String>();
        for (String locale : new String[] {"pt-br", "es", "en"}) {
            Main.setLocale(locale);
            for (String key : keys) {
                // A reply that is exactly the key wrapped in double quotes counts as missing text
                // for that locale.
                if (Main.getTextLocal(key).equals("\"" + key + "\"")) {
                    missing.add(locale + ": " + key);
                }
            }
        }
        // Setting the locale back keeps the other tests in this JVM on the language they started
        // with.
        Main.setLocale(language);
        assertTrue("no text for " + missing, missing.isEmpty());
    }

    @Test
    public void themeStylesReachComponents() {
        // Passes only if the Title style carries white text and a font of its own, not the getFont
        // fallback to AppFont.getDefault().
        VisualComponent title = ThemeManager.getInstance().findVisual("Title");
        assertEquals(0xFFFFFF, title.getForegroundColor());
        assertNotSame(AppFont.getDefault(), title.getFont());
    }

    @Test
    public void updateCheckerReadsUpdateProperties() {
        // These values come from /update.properties as read during the app's start.
        assertEquals("1.0.0", Main.update.getVersion());
        assertEquals(1, Main.update.getStage());
    }
}
