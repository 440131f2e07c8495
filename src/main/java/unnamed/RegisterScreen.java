/*
 * Builds a registration form of text fields, a language radio group, a country combo box and a
 * notification check box, and turns the Register command into one ApiClient.createAccount call.
 * The constructor adds the commands, sets the listener, builds the content and only then shows the
 * form. Status 0 from the reply stores the typed login and password in settings before going back;
 * any other status or any exception shows the localized failure message.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.TextField;

import main.Main;

/**
 * New account form. Sends ApiClient.createAccount and, when the account is
 * made, goes back to the login screen with the new login filled in.
 */
public final class RegisterScreen extends Screen2 implements CommandListener {
    /**
     * Index i here matches the i-th radio button added to languageGroup, so getSelectedIndex picks
     * the code directly.
     */
    private static final String[] LANGUAGES = { "pt-br", "es", "en" };
    private SoftKeys loginField;
    private SoftKeys nameField;
    private SoftKeys passwordField;
    private SoftKeys emailField;
    private SingleSelectGroup languageGroup;
    /**
     * Filled at the same index as the names given to countryBox, so the combo box index selects
     * the matching code.
     */
    private String[] countryCodes;
    private ComboBox countryBox;
    private BorderStyle notificationBox;
    private Command registerCommand;
    private Command termsCommand;
    private Command backCommand;

    public RegisterScreen() {
        registerCommand = new Command(Main.getTextLocal("Register"));
        termsCommand = new Command(Main.getTextLocal("TermsPrivacy"));
        backCommand = new Command(Main.getTextLocal("Back"));
        addCommand(backCommand);
        addCommand(termsCommand);
        addCommand(registerCommand);
        setBackCommand(backCommand);
        setCommandListener(this);
        buildContent();
        show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        Panel panel = new BorderPanel();
        // Login and password start from settings, so values already stored are shown again.
        loginField = addField(panel, "Username", Main.settings.getUserName());
        nameField = addField(panel, "name", "");
        passwordField = addField(panel, "Password", Main.settings.getPassword());
        passwordField.setConstraint(TextField.PASSWORD);
        emailField = addField(panel, "email", "");
        emailField.setConstraint(TextField.EMAILADDR);
        panel.addComponent(new Text(Main.getTextLocal("Language")));
        languageGroup = new SingleSelectGroup();
        for (int i = 0; i < LANGUAGES.length; i++) {
            RadioButton languageItem = new RadioButton(Main.getTextLocal(LANGUAGES[i]));
            // Only the button whose code equals the current language starts selected; if none
            // matches, none is preselected here.
            languageItem.setSelected(LANGUAGES[i].equals(Main.getLanguage()));
            languageGroup.addItem(languageItem);
            panel.addComponent(languageItem);
        }
        panel.addComponent(new Text(Main.getTextLocal("Country")));
        Hashtable countries = Main.resources.getTable("CountryList", Main.getLanguage());
        countryCodes = new String[countries.size()];
        String[] countryNames = new String[countries.size()];
        Enumeration codes = countries.keys();
        // Hashtable key order is unspecified, so the list order follows the enumeration; code and
        // name are written at the same index to stay paired.
        for (int i = 0; codes.hasMoreElements(); i++) {
            countryCodes[i] = (String) codes.nextElement();
            countryNames[i] = (String) countries.get(countryCodes[i]);
        }
        countryBox = new ComboBox(countryNames);
        panel.addComponent(countryBox);
        notificationBox = new BorderStyle(Main.getTextLocal("EmailNotification"));
        // Checked by default, so the account is sent as accepting notifications unless the user
        // clears it.
        notificationBox.setSelected(true);
        panel.addComponent(notificationBox);
        addComponent("Center", panel);
    }

    private static SoftKeys addField(Panel panel, String key, String value) {
        panel.addComponent(new Text(Main.getTextLocal(key)));
        SoftKeys field = new SoftKeys(value);
        panel.addComponent(field);
        return field;
    }

    private void register() {
        try {
            // The check box becomes "ACEITA" or "NAO_ACEITA"; an index outside LANGUAGES or
            // countryCodes throws here and ends in the failure message.
            int status = ApiClient.getStatusCode(Main.apiClient.createAccount(loginField.getText(), nameField.getText(),
                    passwordField.getText(), emailField.getText(), LANGUAGES[languageGroup.getSelectedIndex()],
                    countryCodes[countryBox.getSelectedIndex()], notificationBox.isSelected() ? "ACEITA" : "NAO_ACEITA", null));
            if (status == 0) {
                Main.settings.setUserName(loginField.getText());
                Main.settings.setPassword(passwordField.getText());
                Main.goBack(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any status other than 0 and after any exception.
        AlertHelper.showMessage(Main.getTextLocal("failed"));
    }

    public final void commandAction(CommandEvent event) {
        Command command = event.getCommand();
        if (command == registerCommand) {
            register();
        }
        // Separate ifs rather than else-if; one command object can match only one field. A
        // ConnectionNotFoundException is only printed.
        if (command == termsCommand) {
            try {
                Main.main.platformRequest(Main.getTermsPrivacy());
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (command == backCommand) {
            Main.goBack();
        }
    }
}
