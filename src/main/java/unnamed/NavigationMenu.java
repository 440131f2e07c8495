/*
 * Builds a single-row, six-column bar of image tabs whose listeners switch between sections of the
 * app. Each tab is made by createTab from idle and pressed images looked up by the tab's name, and
 * the constructor's index chooses which tab starts with its pressed image. Tabs are chained
 * previous/next for focus movement, and show/hide calls are forwarded to every tab. The static
 * accessors let the listener classes read and set the selected tab, the toast popup and the audio
 * recorder held here.
 */
package unnamed;

import main.Main;

final class NavigationMenu extends Panel {
	private final Button postsTab;
	private final Button recordTab;
	private final Button favoritesTab;
	private final Button popularsTab;
	private final Button searchTab;
	private final Button profileTab;
	private Button selectedTab;

	public NavigationMenu() {
		this(0);
	}

	/**
	 * The index does not follow the on-screen order: 0 is Posts, 4 Record, 1 Favorites, 2
	 * Populars, 3 Search and 5 Profile; any other value leaves every tab idle.
	 */
	public NavigationMenu(int selectedTab) {
		super(new GridLayout(1, 6));
		setGrouped(true);
		getStyle().setTransparency(0xff);
		getStyle().setBackgroundColor(0x3BBFC);

		postsTab = createTab("Posts", selectedTab == 0);
		postsTab.addListener(new TimelineMenuListener(this));

		recordTab = createTab("Record", selectedTab == 4);
		recordTab.addListener(new RecordMenuListener(this));

		favoritesTab = createTab("Favorites", selectedTab == 1);
		favoritesTab.addListener(new FavoriteMenuListener(this));

		popularsTab = createTab("Populars", selectedTab == 2);

		popularsTab.addListener(new ChatMenuListener(this));

		searchTab = createTab("Search", selectedTab == 3);

		searchTab.addListener(new ScreenSwitchListener(this));

		profileTab = createTab("Profile", selectedTab == 5);
		profileTab.addListener(new GalleryMenuListener(this));

		addComponent(postsTab);
		addComponent(recordTab);
		addComponent(favoritesTab);
		addComponent(popularsTab);
		addComponent(searchTab);
		addComponent(profileTab);

		// The first and last tabs point at themselves, so moving past either end keeps focus where
		// it is instead of wrapping around.
		postsTab.setPrevious(postsTab);
		postsTab.setNext(recordTab);

		recordTab.setPrevious(postsTab);
		recordTab.setNext(favoritesTab);

		favoritesTab.setPrevious(recordTab);
		favoritesTab.setNext(popularsTab);

		popularsTab.setPrevious(favoritesTab);
		popularsTab.setNext(searchTab);

		searchTab.setPrevious(popularsTab);
		searchTab.setNext(profileTab);

		profileTab.setPrevious(searchTab);
		profileTab.setNext(profileTab);

		addFocusListener(new ShowListener(this));
	}

	@Override
	public final void onShow(RepaintTarget parent) {
		super.onShow(parent);
		postsTab.onShow(parent);
		recordTab.onShow(parent);
		favoritesTab.onShow(parent);
		popularsTab.onShow(parent);
		searchTab.onShow(parent);
		profileTab.onShow(parent);
	}

	@Override
	public final void onHide(RepaintTarget parent) {
		super.onHide(parent);
		postsTab.onHide(parent);
		recordTab.onHide(parent);
		favoritesTab.onHide(parent);
		popularsTab.onHide(parent);
		searchTab.onHide(parent);
		profileTab.onHide(parent);
	}

	/**
	 * Image resources are named by the tab name plus " idle" or " pressed"; a tab that starts
	 * selected shows the pressed image as its normal icon.
	 */
	private Button createTab(String name, boolean selected) {
		Button tab = new Button(selected ? Main.resources.getImage(name
				+ " pressed") : Main.resources.getImage(name + " idle"));

		tab.setFocusedIcon(ListenerEvent.roundedFrameWithImage(Main.resources.getImage(name
				+ " idle")));

		tab.setPressedIcon(Main.resources.getImage(name + " pressed"));

		// The plain, pressed and selected styles all lose background, border, padding and margin,
		// so only the icons are visible.
		tab.getStyle().setBackgroundImage(null);
		tab.getStyle().setTransparency(0);
		tab.getStyle().setBorder(Theme.emptyBorder());
		tab.getStyle().setPadding(0,0,0,0);
		tab.getStyle().setMargin(0,0,0,0);

		tab.getPressedStyle().setBackgroundImage(null);
		tab.getPressedStyle().setTransparency(0);
		tab.getPressedStyle().setBorder(Theme.emptyBorder());
		tab.getPressedStyle().setPadding(0,0,0,0);
		tab.getPressedStyle().setMargin(0,0,0,0);

		tab.getSelectedStyle().setBackgroundImage(null);
		tab.getSelectedStyle().setTransparency(0);
		tab.getSelectedStyle().setBorder(Theme.emptyBorder());
		tab.getSelectedStyle().setPadding(0,0,0,0);
		tab.getSelectedStyle().setMargin(0,0,0,0);

		tab.setAlignment(4);
		tab.onHide(tab);
		tab.addFocusListener(new ItemSelectListener(this, tab));

		// ToastPopup.show reads this "name" property and localizes it to get the popup text.
		tab.setProperty("name", name);

		return tab;
	}

	private ToastPopup popup;

	private AudioRecorder player;

	public final void setPopup(ToastPopup popup) {
		this.popup = popup;
	}

	public final void setPlayer(AudioRecorder player) {
		this.player = player;
	}

	static AudioRecorder getPlayer(NavigationMenu menu) {
		return menu.player;
	}

	/**
	 * Checks the listed content types in array order and returns true at the first one
	 * AudioRecorder reports as supported, or false if none match.
	 */
	static boolean supportsAudio(NavigationMenu menu) {
		String[] types = new String[] { "audio/mp3", "audio/x-wav",
				"audio/amr", "", "",
				"audio/wav", "audio/3gpp", "audio/3gp",
				"audio" };

		for (int i = 0; i < types.length; i++) {
			if (AudioRecorder.isSupported(types[i])) {
				return true;
			}
		}

		return false;
	}

	static Button getSelectedTab(NavigationMenu menu) {
		return menu.selectedTab;
	}

	/**
	 * Returns the tab it stores, so a caller can assign it and use it in one expression.
	 */
	static Button setSelectedTab(NavigationMenu menu, Button tab) {
		menu.selectedTab = tab;
		return tab;
	}

	static ToastPopup getPopup(NavigationMenu menu) {
		return menu.popup;
	}
}
