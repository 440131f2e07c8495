/*
 * Shows a large heading and a read-only text block in a centred panel, with one Back command that
 * returns to the previous screen through Main. Before the screen is displayed, the constructor also
 * records in the settings that the location prompt was shown and saves them.
 */
package unnamed;

import main.Main;

public final class ActivateLocationScreen extends BaseScreen implements CommandListener
{
	private Panel panel;
	private Command backButton;
	private Text activateLabel;
	private Label locationField;
	private Main navigator;

	public ActivateLocationScreen(Main navigator)
	{
		panel = new BorderPanel();
		backButton = new Command(Main.getTextLocal("Back"));
		activateLabel = new Text(new StringBuffer().append(Main.getTextLocal("ActivateLocation")).append("\n").toString());
		locationField = new Label();
		this.navigator = navigator;
		// Saved at construction, so the flag is stored even if the user leaves at once.
		Main.settings.setLocationEnabled(true);
		Main.settings.saveSettings();
		setCommandListener(this);
		buildContent();
		show();
	}

	public final void buildContent()
	{
		setLayout(new EdgeLayout());
		activateLabel.getStyle().setFont(Main.resources.getFont("BigFont"));
		activateLabel.getStyle().setForegroundColor(244732);
		activateLabel.getStyle().setBackgroundColor(16053492);
		activateLabel.setAlignment(4);
		locationField.setAlignment(4);
		locationField.getStyle().setBgTransparency(0);
		locationField.getStyle().setBorder(Theme.emptyBorder());
		// Not focusable, so focus never lands on the read-only text.
		locationField.setFocusable(false);
		locationField.setText(Main.getTextLocal("TextLocation"));
		panel.addComponent(activateLabel);
		panel.addComponent(locationField);
		addCommand(backButton);
		setBackCommand(backButton);
		addComponent("Center", panel);
	}

	public final void commandAction(CommandEvent event)
	{
		Command command;
		// Back and the screen's default command both go back; any other command is ignored.
		if((command = event.getElement()).equals(backButton) || command.equals(getBackCommand()))
		{
			navigator.goBack();
			return;
		}
	}
}
