/*
 * Lets the user pick the start view from a radio group of timeline types, with the one stored in
 * settings preselected. On select, "Drafts" and "Help" open their own screens without saving
 * anything. Other choices save the type as the start view and reset the screen stack to a new post
 * list. Back returns to the previous screen.
 */
package unnamed;

import java.io.IOException;

import main.Main;

public final class TimelineSelectScreen extends Screen2 implements CommandListener {

    private Command backCommand;
    private Command selectCommand;

    private SingleSelectGroup typeChoice;

    private RadioButton typeItem;

    private String[] timelineTypes;

    TimelineSelectScreen() {
        // The order matters: the selected radio index is used as an index into this array, so
        // buttons and values stay aligned.
        timelineTypes = new String[]{"ALL", "TIMELINE", "DM", "FOLLOWERLOGINNAME", "FAVORITE", "POPULAR", "MINE", "Drafts", "Help"};
        backCommand = new Command(Main.getTextLocal("Back"));


        selectCommand = new Command(Main.getTextLocal("SetTimeLine"));
        addCommand(selectCommand);
        addCommand(backCommand);
        setBackCommand(backCommand);
        setCommandListener(this);
        buildContent();
        show();
    }

    public void buildContent() {

        this.setTicker(new Ticker());
        Panel panel = new BorderPanel();

        Text header = new Text(Main.getTextLocal("Select TimeLine type:"));
        panel.addChild(header);

        typeChoice = new SingleSelectGroup();
        for (int i = 0; i < timelineTypes.length; i++) {

            // Only the button label is localized; the value stored later is the untranslated key.
            typeItem = new RadioButton(Main.getTextLocal(timelineTypes[i]));
            typeItem.setGap(10);

            // If no entry matches the stored start view, no button starts selected.
            if (timelineTypes[i].equals(Main.settings.getStartView())) {
                typeItem.setSelected(true);
            }

            typeChoice.addItem(typeItem);

            panel.addChild(typeItem);

        }
        addComponent("Center", panel);

    }

    private void saveTimelineChoice() {
        // Stores the untranslated key of the selected entry in settings.
        Main.settings.setStartView(timelineTypes[typeChoice.getSelectedIndex()]);
        System.out.println("Que seteo al Entrar al My Posts " + Main.settings.getStartView());

    }

    public void commandAction(CommandEvent event) {
        final Command command = event.getCommand();
        if (command.equals(selectCommand)) {
            if ("Drafts".equals(timelineTypes[typeChoice.getSelectedIndex()])) {
                reloadScreen();
                Main.loadNewScreen(new DraftLoadListener());
            } else if ("Help".equals(timelineTypes[typeChoice.getSelectedIndex()])) {
                reloadScreen();
                Main.loadNewScreen(new OnboardingScreen(true));
            }
            else if ("PROXIMITY".equals(timelineTypes[typeChoice.getSelectedIndex()])) {
                try {
                    if (Main.getLocation().getLatitude() != null && Main.getLocation().getLongitude() != null) {
                        Main.apiClient.updatePosition(Main.settings.getUserName(), Main.getLocation().getLatitude(), Main.getLocation().getLongitude(), null);
                        saveTimelineChoice();

                        reloadScreen();
                        Main.resetScreens(new PostListScreen());

                    } else {
                        Main.goBack();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }
            else {
                saveTimelineChoice();
                reloadScreen();
                Main.resetScreens(new PostListScreen());
            }

        }
        // Checks both the field and getBackCommand(), so either command object leads back.
        if (command.equals(backCommand) || command.equals(getBackCommand())) {
            Main.goBack();
        }

    }

}
