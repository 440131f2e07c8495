/*
 * Base for the app's screens: it sets a fade-in transition, makes sure a session id exists, and
 * builds a focusable image button from a fetched image whose request carries that id. Subclasses
 * supply buildContent, which reloadScreen runs again after removing all components. dispose hides
 * the screen, clears it and releases it.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

import main.Main;

public abstract class Screen2 extends BaseScreen {
	private Button imageButton;
	public static String sessionId = "";

	public Screen2() {
		super(" ");
		setScrollable(false);
		setEnterTransition(TransitionFactory.fade(500));

		// A stored UUID always takes priority. Otherwise an id is generated only while the static
		// field is still empty, and the result is saved to settings, so later screens and later
		// runs reuse it.
		if (Main.settings.getUuid() != null && !Main.settings.getUuid().equals("")) {
			sessionId=Main.settings.getUuid();
		} else {
		     if ("".equals(sessionId)) {
		    	 sessionId = "";
		            String str = "";
		            char[] validChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		            int uuidLength = 10;
		            // Each entry in parts is the length of one dash-separated group. With the
		            // single entry 10, the id is ten random decimal digits with no dash.
		            int parts[] = new int[] { uuidLength };
		            Random random = new SecureRandom();
		            for (int i = 0; i < parts.length; i++) {
		                while (str.length() < parts[i]) {
		                    str += validChars[random.nextInt(validChars.length)];
		                }
		                sessionId += str;
		                str = "";
		                if (i < parts.length - 1) {
		                    sessionId += '-';
		                }
		            }
		        }
		     Main.settings.setUuid(sessionId);
		    Main.settings.saveSettings();
		}     
		
		
		String adImageUrl = "http://ads.example/app/img.php?app=1&"
						+ "cat_app=1&" + "width=160&"
						+ "height=160&tipo_app=DEMOAPP&"
						+ "session_id=" + sessionId;
		Bitmap image = ListenerEvent.fetchImage(adImageUrl);

		imageButton = new Button(image);
		imageButton.addListener(new OpenUrlAction(this));
		imageButton.setFocusable(true);
		imageButton.setAlignment(4);
		imageButton.getStyle().setTransparency(10);
		imageButton.getSelectedStyle().setBackgroundColor(0x555555);
		imageButton.getPressedStyle().setBackgroundColor(0x555555);
		imageButton.getStyle().setMargin(10,0,0,0);
		imageButton.getSelectedStyle().setMargin(10,0,0,0);
		imageButton.getPressedStyle().setMargin(10,0,0,0);
		imageButton.getStyle().setBorder(Theme.emptyBorder());
		
		
	}


    public abstract void buildContent();

	public final Button getImageButton() {
		return imageButton;
	}

	public final void reloadScreen() {
		removeAll();
		System.gc();
		buildContent();
	}

	public final void dispose() {
    	setVisible(false);

		removeAll();
		release();
		System.gc();
	}

}
