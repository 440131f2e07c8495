/*
 * Serves as the MIDlet entry point and keeps application-wide state in static fields: the resource
 * file, settings, API client, localized text and country tables, and a stack of screens. On its
 * first start it sets up configuration, resources, language, theme and soft-key labels, then hands
 * over to the splash screen; later starts either show the login screen or reload the top screen.
 * Navigation pushes screens with loadNewScreen, pops them with goBack and clears them with
 * resetScreens, and an empty stack after going back leads to a new login screen. Text lookups load
 * the default language tables on demand when none are loaded yet.
 */
package main;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.AppInit;
import unnamed.ApiClient;
import unnamed.Config;
import unnamed.LocationTracker;
import unnamed.LoginScreen;
import unnamed.ResourceFile;
import unnamed.BaseScreen;
import unnamed.Settings;
import unnamed.SoftKeys;
import unnamed.SplashScreen;
import unnamed.ThemeManager;
import unnamed.UpdateChecker;

/**
 * This is the initial class that extends from MIDlet and
 * most of the application works from here
 */

public class Main extends MIDlet {

    // Screen handling
    private static Vector screenStack = new Vector();
    /**
     * Set to the running MIDlet on the first startApp call; once it is non-null, later startApp
     * calls are treated as resumes.
     */
    public static Main main;
    public static ResourceFile resources;
    public static Settings settings = new Settings();
    public static ApiClient apiClient;

    // Language
    private static Hashtable textTable = null;
    /**
     * Both tables stay null until setLocale runs; the lookup methods below trigger that on first
     * use.
     */
    private static Hashtable countryTable = null;
    private static String language;
    private static String defaultLanguage;
    private static int playerState = 0;
    private static boolean logout = false;
    public static final boolean CHECK_UPDATE = true;
    /**
     * Starts at 45, and setAvatarSize only ever accepts smaller values.
     */
    private static int avatarSize = 45;
    public static String IMG_CONVERSOR_THUMB = "app-j2me-thumb";
    public static String IMG_CONVERSOR_EXT   = "gif";
    
    public static int getAvatarSize() {
        return avatarSize;
    }
    
    /**
     * Sizes of 45 or more are ignored, so 32 is stored but 60 leaves the current size unchanged.
     */
    public static void setAvatarSize(int size) {
        if (size < 45) {
            avatarSize = size;
        }        
    }

    public static UpdateChecker update;

    // GPS
    private static LocationTracker location = null;
    /**
     * True when the device reports a version for the location API through this system property.
     */
    private static final boolean locationSupported =
              System.getProperty("microedition.location.version") != null; //jsr 179

    /**
     * Creates the tracker at most once and only on devices with location support; otherwise
     * getLocation keeps returning null.
     */
    public static void initLocation() {
        if (locationSupported && location == null) {
            location = new LocationTracker();
        }
    }

    public static LocationTracker getLocation() {
        return location;
    }
    
    /**
     * A failure to read the update properties is swallowed and leaves update null.
     */
    public Main() {
        try {
            update = new UpdateChecker("/update.properties");
        } catch (Exception e) {
        }
    }

    /**
     * Global logout
     */
    public static void setLogout(boolean logout_) {
        logout = logout_;
    }

    public static boolean getLogout() {
        return logout;
    }

    /**
     * This method returns the player state.
     */
    public static int getPlayerState() {
        return playerState;
    }

    /**
     * Sets the player state.
     * */
    public static void setPlayerState(int state) {
        playerState = state;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Loads the texts and country names for the given language.
     * Unsupported languages fall back to the default language.
     * @param locale
     */
    public static void setLocale(String locale) {
        // Only these three locales are accepted; any other value, including an empty string, loads
        // the default language. Both branches also hand the text table to the theme manager. It
        // relies on resources and defaultLanguage having been set by startApp.
        if ("pt-br".equals(locale) || "es".equals(locale) || "en".equals(locale)) {
            textTable = resources.getTable("Texto", locale);
            countryTable = resources.getTable("CountryList", locale);
            language = locale;
            ThemeManager.getInstance().setBundle(textTable);
            return;
        }
        textTable = resources.getTable("Texto", defaultLanguage);
        countryTable = resources.getTable("CountryList", defaultLanguage);
        language = defaultLanguage;
        ThemeManager.getInstance().setBundle(textTable);
    }

    /**
     * This method get the alias of the text (locale) with the String as argument (alias).
     * @param what
     * @return
     */
 
    public static String getTextLocal(String what) {

        // An empty locale is not one of the supported ones, so this loads the default language
        // tables.
        if (textTable == null) {
            setLocale("");
        }
    
        if (textTable.containsKey(what)) {
            return (String) textTable.get(what);
        } else {
            // A missing key comes back wrapped in double quotes, so an untranslated key such as
            // Clear shows on screen as "Clear" with the quotes.
            return "\"" + what + "\"";
        }
    }

    /**
     * Get the value of countries in desired languages
     * @param what
     * @return
     */
    public static String getCountryLocal(String what) {
        if (countryTable == null) {
            setLocale("");
        }

        if (countryTable.containsKey(what)) {
            return (String) countryTable.get(what);
        } else {
            // Unlike text lookups, an unknown country key is returned unchanged.
            return what;
        }
    }

    /**
     * Returns the name of the device platform.
     * @return
     */
    public static String getDeviceInfo() {
        // Returns the trimmed platform property; a missing or blank value gives one fallback name
        // and an exception while reading gives another, so the two cases can be told apart.
        try {
            String info = System.getProperty("microedition.platform");
            if (info == null) {
                return "UnknownDevice-1";
            }

            info = info.trim();
            if (info.length() == 0) {
                return "UnknownDevice-1";
            }

            return info;
        } catch (Exception e) {
            return "UnknownDevice-3";
        }
    }

    /**
     * Returns the URL used to send reports.
     * @return
     */
    public static String getReportUrl() {
        return "http://203.0.113.10/report.php";
    }

    /**
     * Returns the URL of the terms of use and privacy page.
     * @return
     */
    public static String getTermsPrivacy() {
        return "http://wap.chatora.example/?pagina=termos";
    }

    /**
     * Start the application
     */
    protected void startApp() {
        
        // The first call performs full initialization; later calls happen when the MIDlet is
        // resumed after a pause.
        if (main == null) {
            main = this;
           
            AppInit.init(this);            
            
            Config.setup(0);
    
            try {
                resources = ResourceFile.load("/res/blaving_240_rev.res");
                // The default language comes from the Language application property and is English
                // when that property is absent.
                defaultLanguage = this.getAppProperty("Language");
                if (defaultLanguage == null){
                    defaultLanguage = "en";
                }
                // Applies the saved language preference; unsupported values fall back to
                // defaultLanguage, which is why it must be set first.
                this.setLocale(settings.getLanguage());
    
                ThemeManager.getInstance().setTheme(resources.loadTheme("blaving"));
                
                // These labels are looked up only after setLocale so they come from the chosen
                // language.
                SoftKeys.setClearLabel(getTextLocal("Clear"));
                SoftKeys.setT9Label(getTextLocal("T9"));
                
                SoftKeys.setDefaultMaxSize(100);
                
                System.out.println("Defualt Language" + defaultLanguage);

                apiClient = new ApiClient("http://api.chatora.example/", "API_KEY_PLACEHOLDER", "APP_ID_PLACEHOLDER");
                System.out.println("Chatora Client created");
            } catch (IOException ex) {
                System.out.println("IOException: " + ex.getMessage());
                notifyDestroyed();
            } catch (IllegalStateException ex) {
                System.out.println("IllegalStateException: " + ex.getMessage());
                notifyDestroyed();
            }

            System.out.println("Starting splash");
            new SplashScreen().startDelayedInit();
            System.out.println("showed splash");
        } else {
            // On resume, an empty stack leaves nothing to return to, so a login screen is pushed;
            // if that fails the MIDlet ends.
            if (screenStack.isEmpty()) {
                try {
                    System.out.println("Starting screen");
                    loadNewScreen(new LoginScreen());
                    System.out.println("Login showed");
                } catch (Throwable t) {
                    this.notifyDestroyed();
                }
            } else {
                ((BaseScreen)screenStack.lastElement()).reloadScreen();
            }            
        }
    }

    /**
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    protected void pauseApp() {
    }

    /**
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    protected void destroyApp(boolean unconditional) {
        // Disposes every screen before the MIDlet is destroyed.
        resetScreens();        
    }
    
    public static void resetScreens() {
        // Works from the bottom of the stack upward, disposing each screen before removing it,
        // until the stack is empty.
        while(!screenStack.isEmpty()) {
            ((BaseScreen)screenStack.firstElement()).dispose();
            screenStack.removeElement(screenStack.firstElement());
        }
    }
    
    public static void resetScreens(BaseScreen screen) {
        // Leaves the given screen as the only entry on the stack.
        resetScreens();
        loadNewScreen(screen);
    }

    public static void reloadScreen(){
        ((BaseScreen)screenStack.lastElement()).reloadScreen();
    }

    /**
     * Returns to the previous screen, optionally reloading it first.
     * Shows the login screen when no screen is left.
     */
    public static void goBack(boolean reloadScreen) {
        // The screen below the top is optionally reloaded and then resumed before the top is
        // disposed: with [A, B], A is resumed and B is disposed and removed, leaving [A]; with
        // only [A], A is disposed and a new login screen is pushed.
        if (screenStack.size() > 1) {
            if (reloadScreen) {
                ((BaseScreen)screenStack.elementAt(screenStack.size() - 2)).reloadScreen();
            }
            ((BaseScreen)screenStack.elementAt(screenStack.size() - 2)).onResume();
        }

        if (!screenStack.isEmpty()) {
            ((BaseScreen)screenStack.lastElement()).dispose();
            screenStack.removeElement(screenStack.lastElement());
        }

        // An emptied stack is refilled with a login screen, and if creating it fails the
        // application ends.
        if (screenStack.isEmpty()) {
            try {
                loadNewScreen(new LoginScreen());
            } catch (Throwable t) {
                main.notifyDestroyed();
            }
        }
    }

    public static void goBack() {
        goBack(false);
    }
    
    
    /**
     * Method with stack, for the control of a new scree and avoid go beyond
     *
     * @param nextView
     */
    public static void loadNewScreen(BaseScreen nextView) {
        // The current top is hidden but kept on the stack so goBack can resume it later.
        if (!screenStack.isEmpty()){ 
            ((BaseScreen)screenStack.lastElement()).setVisible(false);
        }
        screenStack.addElement(nextView);
    }
}
