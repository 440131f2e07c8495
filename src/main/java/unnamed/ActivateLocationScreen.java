/*
 * Shows a large heading and a read-only text block in a centred panel, with one Back command that
 * returns through the ScreenNavigator. Before the screen is displayed, the constructor also
 * records in the settings that the location prompt was shown and saves them.
 */
package unnamed;

import main.Main;

public final class ActivateLocationScreen extends BaseScreen implements CommandHandler
{
	private WidgetContainer panel;
	private MenuCommand backButton;
	private Text activateLabel;
	private TextBlock locationField;
	private ScreenNavigator navigator;

	public ActivateLocationScreen(ScreenNavigator navigator)
	{
		panel = new ContentPanel();
		backButton = new MenuCommand(Main.getTextLocal("Back"));
		activateLabel = new Text(new StringBuffer().append(Main.getTextLocal("ActivateLocation")).append("\n").toString());
		locationField = new TextBlock();
		this.navigator = navigator;
		// Saved at construction, so the flag is stored even if the user leaves at once.
		Main.settings.setLocationPrompted(true);
		Main.settings.save();
		addCommandHandler((CommandHandler)this);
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
		locationField.getStyle().setBackgroundTransparency(0);
		locationField.getStyle().setBorder(Borders.empty());
		// Not focusable, so focus never lands on the read-only text.
		locationField.setFocusable(false);
		locationField.setText(Main.getTextLocal("TextLocation"));
		panel.addWidget(activateLabel);
		panel.addWidget(locationField);
		addCommand(backButton);
		setBackCommand(backButton);
		addWidgetAt((Object)"Center", (Widget)panel);
	}

	public final void handleCommand(CommandEvent listener)
	{
		MenuCommand command;
		// Back and the screen's default command both go back; any other command is ignored.
		if((command = listener.getCommand()).equals(backButton) || command.equals(getDefaultCommand()))
		{
			navigator.goBack();
			return;
		}
	}
}
