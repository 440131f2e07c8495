/*
 * Drives the app's post-list screen against the server that the tests log in to, checking results
 * both in screen fields and in the server's own copy of a post. Class setup creates one author
 * with eleven posts. Each test then logs a fresh user into the MIDlet, resets the screens to a
 * PostListScreen on a chosen start view, and fires its commands through the reflective helpers.
 * Settings and the screen stack are global to the MIDlet, so each test sets its own start view
 * before it reads the list. The static author and lastPost carry the setup's data into the follow,
 * favorite and row tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.*;

import java.util.Hashtable;
import java.util.List;

import main.Main;

import org.junit.BeforeClass;
import org.junit.Test;

/** The timeline and the jobs on its posts. */
public class TimelineTest {
    /**
     * Login name of the user who wrote the eleven setup posts; tests follow this user and put the
     * name into hand-built post data.
     */
    private static String author;
    /**
     * Id returned by the last setup post, used where a test needs a post id the server knows.
     */
    private static int lastPost;

    @BeforeClass
    public static void start() throws Exception {
        // The MIDlet must be running before any screen is built.
        midlet();
        author = newUser();
        ApiClient api = logIn(author);
        // Eleven posts, one more than the ten rows the paging test sees on a page, so the first
        // page has a next page.
        for (int i = 0; i < 11; i++) {
            lastPost = post(api, author, "blav " + i);
        }
    }

    /** A new user, who follows nobody, logged in on the MIDlet and looking at the list. */
    private static PostListScreen timeline(String list) throws Exception {
        // Logs in a new user each time, so the list of followed users starts empty; the previous
        // test's screens are replaced.
        logInApp(newUser());
        // The start view is set before the screen is created, so the new PostListScreen shows the
        // chosen list.
        Main.settings.setStartView(list);
        Main.resetScreens(new PostListScreen());
        return (PostListScreen) top();
    }

    private static ContentInfo selected(PostListScreen screen) {
        return (ContentInfo) PostListScreen.getPostList(screen).getSelected();
    }

    /** The post as the server shows it to the logged-in user. */
    private static Hashtable serverPost(int id) throws Exception {
        // Logs in through the API as the user the MIDlet is logged in as, so flags such as like
        // and isFavorite are the ones that user sees.
        String me = Main.settings.getUserName();
        ApiClient api = logIn(me);
        // Reads the ALL list from offset 0 with a limit of 100, so a post outside that window is
        // not found.
        Object[] posts = (Object[]) api.toHashtable(api.getPosts(me, "ALL", 0, 100, null)).get("posts");
        for (int i = 0; i < posts.length; i++) {
            // The contentID value goes through toString and is compared as text, whatever type the
            // response holds.
            if (String.valueOf(id).equals(((Hashtable) posts[i]).get("contentID").toString())) {
                return (Hashtable) posts[i];
            }
        }
        // Null when the id is not among those posts; callers that call get on the result then
        // throw a NullPointerException.
        return null;
    }

    @Test
    public void emptyTimelineFallsBackToAllAndPages() throws Exception {
        // The new user follows nobody, yet ten rows appear because the screen falls back to all
        // posts.
        PostListScreen screen = timeline("TIMELINE");
        assertEquals(10, PostListScreen.getPostList(screen).size());
        assertEquals(Boolean.TRUE, field(screen, "hasNext"));
        // The next page moves the offset by one page, from 0 to 10.
        command(screen, "nextCommand");
        assertEquals(Integer.valueOf(10), field(screen, "offset"));
        assertEquals(Boolean.TRUE, field(screen, "hasPrevious"));
        // Going back to offset 0 clears hasPrevious.
        command(screen, "previousCommand");
        assertEquals(Boolean.FALSE, field(screen, "hasPrevious"));
        // A fresh user has no favorites, and this list does not fall back.
        assertEquals(0, PostListScreen.getPostList(timeline("FAVORITE")).size());
    }

    @Test
    public void chosenListReloadsTheTimeline() throws Exception {
        command(timeline("TIMELINE"), "timelineCommand");
        TimelineSelectScreen select = (TimelineSelectScreen) waitFor(TimelineSelectScreen.class);
        SingleSelectGroup types = (SingleSelectGroup) field(select, "typeChoice");
        // Picks item 6 of the type choice; the start-view check below expects it to be the MINE
        // list.
        types.setSelectedItem(types.getItem(6));
        command(select, "selectCommand");
        // The new user has no posts of their own, so the reloaded list is empty.
        assertEquals(0, PostListScreen.getPostList((PostListScreen) waitFor(PostListScreen.class)).size());
        assertEquals("MINE", Main.settings.getStartView());
        // Menu listeners are built with a null screen and fired with a null event; this one
        // switches the start view to FAVORITE.
        new FavoriteMenuListener(null).commandAction(null);
        assertEquals("FAVORITE", Main.settings.getStartView());
        new RecordMenuListener(null).commandAction(null);
        // shown checks that the record menu opened the audio recording screen.
        shown(AudioRecordScreen.class);
    }

    @Test
    public void selectingAPostPlaysItAndAgainStopsIt() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        PlaybackSelectListener select = new PlaybackSelectListener(screen);
        // The first select starts playback of the selected post; start is asynchronous, so the
        // loop polls up to 100 times at 100 ms, about ten seconds.
        select.commandAction(null);
        ContentInfo post = PostListScreen.getCurrentPost();
        for (int i = 0; i < 100 && !post.isStarted(); i++) {
            Thread.sleep(100);
        }
        assertTrue(post.isPlaying());
        assertTrue(post.isStarted());
        // timesPlayed of 1 on the server shows the play was reported.
        assertEquals("1", serverPost(post.getContentId()).get("timesPlayed").toString());
        // A second select on the same post stops it, and the player then reports status 1.
        select.commandAction(null);
        assertFalse(post.isPlaying());
        assertEquals(1, PostListScreen.getPlayer().getStatus());
    }

    @Test
    public void detailsSlideInAndLeftGoesBack() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        command(screen, "detailsCommand");
        assertEquals(Boolean.TRUE, field(screen, "inPostView"));
        // leftGoesBack is static and stays set for later tests; with it set, key -3 closes the
        // post view.
        PostScreen.leftGoesBack = true;
        screen.keyPressed(-3);
        assertEquals(Boolean.FALSE, field(screen, "inPostView"));
    }

    @Test
    public void likeDislikeOpensTheSelectedPostAndAnEmptyListNoPost() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        // Selects the third row, so the check proves the opened post is the selected one and not
        // the first.
        PostListScreen.getPostList(screen).setSelectedIndex(2);
        int id = selected(screen).getContentId();
        command(screen, "gustoCommand");
        assertEquals(id, PostScreen.getPost((PostScreen) field(screen, "currentView")).getContentId());
        // MINE is empty for a new user; gusto and remove with no post must leave the list screen
        // on top without a post view.
        screen = timeline("MINE");
        PostListScreen.getPostList(screen).requestFocus();
        screen.keyPressed(-4);
        command(screen, "gustoCommand");
        command(screen, "removeCommand");
        assertEquals(Boolean.FALSE, field(screen, "inPostView"));
        assertTrue(top() == screen);
    }

    @Test
    public void rowsShowEachPostsDateAndPlayBeforeTheDurationIsKnown() throws Exception {
        // Builds two rows: the first has no dates and position 500, the second has publish time
        // 100 and server time 160.
        MessageItem row = new MessageItem();
        Hashtable data = new Hashtable();
        data.put("loginName", author);
        data.put("contentName", "blav");
        data.put("profileImageUrlDynamic", "");
        data.put("contentLength", "00:00:01");
        ContentInfo undated = new ContentInfo(data, true);
        undated.setPosition(500);
        row.createWidget(new DraftSink(), undated, 0, true);
        // The same Hashtable is reused, so the second post carries every earlier field plus the
        // two Unix times.
        data.put("publishDateUnix", "100");
        data.put("serverDateUnix", "160");
        row.createWidget(new DraftSink(), new ContentInfo(data, true), 1, false);
        // Only the last row's dateLabel is checked; the first row passes if createWidget does not
        // throw.
        assertTrue(((Text) field(row, "dateLabel")).isVisible());
    }

    @Test
    public void likeAndDislikeReachTheServer() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        // LikeCommand and DislikeAltCommand act on a PostScreen built around the selected post.
        PostScreen details = new PostScreen(selected(screen));
        int id = selected(screen).getContentId();
        new LikeCommand(details).commandAction(null);
        assertEquals("LIKE", serverPost(id).get("like").toString());
        new DislikeAltCommand(details).commandAction(null);
        assertEquals("UNLIKE", serverPost(id).get("like").toString());
    }

    @Test
    public void followAndFavoriteChangeOnlyWhenTheServerAgrees() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        command(screen, "detailsCommand");
        ContentInfo post = selected(screen);
        // Edits the post's attributes table in place so that it points at user nobody and post
        // 99999; follow and favorite must then fail and leave both flags false.
        Hashtable attributes = (Hashtable) field(post, "attributes");
        attributes.put("loginName", "nobody");
        attributes.put("contentID", "99999");
        command(screen, "followCommand");
        command(screen, "favoriteCommand");
        assertFalse(post.isFollower());
        assertFalse(post.isFavorite());
        // Pointing back at the real author and last post lets both commands succeed.
        attributes.put("loginName", author);
        attributes.put("contentID", String.valueOf(lastPost));
        command(screen, "followCommand");
        command(screen, "favoriteCommand");
        assertTrue(post.isFollower());
        assertTrue(post.isFavorite());
        assertEquals("true", serverPost(lastPost).get("isFavorite").toString());
        command(screen, "unFollowCommand");
        command(screen, "unFavoriteCommand");
        assertFalse(post.isFollower());
        assertFalse(post.isFavorite());
    }

    @Test
    public void reblavResetsTheListOrNamesTheFailure() throws Exception {
        PostListScreen screen = timeline("TIMELINE");
        Hashtable unknown = new Hashtable();
        unknown.put("contentID", "99999");
        // Run on the calling thread with post 99999, the send task records UnableToPost as the
        // screen's result key.
        new PostSendTask(screen, new ContentInfo(unknown, true)).run();
        assertEquals("UnableToPost", field(screen, "resultKey"));
        // Reblogging the real selected post records success and leaves another screen on top.
        command(screen, "reblogCommand");
        assertEquals("success", field(screen, "resultKey"));
        assertTrue(top() != screen);
    }

    @Test
    public void deletingOwnPostRemovesIt() throws Exception {
        // A fresh owner with exactly one post, so MINE holds one row before the removal and none
        // after it.
        String owner = newUser();
        post(logIn(owner), owner, "mine");
        logInApp(owner);
        Main.settings.setStartView("MINE");
        Main.resetScreens(new PostListScreen());
        command((PostListScreen) top(), "removeCommand");
        // Fires ExitCommandListener on the screen that removal brings up; the list shown
        // afterwards must be empty.
        new ExitCommandListener((Screen) waitFor(Screen.class)).commandAction(null);
        assertEquals(0, PostListScreen.getPostList((PostListScreen) waitFor(PostListScreen.class)).size());
    }

    @Test
    public void reportsReachTheReportUrl() throws Exception {
        // Loads the server class by name and reads its static reports list, so the test counts the
        // requests that arrive there.
        List reports = (List) Class.forName("StandInServer").getField("reports").get(null);
        int before = reports.size();
        AbuseReportScreen abuse = new AbuseReportScreen();
        ((Label) field(abuse, "commentField")).setText("spam");
        // Both screens go through submitFromScreen; delivery is asynchronous, so the loop waits up
        // to about ten seconds for two new entries.
        AbuseReportScreen.submitFromScreen(abuse);
        ErrorReportScreen error = new ErrorReportScreen();
        ((Label) field(error, "commentField")).setText("crash");
        AbuseReportScreen.submitFromScreen(error);
        for (int i = 0; i < 100 && reports.size() < before + 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(before + 2, reports.size());
        // The recorded text must hold abuse=spam and error=crash, so the screen type decides the
        // field name.
        assertTrue(reports.toString().contains("abuse=spam"));
        assertTrue(reports.toString().contains("error=crash"));
    }

    @Test
    public void sponsorButtonShowsTheAdImage() throws Exception {
        // A MessageScreen with empty text must still get an icon on its image button.
        assertNotNull(new MessageScreen("").getImageButton().getIcon());
    }
}
