/*
 * Start-up screen that shows a scaled splash image and a version line, then runs start-up.
 * startDelayedInit runs the update check once through DelayedStartThread. startUpdateCheck runs an
 * UpdateCheckTask behind a loading screen, then either opens the update URL and exits for a
 * critical update, asks about an optional one, or calls navigateNext. navigateNext sends
 * first-time users to onboarding; otherwise it logs in automatically when enabled and goes to the
 * post list, or falls back to the login screen. The status starts as "failed" and only
 * ProfileFetchTask changes it, through setStatus.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

/**
 * Application splash screen
 */
public final class SplashScreen extends Screen2 {

    private final Bitmap splashImage;
    private String status;
    private boolean started = false;
    private LoadingScreen loadingScreen;

    /**
     * Create a new instance of SplashScreen
     */
    public SplashScreen() {
        this.status = "failed";
        setTitle("");
        this.getStyle().setTextAlign(0);
        // Scales the image to 60% of the display width in integer math: a 240-pixel display gives
        // 240 - 40*240/100 = 144.
        this.splashImage = Main.resources.getImage("splash").scale(AppInit.getInstance().getDisplayWidth() - (40 * AppInit.getInstance().getDisplayWidth() / 100));
        this.buildContent();
        show();
    }

    /**
     * @see unnamed.Screen2#buildContent()
     */
    public void buildContent() {
        Text splashText = new Text();

        splashText.getStyle().setBgImage(splashImage);
        splashText.getStyle().setBackgroundType((byte) 5);
        splashText.getStyle().setBackgroundAlignment((byte) -91);
        System.out.println("Getting version string");
        String versionString = "V." + Main.update.getVersion();

        // Stage 3 appends " - BETA" and stage 2 appends " - RC"; any other stage shows only the
        // version.
        if (Main.update.getStage() == 3) {
            versionString += " - BETA";
        } else if (Main.update.getStage() == 2) {
            versionString += " - RC";
        }

        Text versionText = new Text(versionString);
        System.out.println("Version string got: " + versionString);
        versionText.setAlignment(4);

        this.setTicker(new Ticker());

        addComponent("Center", splashText);
        addComponent("South", versionText);
    }

    /**
     * Starts the update check once, after a short delay.
     */
    public void startDelayedInit() {

        // The started flag makes repeated calls do nothing, so only one DelayedStartThread is ever
        // started.
        if (!started) {
            started = true;
            new DelayedStartThread(this).start();
        }
    }

    /**
     * Go to the first screen for actual usage, if first run goes to onboarding
     */
    public void navigateNext() {
        if (!Main.settings.isTutorialDone()) {
            Main.loadNewScreen(new OnboardingScreen());
        } else {
            if (Main.settings.isAutoLogin()) {

                loadingScreen = new LoadingScreen(new ProfileFetchTask(this), 30000L);
                loadingScreen.show();

                // Only ProfileFetchTask sets "success"; anything else, including a failed login,
                // leads to the login screen.
                if (status.equals("success")) {

                    Enumeration xmlData;
                    try {
                        // Profile lookup failures are swallowed: the user still reaches the post
                        // list, and the Twitter and Facebook flags keep their old values.
                        xmlData = Main.apiClient.getProfile(Main.settings.getUserName(), Main.settings.getUserName(), null);
                        Hashtable dataHashtable = Main.apiClient.toHashtable(xmlData);
                        UserProfile profile = new UserProfile((Hashtable) dataHashtable.get("profile"));
                        Main.settings.setTwitterEnabled(profile.isTwitterConfigured());
                        Main.settings.setFacebookEnabled(profile.isFacebookConfigured());

                    } catch (IOException ioException) {

                    } catch (ApiException apiException) {

                    } catch (Exception exception) {

                    }

                    Main.loadNewScreen(new PostListScreen(new LoadingScreen(30000L)));

                } else {
                    try {
                        // If the login screen cannot be built, the MIDlet exits instead of staying
                        // on the splash screen.
                        Main.loadNewScreen(new LoginScreen());
                    } catch (Throwable tb) {
                        Main.main.notifyDestroyed();
                    }
                }
            } else {
                try {
                    Main.loadNewScreen(new LoginScreen());
                } catch (Throwable throwable) {

                    Main.main.notifyDestroyed();
                }
            }
        }
    }

    static void startUpdateCheck(SplashScreen splashScreen) {
        splashScreen.loadingScreen = new LoadingScreen(new UpdateCheckTask(splashScreen), 30000L);
        // The avatar size is a quarter of the display width, for example 60 pixels on a 240-pixel
        // display.
        int size = (AppInit.getInstance().getDisplayWidth() / 4);

        Main.setAvatarSize(size);

        splashScreen.loadingScreen.show();

        // A critical update opens the update URL and always exits through finally, even when the
        // platform cannot handle the URL.
        if (Main.update.isCritical()) {

            try {
                Main.main.platformRequest(Main.update.getUpdateUrl());
            } catch (ConnectionNotFoundException e) {

            } finally {
                Main.main.notifyDestroyed();
            }
        } else if (Main.update.isUpdateAvailable()) {
            new ConfirmDialog(Main.getTextLocal("QueryUpdate"), new UpgradeCommandListener(splashScreen));
        } else {
            splashScreen.navigateNext();
        }
    }

    /**
     * Static setter for the private status, used by ProfileFetchTask; it returns the value it
     * stored.
     */
    static String setStatus(SplashScreen splashScreen, String status) {
        splashScreen.status = status;
        return status;
    }
}
