/*
 * Shows a paged list of user search results for a query; the no-argument constructor uses the
 * signed-in user's name as the query. buildNavigation rebuilds the commands from the hasPrevious
 * and hasNext flags, and setNavigation lets other code change those flags. commandAction moves
 * offset by limit and calls reloadScreen, which runs buildContent again. buildContent starts a
 * UserListLoader for the current offset and limit. The searchEmpty flag, which markResultsLoaded
 * sets and which starts true, then decides whether to go back with a message or to repaint.
 */
package unnamed;

import main.Main;

public final class SearchScreen extends Screen2 implements CommandListener {
	private DraftSink resultList;
	private int offset = 0;
	private int limit = 10;

	private String searchQuery;

	private Command nextButton;
	private Command previousButton;

	private Command backButton;
	private Command timelineButton;

	private boolean hasPrevious = false;
	private boolean hasNext = false;

	private Label loadingLabel;

	/**
	 * This constructor registers the screen with Main and shows it before building the content.
	 * The no-argument constructor builds the content first and shows the screen afterwards.
	 */
	public SearchScreen(String query) {
		super();
		this.searchQuery = query;
		Main.loadNewScreen(this);
		buildNavigation();
		show();
		buildContent();
	}

	public SearchScreen() {
		super();
		this.searchQuery = Main.settings.getUserName();
		buildNavigation();
		buildContent();
		show();
	}


	public final void setNavigation(boolean next, boolean prev) {
		this.hasNext = next;
		this.hasPrevious = prev;
		buildNavigation();
	}

	private void buildNavigation() {
		// Removing the listener first keeps it from being registered twice when navigation is
		// rebuilt; any exception from the removal is ignored.
		try {
			removeCommandListener(this);
		} catch (Exception e) {
		}
		removeAllCommands();
		timelineButton = new Command(Main.getTextLocal("TimeLine"));
		backButton = new Command(Main.getTextLocal("Back"));
		nextButton = new Command(Main.getTextLocal("NextUser"));
		previousButton = new Command(Main.getTextLocal("PreviousUser"));
		addCommand(backButton);
		setBackCommand(backButton);
		addCommand(timelineButton);

		if (hasPrevious) {
			addCommand(previousButton);
		}
		if (hasNext) {
			addCommand(nextButton);
		}

		addCommandListener(this);
	}

	public final void commandAction(CommandEvent event) {
		Command command = event.getElement();

		if (command.equals(timelineButton)) {
			Main.resetScreens(new PostListScreen());
		}
		if (command.equals(previousButton)) {
			// Example: offset 10 with limit 10 gives 0, which leaves hasPrevious as it was; offset
			// 5 would give -5, which is clamped to 0.
			offset = offset - limit;
			if (offset > 0) {
				hasPrevious = true;
			} else if (offset < 0) {
				offset = 0;
			}
			reloadScreen();
		}
		if (command.equals(nextButton)) {
			offset = offset + limit;
			hasPrevious = true;
			reloadScreen();
		}
		if (command.equals(backButton) || command.equals(getBackCommand())) {
			Main.goBack();
		}
	}

	public final void buildContent() {
		setLayout(new Layout(2));
		loadingLabel = new Label("Loading Search...");
		loadingLabel.getStyle().setTransparency(0);
		loadingLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
		loadingLabel.getStyle().setBorder(Theme.emptyBorder());
		loadingLabel.setEnabled(false);

		resultList = new DraftSink();
		resultList.setModel(new ItemListModel());
		resultList.addListener(new ResultSelectListener(this));

		Text resultsLabel;
		if (searchQuery != null) {
			resultsLabel = new Text(Main.getTextLocal("Searched: ")
					+ searchQuery);
		} else {
			resultsLabel =new Text(Main.getTextLocal("Lists: "));
		}
		resultsLabel.getStyle().setTransparency(0);
		resultsLabel.getStyle().setFont(Main.resources.getFont(""));
		resultsLabel.getStyle().setForegroundColor(0x3BBFC);
		resultsLabel.setFocusable(false);

		addComponent(resultsLabel);

		addComponent(resultList);
		try {
			new UserListLoader(resultList, searchQuery, offset, limit, this );
			// searchEmpty starts true, so unless markResultsLoaded(false) has run by this point,
			// the screen goes back and shows the empty-result message.
			if (searchEmpty) {
				Main.goBack();
				AlertHelper.showMessage(Main.getTextLocal("ResultEmptySearch"));
			} else
				repaint();
		} catch (Exception e) {
			Toast.show(Main.getTextLocal("NetworkFailure"));
		}
	}

	private boolean searchEmpty = true;

	public final void markResultsLoaded(boolean empty) {
		searchEmpty = empty;
	}

	static DraftSink getResultList(SearchScreen screen) {
		return screen.resultList;
	}
}
