/*
 * Lists drafts one page at a time: pageSize entries starting at draftIndex. Its commands delete
 * the selected draft, open the timeline and go back, and, when the flags allow, page forward or
 * back. buildContent fills the list through MultipartPart.loadDrafts. setNavigation rebuilds the
 * command set whenever the paging flags change, and commandAction compares each command against
 * the buttons that createButtons made last.
 */
package unnamed;

import main.Main;

public final class DraftLoadListener extends BaseScreen implements CommandListener
{
	private DraftSink draftList;
	private Command deleteButton;
	private Command timelineButton;
	private Command backButton;

	private Command previousButton;

	private Command nextButton;

	/**
	 * Index of the first draft on the current page; each page moves it by pageSize.
	 */
	private int draftIndex = 0;

	private int pageSize = 10;

	private boolean hasPrevious = false;

	private boolean hasNext = false;

	public DraftLoadListener()
	{
		createButtons();
		buildContent();
		show();
	}

	public final void setNavigation(boolean hasNext, boolean hasPrevious)
	{
		this.hasNext = hasNext;
		this.hasPrevious = hasPrevious;
		createButtons();
	}

	/**
	 * Removes this handler and all commands before adding them again, so repeated calls neither
	 * register the handler twice nor pile up commands. Fresh Command objects replace the
	 * fields each time, so earlier references no longer match in commandAction.
	 */
	private void createButtons()
	{
		try
		{
			removeCommandListener(this);
		}
		catch (Exception e)
		{
			// the handler may not be registered yet
		}
		removeAllCommands();
		deleteButton = new Command(Main.getTextLocal("DeleteDrafts"));
		timelineButton = new Command(Main.getTextLocal("TimeLine"));
		backButton = new Command(Main.getTextLocal("Back"));
		nextButton = new Command(Main.getTextLocal("NextDraft"));
		previousButton = new Command(Main.getTextLocal("PreviousDraft"));
		addCommand(backButton);
		setBackCommand(backButton);
		addCommand(deleteButton);
		addCommand(timelineButton);
		if(hasPrevious)
		{
			addCommand(previousButton);
		}
		if(hasNext)
		{
			addCommand(nextButton);
		}
		addCommandListener(this);
	}

	/**
	 * Each test is a separate if, not an else-if, so the command is checked against every button
	 * in turn.
	 */
	public final void commandAction(CommandEvent event)
	{
		Command command;
		if((command = event.getCommand()).equals(timelineButton))
		{
			Main.resetScreens(new PostListScreen());
		}
		if(command.equals(deleteButton))
		{
			// Deletes the item selected in the list, then reloads so the remaining drafts show.
			MultipartPart.deleteDraft((DraftEntry)getDraftList(this).getSelected());
			reloadScreen();
		}

		if(command.equals(previousButton))
		{
			draftIndex -= pageSize;
			if(draftIndex > 0)
			{
				hasPrevious = true;
			}
			else if(draftIndex < 0)
			{
				draftIndex = 0;
			}
			reloadScreen();
		}

		if(command.equals(nextButton))
		{
			// Going to the next page always makes a previous page available.
			draftIndex += pageSize;
			hasPrevious = true;
			reloadScreen();
		}

		if(command.equals(backButton) || command.equals(getBackCommand()))
		{
			Main.goBack();
		}
	}

	public final void buildContent()
	{
		setLayout(new Layout(2));
		draftList = new DraftSink();
		draftList.setRenderer(new ItemListScreen());
		draftList.addListener(new DraftListListener(this));
		Text title;
		(title = new Text(Main.getTextLocal("Drafts: "))).getStyle().setBgTransparency(0);
		title.getStyle().setFont(Main.resources.getFont("BigFont"));
		title.getStyle().setForegroundColor(244732);
		title.setFocusable(false);
		addWidget(title);
		addWidget(draftList);
		draftList.requestFocus();
		try
		{
			// Passes the screen itself along with the page range. If loading throws, the method
			// shows the error in the title and returns without repainting.
			MultipartPart.loadDrafts(draftList, draftIndex, pageSize, this);
			repaint();
		}
		catch (Exception r)
		{
			title.setText(Main.getTextLocal("failed"));
			return;
		}
	}

	/**
	 * Static accessor that commandAction uses to reach the selected draft.
	 */
	static DraftSink getDraftList(DraftLoadListener screen)
	{
		return screen.draftList;
	}
}
