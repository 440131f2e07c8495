/*
 * Presents a navigable list of file-system entries for picking a file or directory. The list can
 * be limited to images, audio or directories. The constructor builds the screen, fills it from the
 * current path through loadDirectory and shows it. Navigation and selection then arrive through
 * commandAction and through the package-level static helpers, which let other classes read and
 * change the private path, selection, data and flags. A caller polls isReady and then reads
 * getPath or getData for the outcome.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.Main;

public final class FileBrowser extends Screen2 implements CommandListener {

	private Panel list;
	private Command cancelCommand;
	private Command backCommand;
	private Command selectCommand;
	private Command createDirCommand;
	private Text titleLabel;
    private String path;
	/**
	 * Bytes of the file read by openFile. It stays null until a loadable entry is opened.
	 */
	private byte data[];
	/**
	 * Name of the highlighted entry, which Select appends to the directory path. It is reset to an
	 * empty string when the directory shows nothing.
	 */
	private String selectedName;
	/**
	 * Set once a selection finishes, either by Select or by openFile. Nothing in this class clears
	 * it again.
	 */
	private boolean ready;
	/**
	 * Set when openFile or openAudio rejects an entry. While it is set, the next Back press only
	 * clears it instead of climbing to the parent.
	 */
	private boolean rejected;

	/**
	 * The public constructor takes one of these values as a raw int. Any other value behaves like
	 * SELECT_ANY in both the title and the filter.
	 */
	static final int SELECT_ANY = 0;
	static final int SELECT_IMAGE = 1;
	static final int SELECT_AUDIO = 2;
	static final int SELECT_DIRECTORY = 3;
	
	private int mode;
	
	public FileBrowser() {
		this(SELECT_ANY);
	}
	
	public FileBrowser(int mode) {
		list = new Panel(new Layout(2));
		cancelCommand = new Command(Main.getTextLocal("Cancel"));
		backCommand = new Command(Main.getTextLocal("Back"));
		selectCommand = new Command(Main.getTextLocal("Select"));
		titleLabel = new Text();
        path = "";
		ready = false;
		rejected = false;
		
		this.mode = mode;
		
		// Order matters: the fields must exist before buildContent adds them, and the list must be
		// filled before show displays it.
		buildContent();
		loadDirectory();
		show();
	}
	
	public final void buildContent(){
		setLayout(new Layout(2));
		getVisual().setFgColor(0xFFFFFF);
		titleLabel.getVisual().setFont(Main.resources.getFont("DefaultFont"));
		add(titleLabel);
		setScrollVisible(true);
		add(list);
		setCommandListener(this);
		addCommand(cancelCommand);
		addCommand(selectCommand);
		setBackCommand(backCommand);
	}

	private void loadDirectory(){
		list.removeAll();
		// An empty or whitespace-only path counts as the root. There the commands from
		// buildContent are kept, so neither Back nor Create Directory is offered.
		if(path.trim().equals("") || path.equals("file:///")){
			//we are at root directory thus cant back up to file:///
		} else {
			removeAllCommands();
			addCommand(cancelCommand);
			addCommand(backCommand);
		
			if(mode == SELECT_DIRECTORY){
				createDirCommand = new Command(Main.getTextLocal("Create Directory"));
				addCommand(createDirCommand);
			}
		}
		addCommand(selectCommand);
		FileStore fc;
		Enumeration entries;
		// The entry enumeration is fetched once. The title changes to the mode's prompt only when
		// that enumeration has something in it.
		if((entries = (fc = new FileStore(path)).list()).hasMoreElements()){
			switch(mode){
				case SELECT_IMAGE:
					titleLabel.setText(Main.getTextLocal("Select Image"));
					break;
					
				case SELECT_AUDIO:
					titleLabel.setText(Main.getTextLocal("SelectAudio"));
					break;
				case SELECT_ANY:
					titleLabel.setText(Main.getTextLocal("Select File"));
					break;
				case SELECT_DIRECTORY:
					titleLabel.setText(Main.getTextLocal("Select Directory"));
					break;
				default:
					titleLabel.setText(Main.getTextLocal("Select File"));
			};
			// target holds the visible rows, and shownEntries keeps the same entries in the same order
			// for ThumbnailLoader.
			final DraftSink target = new DraftSink();
			target.setRenderer(new FileCellRenderer());
			Vector shownEntries = new Vector();
			while(entries.hasMoreElements()){
				DelegatingFileConnection f = new DelegatingFileConnection((FileEntry)(entries.nextElement()));
				// Directories always pass the image and audio filters so the user can keep
				// descending. Directory mode keeps nothing else.
				switch(mode){
					case SELECT_IMAGE:
						if(f.isDirectory() || f.isImage(f.getName())){
							target.addItem(f);
							shownEntries.addElement(f);
						}
						break;
					case SELECT_AUDIO:
						if(f.isDirectory() || f.isAudio(f.getName())){
							target.addItem(f);
							shownEntries.addElement(f);
						}
						break;
					case SELECT_ANY:
						target.addItem(f);
						shownEntries.addElement(f);
						break;
					case SELECT_DIRECTORY:
						if(f.isDirectory()){
							target.addItem(f);
							shownEntries.addElement(f);
						}
						break;
					default:
						target.addItem(f);
						shownEntries.addElement(f);
						break;
				}
			}
			// Listeners and thumbnail loading are set up only when at least one entry passed the
			// filter, so a folder whose files are all filtered out shows as empty.
			if(target.size() > 0){
				target.addListener(new FileActionListener(this,target));
				target.addListener(new FileSelectionListener(this,target));
				
				list.add(target);
				ThumbnailLoader.start(target,shownEntries);
				target.requestFocus();
			} else {
				titleLabel.setText(Main.getTextLocal("Empty Directory"));
				selectedName = "";
			}
		} else {
			titleLabel.setText(Main.getTextLocal("Empty Directory"));
			selectedName = "";
		}
	}
	
	private void showLoading(){
        final Text l;
        (l = new Text(Main.resources.getImage("Loading"))).getVisual().setBgTransparency(0);
        new LoadingDialog(l,new DirectoryReloadTask(this)).showPacked("Center", true);
	}

    public final void commandAction(CommandEvent c) {
		// fc is built from the path at the moment of the command, so Back and Select both work
		// relative to the directory currently shown.
		FileStore fc = new FileStore(path);
		if (c.getElement().equals(cancelCommand)) {
			ThumbnailLoader.interrupt();
			Main.goBack();
		} else if (c.getElement().equals(backCommand) || c.getElement().equals(getBackCommand())) {
			// After a rejected file, the Back press only dismisses that state and the parent
			// lookup is skipped.
			if(rejected){
				rejected = false;
			} else {
				final Text l;
				(l = new Text(Main.resources.getImage("Loading"))).getVisual().setBgTransparency(0);
				new LoadingDialog(l,new ParentDirectoryTask(this,fc)).showPacked("Center", true);
				this.path = fc.toString();
			}
            // At the root only Cancel is left, since there is no parent to return to.
            if (path.equals("file:///")) {
                removeAllCommands();
                addCommand(cancelCommand);
            }
            // The reload dialog runs on both Back branches, so the listing is rebuilt whether or
            // not the path changed.
            showLoading();
        } else if(c.getElement().equals(selectCommand)) {
			try {
				path = new StringBuffer().append(fc.toString()).append(selectedName).toString();
				ready = true;
			} catch (final SecurityException se) {
				return;
			} catch (final NullPointerException npe) {
				AlertHelper.showError("Unable to access filesystem");
			}
		} else if(c.getElement().equals(createDirCommand)) {
			new NewDirectoryForm(this);
		}
	}
	
	/** 
	 * Returns the data of the file that was read.
	 * @return The data in the file that was selected.
	 */
	public final byte[] getData(){
		return data;
	}
	
	/**
	 * Whether a selection has been made.
	 * 
	 * @return True once a file or directory was selected.
	 */
	public final boolean isReady(){
		return ready;
	}
	
	public final String getPath(){
		return path;
	}

	static String appendToPath(FileBrowser browser, Object part) {
		return browser.path = new StringBuffer().append(browser.path).append(part).toString();
	}

	static void startLoading(FileBrowser browser) {
		browser.showLoading();
	}

	/**
	 * Reads the whole entry into data when it is loadable. Otherwise it marks the browser as
	 * rejected and opens the rejection dialog without setting ready. A failure while reading shows
	 * an error and leaves ready unset, so the user can pick another file.
	 */
	static void openFile(FileBrowser browser, FileEntry entry) {
		try {
			if (!entry.isLoadable()) {
				browser.rejected = true;
				final Text l;
				(l = new Text(Main.resources.getImage("Loading"))).getVisual().setBgTransparency(0);
				new LoadingDialog(l, new FileRejectedTask(browser)).showPacked("Center", true);
				return;
			}
			browser.data = entry.readBytes();
		} catch (SecurityException e) {
			AlertHelper.showError("Unable to access filesystem");
			return;
		} catch (NullPointerException e) {
			AlertHelper.showError("Unable to access filesystem");
			return;
		} catch (Throwable e) {
			AlertHelper.showError(Main.getTextLocal("failed"));
			return;
		}
		browser.ready = true;
	}

	/**
	 * Silently returns for files of 1024 bytes or fewer and for files the player cannot be created
	 * for. The player is prefetched and realized before its duration is queried, and closed once
	 * the file is accepted or rejected. Accepted audio
	 * goes to a new PostComposeScreen with its bytes, content type and scaled duration.
	 */
	static void openAudio(FileBrowser browser, FileEntry entry) {
		try {
			Player player;
			if (entry.readBytes().length <= 1024 || (player = Manager.createPlayer(new StringBuffer().append(entry.getPath())
					.append(browser.selectedName).toString())) == null) {
				return;
			}
			player.prefetch();
			player.realize();
			long duration;
			// For example, a duration of 240,000,000 becomes 240,000,000 / 1,000,000 = 240 seconds.
			// That is above the limit of 120, so the file is rejected. A non-positive duration is left
			// unscaled and passes the check.
			if ((duration = player.getDuration()) > 0L) {
				duration = duration / 1000000L;
			}
			if (duration > 120L) {
				player.close();
				browser.rejected = true;
				final Text l;
				(l = new Text(Main.resources.getImage("Loading"))).getVisual().setBgTransparency(0);
				new LoadingDialog(l, new AudioRejectedTask(browser)).showPacked("Center", true);
				return;
			}
			Main.loadNewScreen(new PostComposeScreen(entry.readBytes(), player.getContentType(), duration));
			player.close();
		} catch (IOException e) {
			browser.reloadScreen();
			AlertHelper.showError(Main.getTextLocal("Failed to upload audio"));
			return;
		} catch (OutOfMemoryError e) {
			browser.reloadScreen();
			AlertHelper.showError(Main.getTextLocal("Failed to upload audio"));
			return;
		} catch (MediaException e) {
			browser.reloadScreen();
			AlertHelper.showError(Main.getTextLocal("Failed to upload audio"));
			return;
		} catch (SecurityException e) {
			return;
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Records the highlighted entry and returns the same name, so a caller can use it inline.
	 */
	static String setSelectedName(FileBrowser browser, String name) {
		browser.selectedName = name;
		return name;
	}

	/**
	 * Lets other classes in the package rebuild the listing from the current path.
	 */
	static void reload(FileBrowser browser) {
		browser.loadDirectory();
	}

	static Panel getList(FileBrowser browser) {
		return browser.list;
	}

	static Text getTitleLabel(FileBrowser browser) {
		return browser.titleLabel;
	}

	static boolean isAudioMode(FileBrowser browser) {
		return browser.mode == SELECT_AUDIO;
	}
}
