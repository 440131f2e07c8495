/*
 * Saves the profile form on a background thread. It sends name, bio, location, email, web address
 * and the e-mail consent flag to ApiClient.updateProfile, includes the photo as JPEG only when one
 * has been picked, and stores the response on the screen. When the device supports location, it
 * then either starts location and sends the current position or removes the proximity listener,
 * and saves the checkbox state in settings. Any exception stores null as the response.
 */
package unnamed;

import javax.microedition.location.LocationProvider;

import main.Main;

final class PostSubmitTask2 implements Runnable
{
    private final ProfileEditScreen screen;

    /**
     * Creates a new instance of PostSubmitTask2
     */
    PostSubmitTask2(ProfileEditScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        try
        {
            if (ProfileEditScreen.getPhotoBytes(this.screen) != null)
            {
                // The consent checkbox is sent as the literal "ACEITA" when ticked and
                // "NAO_ACEITA" otherwise.
                ProfileEditScreen.setResponseKeys(this.screen, Main.apiClient.updateProfile(Main.settings.getUserName(), null, ProfileEditScreen.getNameField(this.screen).getText(), ProfileEditScreen.getBioField(this.screen).getText(), ProfileEditScreen.getLocationField(this.screen).getText(), ProfileEditScreen.getEmailField(this.screen).getText(), ProfileEditScreen.getPhotoBytes(this.screen), "image/jpeg", null, ProfileEditScreen.getEmailCheckbox(this.screen).isSelected() ? "ACEITA" : "NAO_ACEITA", ProfileEditScreen.getWebField(this.screen).getText(), null));
            }
            else
            {
                ProfileEditScreen.setResponseKeys(this.screen, Main.apiClient.updateProfile(Main.settings.getUserName(), null, ProfileEditScreen.getNameField(this.screen).getText(), ProfileEditScreen.getBioField(this.screen).getText(), ProfileEditScreen.getLocationField(this.screen).getText(), ProfileEditScreen.getEmailField(this.screen).getText(), null, null, null, ProfileEditScreen.getEmailCheckbox(this.screen).isSelected() ? "ACEITA" : "NAO_ACEITA", ProfileEditScreen.getWebField(this.screen).getText(), null));
            }

            if (ProfileEditScreen.isLocationSupported(this.screen))
            {
                if (ProfileEditScreen.getLocationCheckbox(this.screen).isSelected())
                {
                    // Location is initialised before getLocation() is read for the latitude and
                    // longitude sent below.
                    Main.initLocation();

                    Main.apiClient.updatePosition(Main.settings.getUserName(), Main.getLocation().getLatitude(), Main.getLocation().getLongitude(), null);
                }
                else if (!ProfileEditScreen.getLocationCheckbox(this.screen).isSelected() && Main.getLocation() != null)
                {
                    // Reached only when a location object exists, so removeProximityListener is
                    // never given null.
                    LocationProvider.removeProximityListener(Main.getLocation());
                }

                // The checkbox state is saved whether or not location was just turned on or off,
                // and saveSettings makes it persist.
                Main.settings.setLocationEnabled(ProfileEditScreen.getLocationCheckbox(this.screen).isSelected());
                Main.settings.saveSettings();
            }
        }
        catch (Exception e)
        {
            // A failure anywhere overwrites the stored response with null, even after the profile
            // update itself succeeded.
            ProfileEditScreen.setResponseKeys(this.screen, null);
        }
    }
}
