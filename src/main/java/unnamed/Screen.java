/*
 * Asks the user to confirm removing a post, identified by the number passed to the constructor.
 * The constructor adds back and delete commands, registers itself as their listener, builds the
 * content and shows itself. The delete command calls removePost with the stored user name and post
 * id and then goes back. Failures from that call are only printed, so navigation happens whether
 * or not the removal succeeded.
 */
package unnamed;

import java.io.IOException;

import main.Main;

public final class Screen extends Screen2 implements CommandListener {
	private String postId;
	private Command deleteButton;
	private Command backButton;

	public Screen(int postId) {
		super();
		this.postId = String.valueOf(postId);
		backButton = new Command(Main.getTextLocal("Back"));
		addCommand(backButton);
		setBackCommand(backButton);
		deleteButton = new Command(Main.getTextLocal("SetIdioma"));
		addCommand(deleteButton);
		addCommandListener(this);

		buildContent();
		show();
	}

	public final void buildContent() {
		setLayout(new EdgeLayout());
		Panel panel = new BorderPanel();
		Text label = new Text(Main.getTextLocal("LabelRemoverPost"));
		panel.addComponent(label);

		// The Yes button goes to ExitCommandListener and the second button to
		// CancelCommandListener, and both are handed this screen.
		Button formButton = new Button(Main.getTextLocal("Yes"));
		formButton.setAlignment(4);
		formButton.getPressedStyle().setTransparency(0);
		formButton.addListener(new ExitCommandListener(this));
		panel.addComponent(formButton);

		Button formButton2 = new Button(Main.getTextLocal(""));
		formButton2.setAlignment(4);
		formButton2.getPressedStyle().setTransparency(0);
		formButton2.addListener(new CancelCommandListener(this));
		panel.addComponent(formButton2);

		addComponent("Center", panel);
	}

	public final void commandAction(CommandEvent event) {
		Command command = event.getElement();
		if (command.equals(deleteButton)) {
			deletePost();
			Main.goBack(true);
		}
		if (command.equals(backButton) || command.equals(getBackCommand())) {
			Main.goBack();
		}

	}

	private void deletePost() {

		System.out.println("****************BORRO POST ************");

		try {
			Main.apiClient.removePost(Main.settings.getUserName(), postId, null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lets code outside the class run the private removal on a given screen.
	 */
	static void deletePost(Screen screen) {
		screen.deletePost();
	}
}
