package unnamed;

import javax.microedition.location.LocationProvider;

import main.Main;

final class PostSubmitTask2 implements Runnable
{
    private final ComposeScreen screen;

    /**
     * Creates a new instance of PostSubmitTask2
     */
    PostSubmitTask2(ComposeScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        try
        {
            if (ComposeScreen.getImageBytes(this.screen) != null)
            {
                ComposeScreen.setResponse(this.screen, Main.apiClient.submitPost(Main.settings.getUserName(), null, ComposeScreen.getTitleField(this.screen).getText(), ComposeScreen.getFirstField(this.screen).getText(), ComposeScreen.getSecondField(this.screen).getText(), ComposeScreen.getThirdField(this.screen).getText(), ComposeScreen.getImageBytes(this.screen), "image/jpeg", ComposeScreen.getAcceptCheckbox(this.screen).isSelected() ? "ACEITA" : "NAO_ACEITA", null, ComposeScreen.getCommentField(this.screen).getText(), null));
            }
            else
            {
                ComposeScreen.setResponse(this.screen, Main.apiClient.submitPost(Main.settings.getUserName(), null, ComposeScreen.getTitleField(this.screen).getText(), ComposeScreen.getFirstField(this.screen).getText(), ComposeScreen.getSecondField(this.screen).getText(), ComposeScreen.getThirdField(this.screen).getText(), null, null, ComposeScreen.getAcceptCheckbox(this.screen).isSelected() ? "ACEITA" : "NAO_ACEITA", null, ComposeScreen.getCommentField(this.screen).getText(), null));
            }

            if (ComposeScreen.isLocationChanged(this.screen))
            {
                if (ComposeScreen.getLocationCheckbox(this.screen).isSelected())
                {
                    Main.initLocation();

                    Main.apiClient.updateLocation(Main.settings.getUserName(), Main.getLocation().getLatitude2(), Main.getLocation().getLongitude(), null);
                }
                else if (!ComposeScreen.getLocationCheckbox(this.screen).isSelected() && Main.getLocation() != null)
                {
                    LocationProvider.removeProximityListener(Main.getLocation());
                }

                Main.settings.setLocationShared(ComposeScreen.getLocationCheckbox(this.screen).isSelected());
                Main.settings.save();
            }
        }
        catch (Exception e)
        {
        }
    }
}
