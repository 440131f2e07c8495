/*
 * Renders each file entry as a row with a scaled icon on the left and the name in the centre,
 * reusing one panel for every row. createWidget fills the labels for the entry being drawn and
 * returns that same panel. createDefaultWidget supplies a grey focus highlight only while the list
 * has focus.
 */
package unnamed;

import main.Main;

public final class FileCellRenderer extends Panel implements WidgetFactory {
	private Text iconLabel;
	private Text textLabel;
	private Text selectedLabel;
	private final int itemWidth;
	
	public FileCellRenderer() {
			iconLabel = new Text("");
			textLabel = new Text("");
			selectedLabel = new Text("");
			// Icons are square and a tenth of the display width, for example 24 by 24 pixels on a
			// 240-pixel-wide display.
			itemWidth = AppInit.getInstance().getDisplayWidth() / 10;
			textLabel.getVisual().setBgTransparency(0);
			textLabel.getVisual().setFont(Main.resources.getFont("BigFont"));
			textLabel.getVisual().setFgColor(0);
			selectedLabel.getVisual().setBgTransparency(255);
			selectedLabel.getVisual().setBgColor(0xEEEEEE);
			selectedLabel.setAlignment(3);
			selectedLabel.setFocusable(false);

			setLayout(new EdgeLayout());
			getVisual().setBgTransparency(100);
			getVisual().setFgColor(0xFFFFFF);

			addComponent("West", iconLabel);
			addComponent("Center", textLabel);
	}

	public final RepaintTarget createWidget(DraftSink sink, Object value, int index, boolean selected) {
		DelegatingFileConnection fc;
		if ((fc = (DelegatingFileConnection) value).isDirectory()){
			// Directory names carry a trailing separator that is cut for display. A root such as
			// "E:/" loses two characters and shows "E", while "Music/" shows "Music".
			if (fc.getName().endsWith(":/")){
				textLabel.setText(fc.getName().substring(0, fc.getName().length() - 2));
            }
			else	textLabel.setText(fc.getName().substring(0, fc.getName().length() - 1));
			
			iconLabel.setIcon(Main.resources.getImage("dir").scale(itemWidth, itemWidth));
			
		} else if (fc.isImage(fc.getName())) {
			textLabel.setText(fc.getName());
			iconLabel.setIcon(Main.resources.getImage("file").scale(itemWidth, itemWidth));
		} else if (fc.isAudio(fc.getName())) {
			textLabel.setText(fc.getName());
			iconLabel.setIcon(Main.resources.getImage("audio").scale(itemWidth, itemWidth));
		}
		return this;
	}

	public final RepaintTarget createDefaultWidget(DraftSink list) {
		// Returning null when the list lacks focus means no highlight is drawn.
		return list.hasFocus()? selectedLabel: null;
	}
}
