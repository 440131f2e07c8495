package unnamed;

import java.util.Enumeration;

import main.Main;

/**
 * Fetches one page of posts: the search results for a query, the posts of one
 * user, or a list of the logged-in user (TIMELINE, FAVORITE, ALL, ...). Asks for
 * one post more than the page to know whether a next page exists.
 */
public final class PostsRequest implements Runnable {
    private final String searchQuery;
    private final String userName;
    private final String filterType;
    private final int offset;
    private final int pageSize;
    private Object[] posts = new Object[0];

    public PostsRequest(String searchQuery, String userName, int offset, int pageSize) {
        this(searchQuery, userName, Main.settings.getStartView(), offset, pageSize);
    }

    public PostsRequest(String searchQuery, String userName, String filterType, int offset, int pageSize) {
        this.searchQuery = searchQuery;
        this.userName = userName;
        this.filterType = filterType;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    public final void run() {
        try {
            Enumeration response;
            if (searchQuery != null) {
                response = Main.apiClient.searchPosts(Main.settings.getUserName(), searchQuery, offset, pageSize + 1, null);
            } else if (userName != null) {
                response = Main.apiClient.getPosts(userName, "MINE", offset, pageSize + 1, null);
            } else {
                response = Main.apiClient.getPosts(Main.settings.getUserName(), filterType, offset, pageSize + 1, null);
            }
            Object[] result = (Object[]) Main.apiClient.toHashtable(response).get("posts");
            if (result != null) {
                posts = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Object[] getPosts() {
        return posts;
    }

    public final boolean hasNext() {
        return posts.length > pageSize;
    }

    public final boolean hasPrevious() {
        return offset > 0;
    }
}
