/*
 * Exercises the profile editor, account deletion, search and location sharing against the live
 * API, with each test logging in a fresh user through the support helpers. Tests act the way the
 * user does, through listeners, tasks and commands on screens. They then check the outcome on
 * screen through alerts and fields, and on the server through serverProfile() or a direct
 * ApiClient call. Some tests swap global state (the app's ApiClient, the proxy port property or
 * the MIDlet context) and restore it in finally blocks, so later tests keep a working setup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.*;

import java.util.Hashtable;
import java.util.Vector;

import main.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

/** Profile and photo, delete account, search, a user's posts, location. */
public class ProfileSearchTest {

    @BeforeClass
    public static void start() throws Exception {
        midlet();
    }

    private static ProfileEditScreen profileOfNewUser() throws Exception {
        // The editor is built only after the log-in, so its constructor loads this new user's
        // profile.
        logInApp(newUser());
        ProfileEditScreen screen = new ProfileEditScreen();
        Main.resetScreens(screen);
        return screen;
    }

    private static Hashtable serverProfile() throws Exception {
        // Reads back what the server stored by logging in separately through the API as the app's
        // current user.
        String me = Main.settings.getUserName();
        ApiClient api = logIn(me);
        // The answer is turned into a Hashtable whose profile entry holds the stored fields.
        return (Hashtable) api.toHashtable(api.getProfile(me, me, null)).get("profile");
    }

    @Test
    public void changeSendsEachFieldUnderItsNameAndReopeningShowsIt() throws Exception {
        ProfileEditScreen screen = profileOfNewUser();
        // A new user's email is their login at example.org, and the email checkbox starts
        // selected.
        assertEquals(Main.settings.getUserName() + "@example.org", ProfileEditScreen.getEmailField(screen).getText());
        assertTrue(ProfileEditScreen.getEmailCheckbox(screen).isSelected());
        assertTrue("the fields scroll down to Change", ProfileEditScreen.getPhotoButton(screen).getContainer().isScrollableY());
        ProfileEditScreen.getNameField(screen).setText("Ana");
        ProfileEditScreen.getLocationField(screen).setText("Recife");
        ProfileEditScreen.getWebField(screen).setText("ana.example");
        ProfileEditScreen.getBioField(screen).setText("hi");
        ProfileEditScreen.getEmailField(screen).setText("ana@example.org");
        // A cleared checkbox is sent as NAO_ACEITA under emailNotification, as checked below.
        ProfileEditScreen.getEmailCheckbox(screen).setSelected(false);
        // Runs Change; a ChangeOK alert confirms it.
        new SyncActionListener(screen).commandAction(null);
        assertEquals(Main.getTextLocal("ChangeOK"), ((Label) field(shown(AlertHelper.class), "message")).getText());
        Hashtable profile = serverProfile();
        assertEquals("Ana", profile.get("name"));
        assertEquals("Recife", profile.get("userLocation"));
        // The server keeps the web field under the key webAdress.
        assertEquals("ana.example", profile.get("webAdress"));
        assertEquals("hi", profile.get("text"));
        assertEquals("ana@example.org", profile.get("email"));
        assertEquals("NAO_ACEITA", profile.get("emailNotification"));
        // A new editor fetches the profile again and must show the saved location and the cleared
        // email box.
        ProfileEditScreen again = new ProfileEditScreen();
        assertEquals("Recife", ProfileEditScreen.getLocationField(again).getText());
        assertFalse(ProfileEditScreen.getEmailCheckbox(again).isSelected());
    }

    @Test
    public void profileThatCannotBeFetchedSaysSo() throws Exception {
        logInApp(newUser());
        ApiClient api = Main.apiClient;
        // Port 1 on the local host refuses the connection, so the profile fetch in the constructor
        // fails.
        Main.apiClient = new ApiClient("http://127.0.0.1:1/", "API_KEY", "APP_ID"); // the network is down
        try {
            // The failure shows as a Text at index 0 with the failed message.
            assertEquals(Main.getTextLocal("failed"), ((Text) new ProfileEditScreen().getComponentAt(0)).getText());
        } finally {
            // Restores the working client even if the assertion fails, since later tests share
            // Main.apiClient.
            Main.apiClient = api;
        }
    }

    @Test
    public void cameraPhotoIsShownAndSentWithChange() throws Exception {
        ProfileEditScreen screen = profileOfNewUser();
        // The photo button opens the camera screen.
        ProfileEditScreen.getPhotoButton(screen).pointerReleased(0, 0);
        command(waitFor(CaptureScreen.class), "captureCommand");
        // The captured photo arrives after the camera closes, so the test polls for up to 10 s
        // (100 times 100 ms).
        for (int i = 0; i < 100 && ProfileEditScreen.getPhotoBytes(screen) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(ProfileEditScreen.getPhotoBytes(screen));
        // The button shows the photo scaled to a quarter of the display width, for example 60
        // pixels on a 240 pixel wide display.
        assertEquals(AppInit.getInstance().getDisplayWidth() / 4, ProfileEditScreen.getPhotoButton(screen).getIcon().getWidth());
        // Runs the Change upload on this thread, so the server is updated before it is read.
        new PostSubmitTask2(screen).run();
        // The stored image URL must be anything other than ERRO.
        assertFalse("ERRO".equals(serverProfile().get("profileImageUrlDynamic")));
    }

    @Test
    public void deleteAccountConfirmDeletesItOnTheServer() throws Exception {
        ProfileEditScreen screen = profileOfNewUser();
        // a stand-in launcher context keeps MicroEmulator from ending the MIDlet the other tests use
        MIDletBridge.setThreadMIDletContext(new MIDletContext() {
            public boolean isLauncher() {
                return true;
            }
        });
        try {
            // Confirms Delete account directly, without going through the dialog.
            new ExitRefreshListener(screen).onConfirm();
        } finally {
            // Clears the context again, so it only covers this one call.
            MIDletBridge.setThreadMIDletContext(null);
        }
        // The deletion is checked through the status code that a new API log-in with the old
        // password returns.
        assertEquals(5, ApiClient.getStatusCode(api().logIn(Main.settings.getUserName(), PASSWORD, null)));
    }

    private static SearchFormScreen search(String query, boolean posts) {
        // Loads the form and types the query; only for posts is the scope switched, so the users
        // tests rely on the form's default scope.
        SearchFormScreen form = new SearchFormScreen();
        Main.loadNewScreen(form);
        SearchFormScreen.getQueryField(form).setText(query);
        if (posts) {
            SearchFormScreen.getScopeChoice(form).setSelectedItem(SearchFormScreen.getPostsScope(form));
        }
        // Runs the search as its command does; the results screen or an alert follows from it.
        new SearchActionListener(form).commandAction(null);
        return form;
    }

    @Test
    public void usersScopePagesResultsAndSelectingShowsTheUsersPosts() throws Exception {
        logInApp(newUser());
        // The time suffix keeps the prefix unique, so only this run's accounts match it.
        String prefix = "pg" + (System.currentTimeMillis() % 100000);
        // Eleven accounts sharing the prefix fill one page of 10 and a second page of 1.
        for (int i = 0; i < 11; i++) {
            api().createAccount(prefix + i, prefix, PASSWORD, prefix + i + "@example.org", "en", "BR", "ACEITA", null);
        }
        // Only prefix0 has a post, which the list of that user's posts must show.
        post(logIn(prefix + 0), prefix + 0, "hello");
        Main.resetScreens(new PostListScreen());
        search(prefix, false);
        SearchScreen results = (SearchScreen) waitFor(SearchScreen.class);
        assertEquals(10, SearchScreen.getResultList(results).size());
        command(results, "nextButton");
        assertEquals(1, SearchScreen.getResultList(results).size());
        // Back on the first page, where the selected result must be prefix0 for the checks below.
        command(results, "previousButton");
        // Opening the selected user lists that user's posts.
        new ResultSelectListener(results).commandAction(null);
        PostListScreen posts = (PostListScreen) waitFor(PostListScreen.class);
        assertEquals(prefix + 0, field(posts, "userName"));
        assertEquals(1, PostListScreen.getPostList(posts).size());
    }

    @Test
    public void postsScopeShowsTheMatchingPosts() throws Exception {
        String me = newUser();
        // A unique title, so exactly one post matches.
        String title = "tune" + (System.currentTimeMillis() % 100000);
        // Posted through the API before the app logs in as the same user.
        post(logIn(me), me, title);
        logInApp(me);
        Main.resetScreens(new PostListScreen());
        search(title, true);
        PostListScreen posts = (PostListScreen) waitFor(PostListScreen.class);
        // The list keeps the query it was opened for.
        assertEquals(title, field(posts, "searchQuery"));
        assertEquals(1, PostListScreen.getPostList(posts).size());
    }

    @Test
    public void emptyQueryAndNoResultsShowTheirMessages() throws Exception {
        logInApp(newUser());
        Main.resetScreens(new PostListScreen());
        // An empty query is refused with an alert, and the form stays on top.
        SearchFormScreen form = search("", false);
        assertEquals(Main.getTextLocal("SearchEmpty"), ((Label) field(shown(AlertHelper.class), "message")).getText());
        assertTrue(top() == form);
        // A unique name that no account has gives the no-results alert, again without leaving the
        // form.
        form = search("nobody" + System.currentTimeMillis(), false);
        assertEquals(Main.getTextLocal("ResultEmptySearch"), ((Label) field(shown(AlertHelper.class), "message")).getText());
        assertTrue(top() == form);
    }

    @Test
    public void failedPageOfUsersShowsTheNetworkFailure() throws Exception {
        String me = newUser();
        logInApp(me);
        Main.resetScreens(new PostListScreen());
        search(me, false);
        SearchScreen results = (SearchScreen) waitFor(SearchScreen.class);
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the next page's request fail; the old port is put
        // back whatever happens.
        System.setProperty("http.proxyPort", "1");
        try {
            command(results, "nextButton");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        Vector overlays = (Vector) field(results, "overlays");
        // The failure may show only after the command returns, so the test waits for up to 1 s.
        for (int i = 0; i < 10 && overlays.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Exactly one overlay, a Toast, must report the failure.
        assertTrue(overlays.size() == 1 && overlays.firstElement() instanceof Toast);
    }

    @Test
    public void allowedLocationGoesWithPostsChangeAndReblavs() throws Exception {
        // The position the app is given; the asserts read 1.5 as latitude and 2.5 as longitude.
        System.setProperty("stub.location", "1.5,2.5");
        String author = newUser();
        // Another user's post, so the new user's ALL list has a post to send on.
        post(logIn(author), author, "far");
        logInApp(newUser());
        // Location starts disabled, so tapping the checkbox has to ask first.
        Main.settings.setLocationEnabled(false);
        ProfileEditScreen screen = new ProfileEditScreen();
        Main.resetScreens(screen);
        BorderStyle box = ProfileEditScreen.getLocationCheckbox(screen);
        // The checkbox must be attached to the form for the tap to reach it.
        assertNotNull(field(box, "parent"));
        box.pointerReleased(0, 0);
        BaseForm prompt = shown(ConfirmDialog.class);
        // Accepting the prompt turns location on in the settings.
        prompt.fireCommand((Command) field(prompt, "yesCommand"));
        assertTrue(Main.settings.isLocationEnabled());
        // 8044 zero bytes serve as the audio; the title tells this post apart.
        PostComposeScreen compose = new PostComposeScreen(new byte[8044], "audio/x-wav", 1);
        PostComposeScreen.getTitleField(compose).setText("near");
        // Publishes on this thread, so the post is stored before the checks.
        new PostSubmitTask(compose).run();
        // Sends Change with location on, which the profile then holds as its latitude.
        new PostSubmitTask2(screen).run();
        assertEquals("1.5", serverProfile().get("latitude"));
        Main.settings.setStartView("ALL");
        PostListScreen list = new PostListScreen();
        // Sends the selected post of the ALL list on as this user, on this thread.
        new PostSendTask(list, (ContentInfo) PostListScreen.getPostList(list).getSelected()).run();
        String me = Main.settings.getUserName();
        ApiClient api = logIn(me);
        // The test reads mine[0] as the post sent from the list and mine[1] as the near post; both
        // must carry the position.
        Object[] mine = (Object[]) api.toHashtable(api.getPosts(me, "MINE", 0, 10, null)).get("posts");
        assertEquals("2.5", ((Hashtable) mine[0]).get("longitude"));
        assertEquals("1.5", ((Hashtable) mine[1]).get("latitude"));
    }
}
