/*
 * Main post list screen. It picks the starting tab from settings, loads one page of posts through
 * a PostsRequest run by a loading dialog and fills a list whose rows start audio playback. It also
 * builds a menu that depends on paging, screen width and whether the user's own posts are listed.
 * On wide screens a navigation menu sits beside the list; Right opens a PostScreen detail view and
 * Left slides back. The player, progress tracker and current post are static, so every instance
 * and the playback helpers share them, and releaseResources stops them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import main.Main;

public final class PostListScreen extends Screen2 implements CommandListener {
    private DraftSink postList;
    /**
     * Created lazily by whichever constructor runs first, so all instances reuse one player.
     */
    private static MediaPlayerHolder player;
    private Command reloadCommand;
    private Command recordCommand;
    private Command profileCommand;
    private Command searchCommand;
    private Command timelineCommand;
    private Command exitCommand;
    private Command logoutCommand;
    private Command detailsCommand;
    private Command removeCommand;
    private Command languageCommand;
    private Command reportErrorCommand;
    private Command reportAbuseCommand;
    private String searchQuery = null;
    private String userName = null;
    /**
     * Index of the first post on the page, moved by pageSize; with pageSize 10, two Next presses
     * from the start give offset 20.
     */
    private int offset = 0;
    private int pageSize = 10;
    private boolean hasPrevious = false;
    private boolean hasNext = false;
    private boolean isOwnPosts = false;
    private Command previousCommand;
    private Command nextCommand;
    private static MediaProgressTracker progressTracker;
    private static ContentInfo currentPost = null;
    /**
     * Screens 240 pixels or wider get the side navigation menu; narrower ones get a header line
     * and extra Record, Search and Profile commands.
     */
    private final boolean isWideScreen = AppInit.getInstance().getDisplayWidth() >= 240;
    private Panel currentView = new BorderPanel();
    private boolean inPostView = false;
    private NavigationMenu postListView;
    private LoadingDialog loadingPanel;
    private LoadingDialog activeDialog;
    private Command followCommand;
    private Command unFollowCommand;
    private Command favoriteCommand;
    private Command unFavoriteCommand;
    private Command messageCommand;
    private Command answerCommand;
    private Command reblogCommand;
    private Command gustoCommand;
    private ToastPopup popup;
    private String resultKey;

    /**
     * Maps the start view to a tab index: TIMELINE 0, FAVORITE 1, POPULAR 2, anything else 0.
     */
    public PostListScreen() {
        if (Main.settings.getStartView().equals("TIMELINE")) {
            Main.settings.setSelectedTab(0);
        } else if (Main.settings.getStartView().equals("FAVORITE")) {
            Main.settings.setSelectedTab(1);
        } else if (Main.settings.getStartView().equals("POPULAR")) {
            Main.settings.setSelectedTab(2);
        } else {
            Main.settings.setSelectedTab(0);
        }
        if (player == null) {
            player = new MediaPlayerHolder();
        }
        Text text = new Text(Main.resources.getImage("Loading"));
        text.getStyle().setMargin(0);
        // This dialog runs every posts request that reloadPosts makes.
        this.loadingPanel = new LoadingDialog(text, 30000L);
        reloadPosts();
        initCommands();
        show();
    }

    /**
     * Reuses a dialog supplied by the caller and leaves the selected tab unchanged; if it is a
     * LoadingScreen, reloadPosts shows it through that subclass's own show.
     */
    public PostListScreen(LoadingDialog dialog) {
        if (player == null) {
            player = new MediaPlayerHolder();
        }
        this.loadingPanel = dialog;
        reloadPosts();
        initCommands();
        show();
    }

    /**
     * Lists the named user's posts under tab 3; reloadPosts passes the name into the header and
     * the request.
     */
    public PostListScreen(String userName, byte flag) {
        Main.settings.setSelectedTab(3);
        if (player == null) {
            player = new MediaPlayerHolder();
        }
        this.userName = userName;
        Text text = new Text(Main.resources.getImage("Loading"));
        text.getStyle().setMargin(0);
        this.loadingPanel = new LoadingDialog(text, 30000L);
        reloadPosts();
        initCommands();
        show();
    }

    /**
     * Lists posts that match the query, also under tab 3.
     */
    public PostListScreen(String searchQuery) {
        Main.settings.setSelectedTab(3);
        if (player == null) {
            player = new MediaPlayerHolder();
        }
        this.searchQuery = searchQuery;
        Text text = new Text(Main.resources.getImage("Loading"));
        text.getStyle().setMargin(0);
        this.loadingPanel = new LoadingDialog(text, 30000L);
        reloadPosts();
        initCommands();
        show();
    }

    /**
     * Clears and rebuilds the whole menu, so it can run after each reload or view switch without
     * duplicating entries.
     */
    private void initCommands() {
        if (Main.settings.getStartView().equals("MINE")) {
            this.isOwnPosts = true;
        }
        try {
            // Any exception while detaching is ignored, so the rebuild always proceeds; the
            // listener is attached again at the end.
            removeCommandListener(this);
        } catch (Exception e) {
        }
        removeAllCommands();
        this.reloadCommand = new Command(Main.getTextLocal("Reload"));
        this.followCommand = new Command(Main.getTextLocal("Follow"));
        this.unFollowCommand = new Command(Main.getTextLocal("unFollow"));
        this.favoriteCommand = new Command(Main.getTextLocal("Favorite"));
        this.unFavoriteCommand = new Command(Main.getTextLocal("unFavorite"));
        this.nextCommand = new Command(Main.getTextLocal("NextPosts"));
        this.previousCommand = new Command(Main.getTextLocal("PreviousPosts"));
        this.recordCommand = new Command(Main.getTextLocal("Record"));
        this.searchCommand = new Command(Main.getTextLocal("Search"));
        this.profileCommand = new Command(Main.getTextLocal("Profile"));
        this.reblogCommand = new Command(Main.getTextLocal("Reblav"));
        this.answerCommand = new Command(Main.getTextLocal("AnswerPost"));
        this.messageCommand = new Command(Main.getTextLocal("SendMessage"));
        this.timelineCommand = new Command(Main.getTextLocal("TimeLines"));
        this.detailsCommand = new Command(Main.getTextLocal("PostDetails"));
        this.gustoCommand = new Command(Main.getTextLocal("GustoNoGusto"));
        this.removeCommand = new Command(Main.getTextLocal("RemovePost"));
        this.languageCommand = new Command(Main.getTextLocal("Language"));
        this.reportErrorCommand = new Command(Main.getTextLocal("ReportError"));
        this.reportAbuseCommand = new Command(Main.getTextLocal("ReportAbuse"));
        this.exitCommand = new Command(Main.getTextLocal("Exit"));
        this.logoutCommand = new Command(Main.getTextLocal("Logout"));
        addCommand(this.reloadCommand);
        // Each insert goes at getCommandCount() - 1, just before the last entry, so Reload stays
        // last and the rest keep their order. Example: with only Reload, Next goes to index 0, and
        // Previous then goes to index 1, ahead of Reload.
        if (this.hasNext) {
            insertCommand(this.nextCommand, getCommandCount() - 1);
        }
        if (this.hasPrevious) {
            insertCommand(this.previousCommand, getCommandCount() - 1);
        }
        if (!this.isWideScreen) {
            insertCommand(this.recordCommand, getCommandCount() - 1);
            insertCommand(this.searchCommand, getCommandCount() - 1);
            insertCommand(this.profileCommand, getCommandCount() - 1);
        }
        insertCommand(this.reblogCommand, getCommandCount() - 1);
        insertCommand(this.answerCommand, getCommandCount() - 1);
        // Remove is offered only when the start view is MINE.
        if (this.isOwnPosts) {
            insertCommand(this.removeCommand, getCommandCount() - 1);
        }
        insertCommand(this.gustoCommand, getCommandCount() - 1);
        insertCommand(this.messageCommand, getCommandCount() - 1);
        insertCommand(this.timelineCommand, getCommandCount() - 1);
        insertCommand(this.detailsCommand, getCommandCount() - 1);
        insertCommand(this.languageCommand, getCommandCount() - 1);
        insertCommand(this.reportErrorCommand, getCommandCount() - 1);
        insertCommand(this.reportAbuseCommand, getCommandCount() - 1);
        insertCommand(this.exitCommand, getCommandCount() - 1);
        insertCommand(this.logoutCommand, getCommandCount() - 1);
        addCommandListener(this);
    }

    @Override
    public final void commandAction(CommandEvent evt) {
        ContentInfo answerPost;
        ContentInfo messagePost;
        // All commands are ignored while the player reports status 0.
        if (player.getStatus() == 0) {
            return;
        }
        Command command = evt.getCommand();
        if (command.equals(this.reloadCommand)) {
            reloadScreen();
        }
        if (command.equals(this.searchCommand)) {
            Main.loadNewScreen(new SearchFormScreen());
        }
        if (command.equals(this.previousCommand)) {
            // Offset 10 becomes 0 and stays; offset 5 becomes -5 and is clamped to 0. hasPrevious
            // is set here only while the result stays positive.
            this.offset -= this.pageSize;
            if (this.offset > 0) {
                this.hasPrevious = true;
            } else if (this.offset < 0) {
                this.offset = 0;
            }
            reloadScreen();
        }
        if (command.equals(this.nextCommand)) {
            // The new offset is at least pageSize, so Previous always becomes available.
            this.offset += this.pageSize;
            this.hasPrevious = true;
            reloadScreen();
        }
        if (command.equals(this.recordCommand)) {
            // Recording is offered if the recorder supports any of these MIME types; they are
            // tried in order and the search stops at the first match.
            String[] formats = {"audio/mp3", "audio/x-wav", "audio/amr", "audio/amr-wb", "audio/x-amr", "audio/wav", "audio/3gpp", "audio/3gp", "audio"};
            boolean supported = false;
            int i = 0;
            while (true) {
                if (i < formats.length) {
                    if (!AudioRecorder.isSupported(formats[i])) {
                        i++;
                    } else {
                        supported = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!supported) {
                Main.loadNewScreen(new MessageScreen(Main.getTextLocal("NoAudioRecordSupport")));
            } else {
                Main.loadNewScreen(new AudioRecordScreen());
            }
        }
        if (command.equals(this.profileCommand)) {
            Main.loadNewScreen(new ProfileEditScreen());
        }
        // Commands that act on the selected post need a non-empty list.
        if (command.equals(this.detailsCommand) && this.postList.size() > 0) {
            openPostDetails();
        }
        if (command.equals(this.timelineCommand)) {
            reloadScreen();
            Main.loadNewScreen(new TimelineSelectScreen());
        }
        if (command.equals(this.removeCommand) && this.postList.size() > 0) {
            Main.loadNewScreen(new Screen(((ContentInfo) this.postList.getSelected()).getContentId()));
        }
        if (command.equals(this.followCommand)) {
            try {
                follow();
            } catch (Exception e) {
            }
        }
        if (command.equals(this.gustoCommand) && this.postList.size() > 0) {
            // The selected index is read before the reload and reapplied after it, then the detail
            // view opens for that index.
            int selected = this.postList.getSelectedIndex();
            reloadScreen();
            this.postList.setSelectedIndex(selected);
            openPostDetails();
        }
        if (command.equals(this.logoutCommand)) {
            try {
                try {
                    // Logout goes ahead even if the server call or its status check throws: the
                    // logout flag, player release and move to the login screen always run.
                    Enumeration enumeration = Main.apiClient.logOff(Main.settings.getUserName(), null);
                    ApiClient.getStatusCode(enumeration);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            Main.setLogout(true);
            releaseResources();
            try {
                Main.resetScreens(new LoginScreen());
            } catch (Throwable th) {
            }
        }
        if (command.equals(this.unFollowCommand)) {
            try {
                try {
                    // On status 0 the row is marked as not followed and Follow replaces Unfollow
                    // at index 0; any other status or exception only shows a toast.
                    Enumeration enumeration = Main.apiClient.unfollowUser(Main.settings.getUserName(), ((ContentInfo) this.postList.getSelected()).getAttribute("loginName"), null);
                    if (ApiClient.getStatusCode(enumeration) == 0) {
                        ContentInfo userProfile = (ContentInfo) this.postList.getSelected();
                        userProfile.setFollower(false);
                        removeCommand(this.unFollowCommand);
                        insertCommand(this.followCommand, 0);
                    } else {
                        Toast.show("API ERROR - unFollow");
                    }
                } catch (Exception e) {
                    Toast.show("API ERROR - unFollow");
                }
            } catch (Exception e) {
            }
        }
        if (command.equals(this.favoriteCommand)) {
            try {
                try {
                    // On status 0 Unfavorite replaces Favorite at index 1, the slot that
                    // openPostDetails uses for this pair.
                    Enumeration enumeration = Main.apiClient.favoritePost(Main.settings.getUserName(), ((ContentInfo) this.postList.getSelected()).getAttribute("contentID"), null);
                    if (ApiClient.getStatusCode(enumeration) == 0) {
                        Toast.show(Main.getTextLocal("FavoriteAdded"));
                        ContentInfo post = (ContentInfo) this.postList.getSelected();
                        post.setFavorite(true);
                        removeCommand(this.favoriteCommand);
                        insertCommand(this.unFavoriteCommand, 1);
                    } else {
                        Toast.show("API ERROR - favorite");
                    }
                } catch (Exception e) {
                    Toast.show("API ERROR - favorite");
                }
            } catch (Exception e) {
            }
        }
        if (command.equals(this.unFavoriteCommand)) {
            try {
                try {
                    Enumeration enumeration = Main.apiClient.unfavoritePost(Main.settings.getUserName(), ((ContentInfo) this.postList.getSelected()).getAttribute("contentID"), null);
                    if (ApiClient.getStatusCode(enumeration) == 0) {
                        Toast.show(Main.getTextLocal("FavoriteRemoved"));
                        ContentInfo post = (ContentInfo) this.postList.getSelected();
                        post.setFavorite(false);
                        removeCommand(this.unFavoriteCommand);
                        insertCommand(this.favoriteCommand, 1);
                    } else {
                        Toast.show("API ERROR - unFavorite");
                    }
                } catch (Exception e) {
                    Toast.show("API ERROR - unFavorite");
                }
            } catch (Exception e) {
            }
        }
        if (command.equals(this.languageCommand)) {
            Main.loadNewScreen(new LanguageScreen());
        }
        if (command.equals(this.reportErrorCommand)) {
            reloadScreen();
            Main.loadNewScreen(new ErrorReportScreen());
        }
        if (command.equals(this.reportAbuseCommand)) {
            reloadScreen();
            Main.loadNewScreen(new AbuseReportScreen());
        }
        if (command.equals(this.exitCommand)) {
            Main.main.notifyDestroyed();
        }
        // Both the message and answer branches stop playback and drop cached images before opening
        // the recorder; byte 2 here and 1 in the answer branch tell the two kinds apart for
        // AudioRecordScreen.
        if (command == this.messageCommand && (messagePost = (ContentInfo) this.postList.getSelected()) != null) {
            clearComponents();
            clearCache();
            System.gc();
            Main.loadNewScreen(new AudioRecordScreen(messagePost.getContentId(), (byte) 2, messagePost.getUsername()));
            System.out.println(new StringBuffer().append("getContentId    ").append(messagePost.getContentId()).append(" getUsername ").append(messagePost.getUsername()).toString());
        }
        if (command == this.answerCommand && (answerPost = (ContentInfo) this.postList.getSelected()) != null) {
            clearComponents();
            clearCache();
            System.gc();
            Main.loadNewScreen(new AudioRecordScreen(answerPost.getContentId(), (byte) 1, answerPost.getUsername()));
            System.out.println(new StringBuffer().append("getContentId    ").append(answerPost.getContentId()).append(" getUsername ").append(answerPost.getUsername()).toString());
        }
        if (command == this.reblogCommand) {
            ContentInfo reblogPost = (ContentInfo) this.postList.getSelected();
            if (reblogPost != null) {
                // Preset to "failed", so unless the task changes it through setResultKey the toast
                // reports failure. The key is read right after show returns; "success" opens a
                // fresh list.
                this.resultKey = "failed";
                PostSendTask task = new PostSendTask(this, reblogPost);
                this.loadingPanel.setTask(task);
                this.loadingPanel.show("Center", true);
                if (this.resultKey.equals("success")) {
                    Main.resetScreens(new PostListScreen());
                } else {
                    Toast.show(Main.getTextLocal(this.resultKey));
                }
            }
        }
    }

    public final void buildContent() {
        reloadPosts();
    }

    /**
     * Rebuilds the screen: it makes a new list whose selection starts playback and adds a header
     * or navigation menu. It then runs the posts request in the loading dialog, adds the rows and
     * rebuilds the menu from the request's paging flags.
     */
    public final void reloadPosts() {
        ImageLoader.interrupt();
        setLayout(new Layout(2));
        this.postList = new DraftSink();
        this.postList.setSelectedIndex(0);
        MessageItem renderer = new MessageItem();
        this.postList.setRenderer(renderer);
        this.postList.addListener(new PlaybackSelectListener(this));
        Text text = null;
        // The header prefers the search query, then the user name, then the configured list name.
        if (this.searchQuery != null) {
            text = new Text(new StringBuffer().append(Main.getTextLocal("Searched: ")).append(this.searchQuery).toString());
        } else if (this.userName != null) {
            text = new Text(new StringBuffer().append(Main.getTextLocal("User")).append(": ").append(this.userName).toString());
        } else {
            text = new Text(new StringBuffer().append(Main.getTextLocal("Lists: ")).append(Main.getTextLocal(Main.settings.getStartView())).toString());
        }
        text.getStyle().setMargin(0);
        text.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        text.getStyle().setFgColor(244732);
        text.setFocusable(false);
        if (!this.isWideScreen) {
            add(text);
            add(this.postList);
        } else {
            // A reload always returns to the list, so the detail flag is cleared; the popup is
            // created once and kept across reloads.
            this.inPostView = false;
            this.postListView = new NavigationMenu(Main.settings.getSelectedTab());
            if (this.popup == null) {
                this.popup = new ToastPopup(this);
            }
            this.postListView.setPopup(this.popup);
            this.postListView.setNextFocus(this.postList);
            this.postList.setPreviousFocus(this.postListView);
            this.postList.setLeftFocus(this.postListView);
            this.postList.setRightFocus(this.postListView);
            add(this.postListView);
            add(this.postList);
        }
        PostsRequest request = new PostsRequest(this.searchQuery, this.userName, this.offset, this.pageSize);
        this.loadingPanel.setTask(request);
        // A LoadingScreen uses its own show, while a plain dialog is shown centred; the request's
        // results are read only after show returns.
        if (this.loadingPanel instanceof LoadingScreen) {
            ((LoadingScreen) this.loadingPanel).show();
        } else {
            this.loadingPanel.show("Center", true);
        }
        // an empty timeline falls back to the posts of everyone
        if (request.getPosts().length == 0 && Main.settings.getStartView().equals("TIMELINE")) {
            request = new PostsRequest(this.searchQuery, this.userName, "ALL", this.offset, this.pageSize);
            this.loadingPanel.setTask(request);
            if (this.loadingPanel instanceof LoadingScreen) {
                ((LoadingScreen) this.loadingPanel).show();
            } else {
                this.loadingPanel.show("Center", true);
            }
        }
        addPosts(request.getPosts());
        // The paging flags come from the request that filled the list, and initCommands then adds
        // Next and Previous to match them.
        this.hasNext = request.hasNext();
        this.hasPrevious = request.hasPrevious();
        initCommands();
        // The command bar is added after the list, and focus runs list, command bar, navigation
        // menu; on narrow screens that menu is null.
        add(getCommandBar());
        this.postList.setNextFocus(getCommandBar());
        getCommandBar().setNextFocus(this.postListView);
    }

    @Override
    public final void keyPressed(int keycode) {
        // Right on a focused, non-empty list opens the selected post. Left leaves the detail view
        // only while PostScreen.leftGoesBack is set and focus is on the detail view or on none of
        // the list components. Other keys go to the base handler.
        int gameAction = AppInit.getInstance().getGameAction(keycode);
        if (gameAction == Canvas.RIGHT && this.postList.hasFocus() && !this.inPostView && this.postList.size() > 0) {
            openPostDetails();
            return;
        }
        if (gameAction == Canvas.LEFT && ((this.currentView.hasFocus() || (!this.currentView.hasFocus() && !this.postList.hasFocus() && (this.postListView == null || !this.postListView.hasFocus()))) && this.inPostView && PostScreen.leftGoesBack)) {
            System.out.println(new StringBuffer().append("787787897878787878787878= ").append(PostScreen.leftGoesBack).toString());
            this.inPostView = false;
            // Slides back the other way; initCommands then drops the Follow and Favorite entries
            // that openPostDetails added.
            switchComponent(this.currentView, this.postList, TransitionFactory.slide(0, true, 300));
            if (this.isWideScreen) {
                this.postListView.setNextFocus(this.postList);
            }
            this.postList.requestFocus();
            initCommands();
            return;
        }
        super.keyPressed(keycode);
    }

    /**
     * Replaces the list with a PostScreen for the selected row, which must exist. On wide screens
     * it routes focus to the like or expand button, depending on PostScreen.avatarDisabled. Then
     * it adds Follow or Unfollow at index 0 unless the post is the user's own, adds Favorite or
     * Unfavorite at index 1 and removes Details.
     */
    private void openPostDetails() {
        this.inPostView = true;
        this.currentView = new PostScreen((ContentInfo) this.postList.getSelected());
        switchComponent(this.postList, this.currentView, TransitionFactory.slide(0, false, 300));
        if (this.isWideScreen) {
            this.currentView.setPreviousFocus(this.postListView);
            this.currentView.setNextFocus(this.postListView);
            if (PostScreen.avatarDisabled) {
                this.postListView.setLeftFocus(PostScreen.likeButton);
                this.postListView.setNextFocus(PostScreen.likeButton);
            } else {
                this.postListView.setLeftFocus(PostScreen.expandButton);
                this.postListView.setNextFocus(PostScreen.expandButton);
            }
        }
        this.currentView.requestFocus();
        if (!((ContentInfo) this.postList.getSelected()).getAttribute("loginName").equals(Main.settings.getUserName())) {
            insertCommand(((ContentInfo) this.postList.getSelected()).isFollower() ? this.unFollowCommand : this.followCommand, 0);
        }
        insertCommand(((ContentInfo) this.postList.getSelected()).isFavorite() ? this.unFavoriteCommand : this.favoriteCommand, 1);
        removeCommand(this.detailsCommand);
        repaint();
    }

    /**
     * Adds at most pageSize rows, even when the server returns more, and each element must be a
     * Hashtable. Rows whose images are not cached are passed to ImageLoader.start as one array,
     * and the call is skipped when there are none.
     */
    private void addPosts(Object[] array) {
        Vector vector = new Vector();
        System.out.println(new StringBuffer().append(" array.length = ").append(array.length).toString());
        System.out.println(new StringBuffer().append(" NUMPOST = ").append(this.pageSize).toString());
        for (int i = 0; i < array.length && i < this.pageSize; i++) {
            Hashtable data = (Hashtable) array[i];
            ContentInfo model = new ContentInfo(data, true);
            this.postList.addItem(model);
            if (model.isCacheMiss()) {
                vector.addElement(model);
            }
        }
        if (vector.size() > 0) {
            ContentInfo[] posts = new ContentInfo[vector.size()];
            vector.copyInto(posts);
            ImageLoader.start(this.postList, posts);
        }
    }

    /**
     * Counterpart of the unfollow branch: status 0 marks the row as followed and puts Unfollow at
     * index 0 in place of Follow; failures only show a toast.
     */
    private void follow() {
        try {
            Enumeration enumeration = Main.apiClient.followUser(Main.settings.getUserName(), ((ContentInfo) this.postList.getSelected()).getAttribute("loginName"), null);
            if (ApiClient.getStatusCode(enumeration) == 0) {
                ContentInfo userProfile = (ContentInfo) this.postList.getSelected();
                userProfile.setFollower(true);
                removeCommand(this.followCommand);
                insertCommand(this.unFollowCommand, 0);
            } else {
                Toast.show("API ERROR - follow");
            }
        } catch (Exception e) {
            Toast.show("API ERROR - follow");
        }
    }

    /** Before the recorder opens: a playing post stops; the rows stay, so Back shows the list as it was. */
    private void clearComponents() {
        releaseResources();
    }

    /** Drops the images kept for later rows; the rows keep the ones they show. */
    private void clearCache() {
        ImageCache.clear();
    }

    /**
     * Acts on the shared static state. It closes the player only while a post is current and stops
     * the tracker if one exists; currentPost itself stays set.
     */
    public static void releaseResources() {
        if (currentPost != null) {
            currentPost.setPlaying(false);
            player.close();
        }
        if (progressTracker != null) {
            progressTracker.stop();
        }
    }

    /**
     * Static accessors give the package's playback and task classes access to private and static
     * state; each setter returns the value it stored.
     */
    static String setResultKey(PostListScreen screen, String key) {
        screen.resultKey = key;
        return key;
    }

    static DraftSink getPostList(PostListScreen screen) {
        return screen.postList;
    }

    static ContentInfo getCurrentPost() {
        return currentPost;
    }

    static MediaPlayerHolder getPlayer() {
        return player;
    }

    static ContentInfo setCurrentPost(ContentInfo post) {
        currentPost = post;
        return post;
    }

    static LoadingDialog setActiveDialog(PostListScreen screen, LoadingDialog dialog) {
        screen.activeDialog = dialog;
        return dialog;
    }

    static LoadingDialog getActiveDialog(PostListScreen screen) {
        return screen.activeDialog;
    }

    static MediaProgressTracker getProgressTracker() {
        return progressTracker;
    }

    static MediaProgressTracker setProgressTracker(MediaProgressTracker tracker) {
        progressTracker = tracker;
        return tracker;
    }
}
