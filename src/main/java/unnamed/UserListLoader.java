/*
 * Searches users one page at a time. The constructor opens a loading dialog with this loader as
 * its task. run queries the API, sets the screen's Next and Previous flags and appends up to limit
 * UserProfile rows. Any failure dismisses the dialog and shows a network failure toast.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class UserListLoader implements Runnable {
    private DraftSink resultList;
    private String userQuery;
    private SearchScreen screen;
    private int limit;
    private int offset;
    private final LoadingDialog loadingPanel;

    UserListLoader(DraftSink resultList, String userQuery, int offset, int limit, SearchScreen screen) {
        this.resultList = resultList;
        this.userQuery = userQuery;
        this.screen = screen;
        this.offset = offset;
        this.limit = limit;
        Text text = new Text(Main.resources.getImage("Loading"));
        text.getStyle().setMargin(0);
        this.loadingPanel = new LoadingDialog(text, this);
        this.loadingPanel.show("Center", true);
    }

    @Override
    public final void run() {
        try {
            try {
                // one extra user is requested to tell whether a next page exists
                Enumeration response = Main.apiClient.searchUsers(Main.settings.getUserName(), this.userQuery, "0", "0", this.offset, this.limit + 1, null);
                Hashtable responseHash = Main.apiClient.toHashtable(response);
                Object[] users = (Object[]) responseHash.get("users");
                // With limit 10, an 11th user means more exist: 11 results give hasNext true, and
                // only 10 rows are added.
                boolean hasNext = users.length > this.limit;
                boolean hasPrevious = this.offset > 0;
                this.screen.setNavigation(hasNext, hasPrevious);
                if (users.length > 0) {
                    // Called with false only when at least one user came back; with no users it is
                    // not called at all.
                    this.screen.markResultsLoaded(false);
                }
                for (int i = 0; i < users.length && i < this.limit; i++) {
                    Hashtable userData = (Hashtable) users[i];
                    UserProfile profile = new UserProfile(userData);
                    this.resultList.addItem(profile);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // The dialog is dismissed explicitly only on this failure path.
            this.loadingPanel.dismiss();
            Toast.show(Main.getTextLocal("NetworkFailure"));
        }
    }
}
