/*
 * Fetches one page of posts as a Runnable, then exposes the result through getters that are
 * meaningful only after run returns. The userId and user pair picks the request: topic posts for
 * the board, posts by name, or posts by user id with the session key.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class PostFetcher implements Runnable {
	private String userId;
	private String user;

	private int page;
	private int pageSize;
	private Object[] posts;
	private boolean hasMorePages;
	private boolean paged;
	private final String boardId;

	public PostFetcher(String userId, String user, int pageSize, int page) {
		// Falls back to the board id from the application settings.
		this(userId, user, Main.settings.getBoardId(), pageSize, page);
	}
	
	public PostFetcher(String userId, String user, String boardId, int pageSize, int page) {
		this.userId = userId;
		this.user = user;
		this.boardId = boardId;
		this.pageSize = pageSize;
		this.page = page;
	}
	
	public final void run() {
		try {
			try {
				Enumeration en;
				if (userId == null && user == null) { //topic
					en = Main.apiClient
					.fetchTopicPosts(Main.settings.getSessionKey(), boardId, pageSize, page + 1, null);
				} else if(userId == null && user != null){
					en = Main.apiClient.fetchUserPosts(user, "MINE", pageSize, page + 1, null);
				} else {
					en = Main.apiClient
					.fetchUserPosts(Main.settings.getSessionKey(), userId, pageSize, page + 1, null);		
				}
				
				final Hashtable response = Main.apiClient.parse(en);
				final Object objs[] = (Object[]) response.get("posts");
				// For example, with a page size of 20, twenty returned posts set hasMorePages and
				// nineteen clear it.
				if (objs.length >= pageSize)
					hasMorePages = true;
				else
					hasMorePages = false;
				if (pageSize > 0)
					paged = true;
				else
					paged = false;
				this.posts = objs;
			} catch (final Exception e) {
				AlertHelper.showError(Main.getTextLocal("NetworkFailure"));
			}
		} catch (final Exception e) {
			((ProgressDialog) null).dispose();
			AlertHelper.showError(Main
					.getTextLocal("NetworkFailure"));
		}
	}

	public final boolean hasMore() {
		return hasMorePages;
	}

	public final boolean isPaged() {
		return paged;
	}

	public final Object[] getPosts() {
		return posts;
	}

}
