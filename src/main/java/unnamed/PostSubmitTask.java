/*
 * Uploads a composed post and stores an outcome key on the compose screen. It may refresh the
 * location and read the tracker's static strings. Audio, an optional image, flags, title, tags and
 * coordinates go in one API call. The status code then becomes "success" or "UnableToPost"; an
 * IOException gives "NetworkFailure" and any other exception gives its message.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import main.Main;

final class PostSubmitTask implements Runnable {
    private final PostComposeScreen screen;

    PostSubmitTask(PostComposeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            String latitude = null;
            String longitude = null;
            // Coordinates are sent only when the post asks for them and settings allow it,
            // otherwise both stay null; a 0,0 fix arrives as the text "null".
            if (PostComposeScreen.isLocationAttached(this.screen) && Main.settings.isLocationEnabled()) {
                Main.initLocation();
                latitude = LocationTracker.getLatitude();
                longitude = LocationTracker.getLongitude();
            }
            // The audio bytes must be non-null, because their length is read directly; a missing
            // image is sent as a null stream with length 0.
            Enumeration posts = Main.apiClient.uploadPost(PostComposeScreen.isDirectMessage(this.screen), PostComposeScreen.isReblav(this.screen), PostComposeScreen.isResponse(this.screen), PostComposeScreen.isShareFacebook(this.screen), PostComposeScreen.isShareTwitter(this.screen), new ByteArrayInputStream(PostComposeScreen.getAudioData(this.screen)), PostComposeScreen.getImageData(this.screen) == null ? null : new ByteArrayInputStream(PostComposeScreen.getImageData(this.screen)), PostComposeScreen.getAudioData(this.screen).length, PostComposeScreen.getImageData(this.screen) == null ? 0 : PostComposeScreen.getImageData(this.screen).length, PostComposeScreen.getAudioDuration(this.screen), PostComposeScreen.getContentType(this.screen), latitude, Main.settings.getUserName(), longitude, PostComposeScreen.getTitleField(this.screen).getText(), "image/jpeg", this.screen.replyToId, PostComposeScreen.getTagsField(this.screen).getText(), PostComposeScreen.getTargetLoginName(this.screen), null);
            this.screen.statusCode = ApiClient.getStatusCode(posts);
            // status codes starting with 3 also count as a successful post
            if (this.screen.statusCode == 0) {
                PostComposeScreen.setResult(this.screen, "success");
            } else if (Integer.toString(this.screen.statusCode).startsWith("3")) {
                PostComposeScreen.setResult(this.screen, "success");
            } else {
                PostComposeScreen.setResult(this.screen, "UnableToPost");
            }
        } catch (IOException e) {
            PostComposeScreen.setResult(this.screen, "NetworkFailure");
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception stores its message as the key, which may be null.
            PostComposeScreen.setResult(this.screen, e.getMessage());
            e.printStackTrace();
        }
    }
}
