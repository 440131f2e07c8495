/*
 * Likes the current post for the logged-in user and reloads the screen; network and API failures
 * show a localized toast instead.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class LikeCommand implements CommandListener
{
    private final PostScreen screen;
    
    LikeCommand(final PostScreen screen) {
        this.screen = screen;
    }
    
    public final void commandAction(final CommandEvent commandEvent) {
        try {
            final String postId = String.valueOf(PostScreen.getPost(this.screen).getContentId());
            // The reload runs only when this call returns without throwing. IOException and
            // ServerException map to NetworkFailure, and ApiException maps to failed.
            Main.apiClient.likePost(Main.settings.getUserName(), postId, null);
            Main.reloadScreen();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            Toast.show(Main.getTextLocal("NetworkFailure"));
        }
        catch (ApiException ex) {
            ex.printStackTrace();
            Toast.show(Main.getTextLocal("failed"));
        }
        catch (ServerException ex) {
            ex.printStackTrace();
            Toast.show(Main.getTextLocal("NetworkFailure"));
        }
    }
}
