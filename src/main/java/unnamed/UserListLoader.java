package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class UserListLoader implements Runnable {
    private DraftSink postList;
    private String userQuery;
    private SearchScreen listener;
    private int limit;
    private int offset;
    private final LoadingDialog loadingPanel;

    UserListLoader(DraftSink postList, String userQuery, int offset, int limit, SearchScreen listener) {
        this.postList = postList;
        this.userQuery = userQuery;
        this.listener = listener;
        this.offset = offset;
        this.limit = limit;
        Text text = new Text(Main.resources.getString("Loading"));
        text.getStyle().setMargin(0);
        this.loadingPanel = new LoadingDialog(text, this);
        this.loadingPanel.show("Center", true);
    }

    @Override
    public final void run() {
        try {
            try {
                // one extra user is requested to tell whether a next page exists
                Enumeration posts = Main.apiClient.searchUsers(Main.settings.getUserName(), this.userQuery, "0", "0", this.offset, this.limit + 1, null);
                Hashtable responseHash = Main.apiClient.toHashtable(posts);
                Object[] postsArray = (Object[]) responseHash.get("users");
                boolean hasNext = postsArray.length > this.limit;
                boolean hasPrevious = this.offset > 0;
                this.listener.setNavigation(hasNext, hasPrevious);
                if (postsArray.length > 0) {
                    this.listener.markResultsLoaded(false);
                }
                for (int i = 0; i < postsArray.length && i < this.limit; i++) {
                    Hashtable postData = (Hashtable) postsArray[i];
                    UserProfile profile = new UserProfile(postData);
                    this.postList.addItem(profile);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            this.loadingPanel.dismiss();
            Toast.show(Main.getTextLocal("NetworkFailure"));
        }
    }
}
