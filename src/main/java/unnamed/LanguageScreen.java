/*
 * Lists the supported language codes as radio buttons in one single-select group, with the current
 * language preselected. The set command applies the selected code: it changes the locale and the
 * stored setting, relabels the static soft-key labels, saves the settings and goes back. The back
 * command only goes back.
 */
package unnamed;

import main.Main;

public final class LanguageScreen extends Screen2 implements CommandListener {

    private RadioButton languageItem;
    /**
     * The group's selected index is used directly as an index into this array, so the buttons must
     * be added in this same order.
     */
    private String[] languageCodes = new String[] { "pt-br", "es", "en" };
    private SingleSelectGroup languageGroup;
    private Command backButton;
    private Command setLanguageButton;

    LanguageScreen() {
        this.backButton = new Command(Main.getTextLocal("Back"));
        this.addCommand(this.backButton);
        this.setBackCommand(this.backButton);
        this.setLanguageButton = new Command(Main.getTextLocal("SetIdioma"));
        this.addCommand(this.setLanguageButton);
        this.setCommandListener(this);
        this.buildContent();
        this.show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        final Panel panel = new BorderPanel();
        panel.addComponent(new Text(Main.getTextLocal("Select:")));
        this.languageGroup = new SingleSelectGroup();
        for (int i = 0; i < this.languageCodes.length; ++i) {
            this.languageItem = new RadioButton(Main.getTextLocal(languageCodes[i]));
            this.languageItem.setGap(10);
            // Preselects the entry whose code matches the current language. If none matches, the
            // group keeps its index of -1.
            if (languageCodes[i].equals(Main.getLanguage())) {
                this.languageItem.setSelected(true);
            }
            this.languageGroup.addItem(this.languageItem);
            panel.addComponent(this.languageItem);
        }
        final Button selectButton = new Button(Main.getTextLocal("Select"));
        selectButton.setAlignment(4);
        selectButton.getSelectedStyle().setBgTransparency(0);
        selectButton.addActionListener(new ExitListener(this));
        panel.addComponent(selectButton);
        this.addComponent("Center", panel);
    }

    private void applyLanguage() {
        // An item must be selected here, since an index of -1 is not a valid array index.
        final int selectedIndex = this.languageGroup.getSelectedIndex();
        Main.setLocale(languageCodes[selectedIndex]);
        Main.settings.setLanguage(languageCodes[selectedIndex]);
        // These labels are set through static calls, so they are refreshed here to follow the new
        // locale.
        SoftKeys.setClearLabel(Main.getTextLocal("Clear"));
        SoftKeys.setT9Label(Main.getTextLocal("T9"));
        Main.settings.saveSettings();
    }

    public final void commandAction(final CommandEvent commandEvent) {
        final Command command = commandEvent.getElement();
        if (command.equals(this.setLanguageButton)) {
            this.applyLanguage();
            Main.goBack(true);
        }
        // Handles both this screen's own back command and whatever the screen reports as its back
        // command.
        if (command.equals(this.backButton) || command.equals(this.getBackCommand())) {
            Main.goBack();
        }
    }

    /**
     * Lets other classes in the package run the private applyLanguage.
     */
    static void doApplyLanguage(final LanguageScreen languageScreen) {
        languageScreen.applyLanguage();
    }
}
