/*
 * Drives the draft and file screens against the first root that FileSystemRegistry lists, under
 * one fresh folder per run that start() creates. Each drafts test points the settings at its own
 * subfolder through draftsFolder(), so file counts see only that test's files. Screens are driven
 * through their listeners and commands. names() reads a folder back through FileStore, and list()
 * reaches the list inside either screen kind. wav() builds the audio, so the sizes and durations
 * asserted follow from its rate and length.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.AppTestSupport.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.io.file.FileSystemRegistry;

import main.Main;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drafts in a folder of the phone, the drafts list, and posting an audio file. */
public class DraftsAndFilesTest {
    /**
     * Name of the first file system root, used both inside file URLs and as the entry name fired
     * in the browser's root listing.
     */
    private static String root;
    /**
     * Per-run folder name with a trailing slash; the millisecond stamp keeps each run away from
     * files left by earlier runs.
     */
    private static String dir;

    @BeforeClass
    public static void start() throws Exception {
        midlet();
        logInApp(newUser());
        root = (String) FileSystemRegistry.listRoots().nextElement();
        dir = "test" + System.currentTimeMillis() + "/";
        new FileStore().createDirectory("file:///" + root + dir);
    }

    /** 8-bit mono WAV data of the given rate and length. */
    private static byte[] wav(int rate, int seconds) throws Exception {
        // 44 header bytes, then one byte per sample, so wav(8000, 1) is 8044 bytes long.
        byte[] wav = new byte[44 + rate * seconds];
        System.arraycopy("RIFF....WAVEfmt ".getBytes("US-ASCII"), 0, wav, 0, 16);
        // The fmt chunk in WAV's little-endian layout: chunk size 16, PCM format 1, one channel,
        // the rate, the byte rate (equal to the rate at one byte per sample), block align 1 and 8
        // bits. The rate takes two bytes, so 8000 becomes 64 and 31.
        int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, rate & 255, rate >> 8, 0, 0, rate & 255, rate >> 8, 0, 0, 1, 0, 8, 0};
        for (int i = 0; i < fmt.length; i++) {
            wav[16 + i] = (byte) fmt[i];
        }
        System.arraycopy("data".getBytes("US-ASCII"), 0, wav, 36, 4);
        // Data length in bytes, which is also the sample count; wav(8000, 2) carries 16000 bytes,
        // which last two seconds at 8000 bytes per second.
        int size = rate * seconds;
        for (int i = 0; i < 4; i++) {
            // Writes the length least significant byte first; 121000 for wav(1000, 121) becomes
            // 168, 216, 1, 0.
            wav[40 + i] = (byte) (size >> (8 * i));
        }
        return wav;
    }

    /** A drafts folder of its own, kept in the settings. */
    private static String draftsFolder(String name) throws Exception {
        // The folder sits inside the per-run folder, so each test's drafts stay apart from the
        // other tests and from the wav files written straight into dir.
        String path = "file:///" + root + dir + name + "/";
        new FileStore().createDirectory(path);
        // DraftsDirAction and DraftLoadListener in the tests below act on this folder once it is
        // set here.
        Main.settings.setDraftsPath(path);
        return path;
    }

    /**
     * Directory entries come back with a trailing slash, which the check for "mine/" relies on.
     */
    private static Vector names(String path) throws Exception {
        Vector names = new Vector();
        for (Enumeration e = new FileStore(path).list(); e.hasMoreElements(); ) {
            names.addElement(((FileEntry) e.nextElement()).getName());
        }
        return names;
    }

    private static DraftSink list(Object screen) throws Exception {
        // A FileBrowser keeps its entries in the first child of its list container, while the
        // drafts screen hands its list out directly; both are used as a DraftSink.
        return screen instanceof FileBrowser ? (DraftSink) FileBrowser.getList((FileBrowser) screen).getComponentAt(0)
                : DraftLoadListener.getDraftList((DraftLoadListener) screen);
    }

    /** Highlights the entry and presses fire on it, as the user does in the file browser. */
    private static void fire(FileBrowser browser, String name) throws Exception {
        DraftSink list = list(browser);
        for (int i = 0; i < list.size(); i++) {
            // The selection moves before the key, so the released key acts on the matching entry.
            list.setSelectedIndex(i);
            if (((FileEntry) list.getSelected()).getName().equals(name)) {
                list.keyReleased(-5);
                return;
            }
        }
        // Reached only when no entry has the name, for example when the browser did not open the
        // expected folder.
        fail(name + " not listed");
    }

    @Test
    public void draftIsSavedListedOpenedAndDeleted() throws Exception {
        String path = draftsFolder("drafts");
        // One second at 8000 Hz, 8044 bytes, compared byte for byte after the draft is reopened.
        byte[] audio = wav(8000, 1);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 black JPEG gives real image bytes to save as the .img part.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        byte[] photo = jpeg.toByteArray();
        PostComposeScreen compose = new PostComposeScreen(audio, "audio/x-wav", 1);
        Main.loadNewScreen(compose);
        PostComposeScreen.getTitleField(compose).setText("my draft");
        PostComposeScreen.getTagsField(compose).setText("a=b #c");
        PostComposeScreen.setImageData(compose, photo);
        // With a drafts path set, the action saves straight into it instead of opening the folder
        // browser, unlike the empty-path test below.
        new DraftsDirAction(compose).commandAction(null);

        Vector names = names(path);
        // A draft with both audio and a photo makes three files.
        assertEquals(3, names.size());
        // The base name is the first entry's name up to its first dot; all three files must share
        // it.
        String base = ((String) names.elementAt(0)).substring(0, ((String) names.elementAt(0)).indexOf('.'));
        // The expected form is today's date as yyyyMMdd, an underscore and 1 to 5 digits, such as
        // yyyyMMdd_42.
        assertTrue(base, base.matches(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_\\d{1,5}"));
        assertTrue(names.contains(base + ".inf") && names.contains(base + ".snd") && names.contains(base + ".img"));

        DraftLoadListener drafts = new DraftLoadListener();
        Main.loadNewScreen(drafts);
        // The three files count as one draft in the list.
        assertEquals(1, list(drafts).size());
        // Opens the draft in a new compose screen, whose fields are checked against everything
        // saved above.
        new DraftListListener(drafts).commandAction(null);
        PostComposeScreen opened = (PostComposeScreen) waitFor(PostComposeScreen.class);
        assertEquals("my draft", PostComposeScreen.getTitleField(opened).getText());
        assertEquals("a=b #c", PostComposeScreen.getTagsField(opened).getText());
        assertArrayEquals(audio, PostComposeScreen.getAudioData(opened));
        assertArrayEquals(photo, PostComposeScreen.getImageData(opened));

        // Leaves the opened draft, so the delete command acts on the drafts screen.
        Main.goBack();
        command(drafts, "deleteButton");
        // Delete removes every file of the draft as well as its list entry.
        assertEquals(0, names(path).size());
        assertEquals(0, list(drafts).size());
    }

    @Test
    public void draftsArePagedByTen() throws Exception {
        String path = draftsFolder("paged");
        // 21 drafts make pages of 10, 10 and 1.
        for (int i = 0; i < 21; i++) {
            // The .inf part holds key=value lines; a one-byte .snd part is enough for the draft to
            // be listed.
            FileStore.writeFile(path + "20240101_" + i + ".inf", ("title=t" + i + "\nduration=1\n").getBytes("UTF-8"));
            FileStore.writeFile(path + "20240101_" + i + ".snd", new byte[] {1});
        }
        DraftLoadListener drafts = new DraftLoadListener();
        Main.loadNewScreen(drafts);
        assertEquals(10, list(drafts).size());
        assertEquals(Boolean.TRUE, field(drafts, "hasNext"));
        command(drafts, "nextButton");
        command(drafts, "nextButton");
        assertEquals(1, list(drafts).size());
        // After paging to a short last page, focus must still be in the list.
        assertTrue(list(drafts).hasFocus());
        assertEquals(Boolean.FALSE, field(drafts, "hasNext"));
        // Going back from the last page shows a full page again, and that page has one before it.
        command(drafts, "previousButton");
        assertEquals(10, list(drafts).size());
        assertEquals(Boolean.TRUE, field(drafts, "hasPrevious"));
        Main.goBack();
    }

    @Test
    public void draftThatCannotBeLoadedShowsAnError() throws Exception {
        String path = draftsFolder("unreadable");
        // The duration key is present but empty, which makes loading fail.
        FileStore.writeFile(path + "20240101_1.inf", "title=t\nduration=\n".getBytes("UTF-8"));
        FileStore.writeFile(path + "20240101_1.snd", new byte[] {1});
        DraftLoadListener drafts = new DraftLoadListener();
        Main.loadNewScreen(drafts);
        // The failure replaces the list with a single Text at index 0.
        assertEquals(Main.getTextLocal("failed"), ((Text) drafts.getComponentAt(0)).getText());
        Main.goBack();
    }

    @Test
    public void draftsFolderIsChosenAndMadeInTheFileBrowser() throws Exception {
        // An empty drafts path makes Save draft open the folder browser first.
        Main.settings.setDraftsPath("");
        PostComposeScreen compose = new PostComposeScreen(wav(8000, 1), "audio/x-wav", 1);
        Main.loadNewScreen(compose);
        new DraftsDirAction(compose).commandAction(null);
        FileBrowser browser = (FileBrowser) waitFor(FileBrowser.class);
        // Steps from the root listing into the per-run folder.
        fire(browser, root);
        fire(browser, dir);
        command(browser, "createDirCommand");
        NewDirectoryForm form = (NewDirectoryForm) shown(NewDirectoryForm.class);
        ((SoftKeys) field(form, "nameField")).setText("mine");
        ((Button) field(form, "okButton")).pointerReleased(0, 0);
        // The new folder shows up with its trailing slash.
        assertTrue(names("file:///" + root + dir).contains("mine/"));

        // Making the same folder a second time must show an alert instead of a second entry.
        command(browser, "createDirCommand");
        form = (NewDirectoryForm) shown(NewDirectoryForm.class);
        ((SoftKeys) field(form, "nameField")).setText("mine");
        ((Button) field(form, "okButton")).pointerReleased(0, 0);
        shown(AlertHelper.class);
        // The alert and the form are both closed by hand, so the browser is on top again for the
        // next fire.
        AlertHelper.getInstance().dispose();
        form.dispose();

        fire(browser, "mine/");
        // Selecting the folder stores its URL as the drafts path and returns to compose.
        command(browser, "selectCommand");
        waitFor(PostComposeScreen.class);
        assertEquals("file:///" + root + dir + "mine/", Main.settings.getDraftsPath());
        // The save may finish after compose is back, so the test polls for up to 5 s (100 times 50
        // ms) for the .inf and .snd files; with no photo there is no .img.
        for (int i = 0; i < 100 && names(Main.settings.getDraftsPath()).size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals("the first Save draft writes the draft", 2, names(Main.settings.getDraftsPath()).size());
    }

    @Test
    public void audioFileOpensTheComposeScreenUnlessTooLong() throws Exception {
        // These files go straight into the per-run folder, outside every drafts subfolder.
        String path = "file:///" + root + dir;
        byte[] audio = wav(8000, 2);
        FileStore.writeFile(path + "short.wav", audio);
        // 121 seconds at 1000 bytes per second is long enough to be refused, while short.wav's two
        // seconds pass.
        FileStore.writeFile(path + "long.wav", wav(1000, 121));
        FileBrowser browser = new FileBrowser(FileBrowser.SELECT_AUDIO);
        Main.loadNewScreen(browser);
        fire(browser, root);
        fire(browser, dir);
        // Firing an audio file in SELECT_AUDIO mode opens compose with that file's bytes.
        fire(browser, "short.wav");
        PostComposeScreen compose = (PostComposeScreen) waitFor(PostComposeScreen.class);
        assertArrayEquals(audio, PostComposeScreen.getAudioData(compose));
        assertEquals(2, PostComposeScreen.getAudioDuration(compose));
        // Returns to the browser, which still shows the per-run folder.
        Main.goBack();
        fire(browser, "long.wav");
        // A refused file leaves the browser open and puts the message in its title.
        assertEquals(Main.getTextLocal("AudioTooLong"), FileBrowser.getTitleLabel(browser).getText());
        Main.goBack();
    }
}
