/*
 * Background job that republishes a content item as a post through ApiClient.uploadPost. It sends
 * the item's duration, title, tags and content id, plus the device position when location is
 * enabled and the platform location API is present. The outcome is left on the post list screen as
 * a result key: "success", "UnableToPost", "NetworkFailure", or the exception's message for other
 * failures.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import main.Main;

final class PostSendTask implements Runnable
{
    private final ContentInfo item;
    private final PostListScreen screen;

    /**
     * Creates a new instance of PostSendTask
     */
    PostSendTask(PostListScreen screen, ContentInfo item)
    {
        this.screen = screen;
        this.item = item;
    }

    public void run()
    {
        try
        {
            String contentId = String.valueOf(this.item.getContentId());
            String bodyText = "";
            String latitude = null;
            String longitude = null;

            // The location API sets this system property, so on devices without the API
            // LocationTracker is never created.
            if (System.getProperty("microedition.location.version") != null && Main.settings.isLocationEnabled())
            {
                LocationTracker lt = new LocationTracker();
                latitude = lt.getLatitude();
                longitude = lt.getLongitude();
            }

            Enumeration responseData = Main.apiClient.uploadPost(false, true, false, false, false, null, null, 0, 0, this.item.getDuration(), null, latitude, Main.settings.getUserName(), longitude, this.item.getTitle(), null, contentId, this.item.getAttribute("tags"), bodyText, null);
            // Status 0 counts as success; any other code is reported as UnableToPost.
            int statusCode = ApiClient.getStatusCode(responseData);

            if(statusCode==0)
            {
                PostListScreen.setResultKey(screen, "success");
            } else
            {
                PostListScreen.setResultKey(screen, "UnableToPost");
            }
        }
        catch (IOException e)
        {
            PostListScreen.setResultKey(screen, "NetworkFailure");
            e.printStackTrace();

        }
        catch (Exception apiException)
        {
            PostListScreen.setResultKey(screen, apiException.getMessage());
            apiException.printStackTrace();

        }
    }
}
