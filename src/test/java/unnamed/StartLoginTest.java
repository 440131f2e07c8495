/*
 * Covers the app's entry path (splash, onboarding, log-in, registration, password recovery,
 * language, help and log-out), driving each screen through its task, listener or command and
 * checking which screen comes next. Saved state is read back through new Settings instances, while
 * Main.settings holds the live copy the screens use. System properties and the ApiClient are
 * swapped only inside try blocks and restored in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.*;

import javax.microedition.rms.RecordStore;

import main.Main;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start, log in, register, password recovery, language, help, log out. */
public class StartLoginTest {

    @BeforeClass
    public static void start() throws Exception {
        midlet();
    }

    /**
     * Runs a log-in on this thread and returns the result text the task left in the screen's
     * result field.
     */
    private static String loginResult(String login, String password) throws Exception {
        LoginScreen screen = new LoginScreen();
        LoginScreen.getLoginField(screen).setText(login);
        LoginScreen.getPasswordField(screen).setText(password);
        new LoginTask(screen).run();
        return (String) field(screen, "result");
    }

    @Test
    public void firstRunShowsOnboardingThenLogin() throws Exception {
        try {
            // Deleting the stored data makes the next start a first run.
            RecordStore.deleteRecordStore("Blaving");
        } catch (Exception e) {
            // nothing stored yet
        }
        // Fresh settings in memory match the emptied store.
        Main.settings = new Settings();
        // A non-ASCII password checks that the saved form keeps ñ.
        Main.settings.setPassword("se\u00f1or");
        new SplashScreen().navigateNext();
        OnboardingScreen tutorial = (OnboardingScreen) waitFor(OnboardingScreen.class);
        // Three steps finish the tutorial.
        for (int i = 0; i < 3; i++) {
            tutorial.commandAction(null);
        }
        waitFor(LoginScreen.class);
        // New Settings read back what was saved: the tutorial is done and the password is intact.
        assertTrue(new Settings().isTutorialDone());
        assertEquals("se\u00f1or", new Settings().getPassword());
    }

    @Test
    public void optionalUpdateAsksThenGoesOn() throws Exception {
        // With this property set, the update check shows a confirm dialog, which the test answers.
        System.setProperty("standin.latest", "9.0.0");
        try {
            Main.settings.setTutorialDone(true);
            // With the tutorial done and auto-login off, the start goes on to the log-in screen.
            Main.settings.setAutoLogin(false);
            Main.resetScreens(new MessageScreen(""));
            SplashScreen.startUpdateCheck(new SplashScreen());
            ((ConfirmDialog) shown(ConfirmDialog.class)).commandAction(new CommandEvent(null));
            waitFor(LoginScreen.class);
        } finally {
            // Cleared so that other tests' start-ups see no update.
            System.clearProperty("standin.latest");
        }
    }

    @Test
    public void passwordRecoveryShowsItsMessage() throws Exception {
        PasswordRecoveryScreen screen = new PasswordRecoveryScreen();
        // The alert reuses one message label, so fetching it once lets each check read the latest
        // text.
        Label alert = (Label) field(AlertHelper.getInstance(), "message");
        ((SoftKeys) field(screen, "usernameField")).setText(newUser());
        // An existing user gets the success message.
        PasswordRecoveryScreen.triggerRecovery(screen);
        assertEquals(Main.getTextLocal("PasswordRecoverMsgOK"), alert.getText());
        ApiClient api = Main.apiClient;
        Main.apiClient = new ApiClient("http://127.0.0.1:1/", "API_KEY", "APP_ID"); // the network is down
        try {
            // An unreachable server gives the general message.
            PasswordRecoveryScreen.triggerRecovery(screen);
        } finally {
            Main.apiClient = api;
        }
        assertEquals(Main.getTextLocal("PasswordRecoverMsg"), alert.getText());
        ((SoftKeys) field(screen, "usernameField")).setText("nobody");
        // An unknown user gets the same message as a network failure.
        PasswordRecoveryScreen.triggerRecovery(screen);
        assertEquals(Main.getTextLocal("PasswordRecoverMsg"), alert.getText());
    }

    @Test
    public void rememberedUserLogsInAtStart() throws Exception {
        logInApp(newUser());
        // Saved so the start-up finds this user's details.
        Main.settings.saveSettings();
        Main.resetScreens(new LoginScreen());
        // The splash logs in at once instead of stopping at the log-in screen.
        new SplashScreen().navigateNext();
        waitFor(PostListScreen.class);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Main.resetScreens(new LoginScreen());
        // This action on the log-in screen opens the registration form.
        new SaveSettingsAction((LoginScreen) top()).commandAction(null);
        RegisterScreen form = (RegisterScreen) waitFor(RegisterScreen.class);
        // The time suffix keeps the login unused.
        String login = "reg" + (System.currentTimeMillis() % 100000);
        ((SoftKeys) field(form, "loginField")).setText(login);
        ((SoftKeys) field(form, "passwordField")).setText(PASSWORD);
        ((SoftKeys) field(form, "emailField")).setText(login + "@example.org");
        command(form, "registerCommand");
        LoginScreen screen = (LoginScreen) waitFor(LoginScreen.class);
        // Registration returns to log-in with the new login already filled in.
        assertEquals(login, LoginScreen.getLoginField(screen).getText());
        LoginScreen.startLogin(screen);
        waitFor(PostListScreen.class);
    }

    @Test
    public void loginTaskNamesEachStatus() throws Exception {
        String user = newUser();
        // Each failure comes back as "API Error: " followed by its reason.
        assertEquals("API Error: Invalid login", loginResult(user, "wrong"));
        assertEquals("API Error: Invalid Parameters", loginResult("", ""));
        ApiClient api = logIn(user);
        // Deleted through the API, so the next log-in meets a deleted account.
        api.deleteAccount(user, null);
        assertEquals("API Error: Deleted Account", loginResult(user, PASSWORD));
    }

    @Test
    public void languageSwitchChangesTexts() throws Exception {
        LanguageScreen screen = new LanguageScreen();
        SingleSelectGroup group1 = (SingleSelectGroup) field(screen, "languageGroup");
        // Item 1 is Spanish, stored as es.
        group1.setSelectedItem(group1.getItem(1));
        LanguageScreen.doApplyLanguage(screen);
        assertEquals("es", new Settings().getLanguage());
        // The theme's texts switch along with the app's own.
        assertEquals("Menú", ThemeManager.getInstance().localize("menu", "Menu"));
        String spanish = Main.getTextLocal("Back");
        SingleSelectGroup group2 = (SingleSelectGroup) field(screen, "languageGroup");
        // Item 2 is another language, so the Back text changes again.
        group2.setSelectedItem(group2.getItem(2));
        LanguageScreen.doApplyLanguage(screen);
        assertTrue(!spanish.equals(Main.getTextLocal("Back")));
    }

    @Test
    public void helpOpensTutorialAndReturns() throws Exception {
        Main.resetScreens(new TimelineSelectScreen());
        TimelineSelectScreen select = (TimelineSelectScreen) top();
        SingleSelectGroup group8 = (SingleSelectGroup) field(select, "typeChoice");
        // Item 8 opens the tutorial as help.
        group8.setSelectedItem(group8.getItem(8));
        command(select, "selectCommand");
        OnboardingScreen help = (OnboardingScreen) waitFor(OnboardingScreen.class);
        for (int i = 0; i < 3; i++) {
            help.commandAction(null);
        }
        // Finishing the tutorial from help returns to the timeline choice instead of the log-in
        // screen.
        waitFor(TimelineSelectScreen.class);
    }

    @Test
    public void logoutGoesToLogin() throws Exception {
        logInApp(newUser());
        Main.resetScreens(new PostListScreen());
        // Logging out from the post list lands on the log-in screen.
        command((PostListScreen) top(), "logoutCommand");
        waitFor(LoginScreen.class);
    }
}
