/*
 * Takes a recording from the recorder screen's five buttons through the compose screen to a
 * published post, checking the recorder's status codes, which buttons are enabled and what the
 * server returns. One user, logged in once before all tests, owns every post except the direct
 * message, which is read from its target's list. press() taps each button, timing comes from
 * sleeps and bounded polls, and publish() reads the newest post back through a separate API
 * log-in.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import main.Main;

import org.junit.BeforeClass;
import org.junit.Test;

/** Record, play back, discard, compose and publish (post, reply, direct message, photo). */
public class RecordAndPublishTest {
    /**
     * Login of the shared user; publish() reads this user's MINE list for posts and replies.
     */
    private static String me;

    @BeforeClass
    public static void start() throws Exception {
        midlet();
        me = newUser();
        logInApp(me);
    }

    private static void press(Button button) {
        // A pointer release at 0,0 acts as a tap on the button.
        button.pointerReleased(0, 0);
    }

    private static void waitUntil(AudioRecordScreen screen, int status) throws Exception {
        // Polls every 50 ms for up to 5 s, then asserts, so a status that never comes fails the
        // test.
        for (int i = 0; i < 100 && AudioRecordScreen.getRecorder(screen).getStatus() != status; i++) {
            Thread.sleep(50);
        }
        assertEquals(status, AudioRecordScreen.getRecorder(screen).getStatus());
    }

    /** Records for the given time on a recorder opened like PostListScreen's Record / AnswerPost / SendMessage. */
    private static AudioRecordScreen record(AudioRecordScreen screen, long millis) throws Exception {
        Main.loadNewScreen(screen);
        press(AudioRecordScreen.getRecordButton(screen));
        // The sleep sets the recording's length; 1100 ms is posted as a duration of one second.
        Thread.sleep(millis);
        press(AudioRecordScreen.getStopButton(screen));
        return screen;
    }

    private static PostComposeScreen postRecording(AudioRecordScreen screen) throws Exception {
        press(AudioRecordScreen.getPostButton(screen));
        // Post may open compose after the press returns, hence the wait.
        return (PostComposeScreen) waitFor(PostComposeScreen.class);
    }

    /** Publishes as the Post button does; returns the newest post in the user's list as the server shows it. */
    private static Hashtable publish(PostComposeScreen screen, String login, String list) throws Exception {
        // SaveAction is what the Post button runs; the app then returns to the post list.
        new SaveAction(screen).commandAction(null);
        waitFor(PostListScreen.class);
        ApiClient api = logIn(login);
        // Asks for one post starting at index 0, the newest in the named list.
        return (Hashtable) ((Object[]) api.toHashtable(api.getPosts(login, list, 0, 1, null)).get("posts"))[0];
    }

    @Test
    public void fiveButtonsFollowTheRecorderStatus() throws Exception {
        AudioRecordScreen screen = new AudioRecordScreen();
        Main.loadNewScreen(screen);
        assertSame(screen, shown(AudioRecordScreen.class));
        AudioRecorder recorder = AudioRecordScreen.getRecorder(screen);
        // 3 is the starting status; the asserts below follow each change from it.
        assertEquals(3, recorder.getStatus());
        // Play with nothing recorded leaves the status unchanged.
        press(AudioRecordScreen.getPlayButton(screen));
        assertEquals(3, recorder.getStatus());
        press(AudioRecordScreen.getRecordButton(screen));
        assertEquals(2, recorder.getStatus());
        assertTrue(AudioRecordScreen.getStopButton(screen).hasFocus());
        // Discard has no effect while recording.
        press(AudioRecordScreen.getDiscardButton(screen));
        assertEquals(2, recorder.getStatus());
        // Records long enough to have some audio to play.
        Thread.sleep(600);
        press(AudioRecordScreen.getStopButton(screen));
        assertEquals(1, recorder.getStatus());
        assertTrue(AudioRecordScreen.getPostButton(screen).isEnabled());
        // Play moves to status 4 and starts the elapsed counter.
        press(AudioRecordScreen.getPlayButton(screen));
        assertEquals(4, recorder.getStatus());
        assertTrue(ElapsedTimer.isRunning(AudioRecordScreen.getCounter(screen)));
        waitUntil(screen, 1);
        // Gives the screen time to update its buttons and counter after playback ends.
        Thread.sleep(200);
        assertTrue(AudioRecordScreen.getPlayButton(screen).isEnabled());
        assertFalse(ElapsedTimer.isRunning(AudioRecordScreen.getCounter(screen)));
        // Discard after playback drops the recorded data and returns to the starting status.
        press(AudioRecordScreen.getDiscardButton(screen));
        assertEquals(3, recorder.getStatus());
        assertEquals(null, recorder.getRecordedData());
        assertTrue(AudioRecordScreen.getRecordButton(screen).isEnabled());
        Main.goBack();
    }

    @Test
    public void recordingIsPostedWithItsAudioAndDuration() throws Exception {
        AudioRecordScreen screen = record(new AudioRecordScreen(), 1100);
        // Kept to compare with the bytes the server serves back.
        byte[] audio = AudioRecordScreen.getRecorder(screen).getRecordedData();
        PostComposeScreen compose = postRecording(screen);
        assertEquals("", PostComposeScreen.getTitleField(compose).getText());
        Hashtable post = publish(compose, me, "MINE");
        // 1.1 s of recording shows as one second.
        assertEquals("00:00:01", post.get("contentLength"));
        assertEquals("", post.get("contentName"));
        // Downloads the posted file to compare it byte for byte with the recording.
        InputStream in = new URL((String) post.get("postFileUrlDownload")).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        assertArrayEquals(audio, bytes.toByteArray());
    }

    @Test
    public void replyAndDirectMessageCarryTheirTarget() throws Exception {
        String author = newUser();
        // The returned id is the post that the reply and the message point at.
        int id = post(logIn(author), author, "source");
        Main.settings.setStartView("ALL");
        Main.resetScreens(new PostListScreen());
        PostListScreen list = (PostListScreen) top();
        // Answer opens the recorder; Back must then return to the same list.
        command(list, "answerCommand");
        command(waitFor(AudioRecordScreen.class), "backButton");
        assertSame(list, shown(PostListScreen.class));
        // Back must not rebuild the list, so the row container still belongs to it.
        assertSame("the rows stay after Back", list, PostListScreen.getPostList(list).getForm());
        // Byte 1 with the post id and author opens a recorder whose post becomes a reply.
        PostComposeScreen reply = postRecording(record(new AudioRecordScreen(id, (byte) 1, author), 200));
        assertTrue(PostComposeScreen.isResponse(reply));
        assertFalse(PostComposeScreen.isDirectMessage(reply));
        Hashtable post = publish(reply, me, "MINE");
        assertEquals("true", post.get("isResponse"));
        assertEquals(String.valueOf(id), post.get("sourceContentId"));

        // Byte 2 makes the post a direct message instead.
        PostComposeScreen message = postRecording(record(new AudioRecordScreen(id, (byte) 2, author), 200));
        assertTrue(PostComposeScreen.isDirectMessage(message));
        assertFalse(PostComposeScreen.isResponse(message));
        // The message is checked in the author's DM list, where its target receives it.
        post = publish(message, author, "DM");
        assertEquals("true", post.get("directMessage"));
        assertEquals(author, post.get("targetLoginName"));
    }

    @Test
    public void cameraPhotoShowsOnTheButtonAndGoesWithThePost() throws Exception {
        PostComposeScreen compose = postRecording(record(new AudioRecordScreen(), 200));
        PostComposeScreen.getTitleField(compose).setText("with photo");
        // This command opens the camera for the post's photo.
        new PostCommandListener(compose).commandAction(null);
        command((CommandListener) waitFor(CaptureScreen.class), "captureCommand");
        waitFor(PostComposeScreen.class);
        // The thumbnail is set after the capture, so the test polls for up to 5 s.
        for (int i = 0; i < 100 && PostComposeScreen.getPhotoButton(compose).getIcon() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(PostComposeScreen.getImageData(compose));
        // The button's icon is the thumbnail, as wide as the screen's thumbnail size.
        assertEquals(PostComposeScreen.getThumbnailSize(compose), PostComposeScreen.getPhotoButton(compose).getIcon().getWidth());
        Hashtable post = publish(compose, me, "MINE");
        assertEquals("with photo", post.get("contentName"));
        // A non-empty image URL shows that the photo was uploaded with the post.
        assertFalse("".equals(post.get("postImageUrlDynamic")));
    }
}
