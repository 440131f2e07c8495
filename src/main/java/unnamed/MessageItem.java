/*
 * Renders one entry of a content list. A single MessageItem is reused as the cell for every row:
 * createWidget overwrites its labels, avatar and progress bar from a ContentInfo and returns the
 * same panel. The constructor builds the fixed tree once, with a content panel holding the avatar
 * and an info panel of name, title, status, reblav, date and progress bar, followed by an
 * ItemSeparator. createDefaultWidget supplies an arrow icon for highlighted rows. Because the
 * instance is shared, each field createWidget shows must be set or cleared in every branch, or a
 * row shows the previous row's value.
 */
package unnamed;

import main.Main;

final class MessageItem extends Panel implements WidgetFactory {
    private Text       avatarView;                                     // Imagen de avatar para la publicacion listada .NOTA: El avatar tiene una variable estatica que controla su tamaño para todas las instancias.
    private Text       nameLabel;                                      // Nombre del usuario a mostrar
    private Text       titleLabel;
    private Text       arrowIcon;                                      // Imagen
    private Text      reblogIcon;
    private Text       dateLabel;                                      // Tiempo que paso desde la publicacion hasta ahora
    private Text       timeLabel;
    private Text       statusLabel;                                    // Ubicacion y pais
    /**
     * Shows who reblaved the entry; it is emptied for ordinary entries.
     */
    private Text       reblavLabel;
    /**
     * Playback progress, shown only while the entry is started and playing.
     */
    private TimeProgressBar       progressBar;
    /**
     * Avatar edge length in pixels, shared by all instances; 0 means it has not yet been read from
     * Main.getAvatarSize.
     */
    private static int size          = 0;
    
    public MessageItem() {
        avatarView = new Text("");
        nameLabel = new Text("");
        titleLabel = new Text("");
        arrowIcon = new Text("");
        reblogIcon = new Text();
        dateLabel = new Text("");
        timeLabel = new Text("");
        statusLabel = new Text("");
        reblavLabel = new Text("");
        
        // Holds the text rows and the progress bar in the order they are added below.
        final Panel infoPanel = new Panel(new Layout(2));
        
        // NameLabel Panel
        
        this.nameLabel.getStyle().setAlpha(0);
        // Every part gets the theme background colour with zero margin and padding, so the
        // avatar's margin is the only spacing inside the cell.
        this.nameLabel.getStyle().setBackgroundType((byte) 5);
        this.nameLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        this.nameLabel.getStyle().setFgColor(0x3BBFC);
        this.nameLabel.getStyle().setBackground(Theme.getBackgroundColor());
        this.nameLabel.getStyle().setMargin(0, 0, 0, 0);
        this.nameLabel.getStyle().setPadding(0, 0, 0, 0);
        this.nameLabel.getStyle().setBackgroundAlignment((byte) -92);
        
        // Title Panel
        
        this.titleLabel.getStyle().setAlpha(0);
        this.titleLabel.getStyle().setBackgroundType((byte) 5);
        this.titleLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        this.titleLabel.getStyle().setBackground(Theme.getBackgroundColor());
        this.titleLabel.setFocusable(false);
        this.titleLabel.getStyle().setMargin(0, 0, 0, 0);
        this.titleLabel.getStyle().setPadding(0, 0, 0, 0);
        
         // ReblogIcon Panel
        
        this.reblogIcon.getStyle().setBackgroundType((byte) 5);
        this.reblogIcon.getStyle().setFont(Main.resources.getFont("SmallFont"));
        this.reblogIcon.getStyle().setBackground(Theme.getBackgroundColor());
        this.reblogIcon.setFocusable(false);
        this.reblogIcon.getStyle().setMargin(0, 0, 0, 0);
        this.reblogIcon.getStyle().setPadding(0, 0, 0, 0);
        this.reblogIcon.setAlignment(3);
        
        // StatusLabel Panel
        
        this.statusLabel.getStyle().setBackgroundType((byte) 5);
        this.statusLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
        this.statusLabel.getStyle().setBackground(Theme.getBackgroundColor());
        this.statusLabel.setFocusable(false);
        this.statusLabel.getStyle().setMargin(0, 0, 0, 0);
        this.statusLabel.getStyle().setPadding(0, 0, 0, 0);
        
        // reblavLabel Panel
        
        this.reblavLabel.getStyle().setAlpha(0);
        this.reblavLabel.getStyle().setBackgroundType((byte) 5);
        this.reblavLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
        this.reblavLabel.getStyle().setBackground(Theme.getBackgroundColor());
        this.reblavLabel.setFocusable(false);
        this.reblavLabel.getStyle().setMargin(0, 0, 0, 0);
        this.reblavLabel.getStyle().setPadding(0, 0, 0, 0);
        
        // DateLabel Panel
        
        this.dateLabel.getStyle().setAlpha(0);
        this.dateLabel.getStyle().setBackgroundType((byte) 5);
        this.dateLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
        this.dateLabel.getStyle().setBackground(Theme.getBackgroundColor());
        this.dateLabel.setFocusable(false);
        this.dateLabel.getStyle().setMargin(0, 0, 0, 0);
        this.dateLabel.getStyle().setPadding(0, 0, 0, 0);
        
        // Hidden until createWidget sees a started, playing entry.
        progressBar = new TimeProgressBar(Main.resources.getFont("SmallFont"));
        progressBar.setVisible(false);
        progressBar.setCompact(false);
        infoPanel.getStyle().setAlpha(0);
        infoPanel.getStyle().setBackgroundType((byte) 5);
        infoPanel.getStyle().setBackground(Theme.getBackgroundColor());
        infoPanel.getStyle().setMargin(0, 0, 0, 0);
        infoPanel.getStyle().setPadding(0, 0, 0, 0);
        infoPanel.add(nameLabel);
        infoPanel.add(titleLabel);
        infoPanel.add(statusLabel);
        infoPanel.add(reblavLabel);
        infoPanel.add(dateLabel);
        infoPanel.add(progressBar);
        
        // avatarView panel
        
        this.avatarView.getStyle().setAlpha(0);
        this.avatarView.getStyle().setBackgroundType((byte) 5);
        this.avatarView.getStyle().setBackground(Theme.getBackgroundColor());
        this.avatarView.getStyle().setPadding(0,0,0,0);
        // A 10-pixel margin on every side of the avatar.
        this.avatarView.getStyle().setMargin(10, 10, 10, 10);
        this.avatarView.setOpaque(false);
        
        // avatar Panel
        
        final Panel contentPanel = new Panel(new Layout(1));
        contentPanel.add(this.avatarView);
        contentPanel.add(infoPanel);
        contentPanel.getStyle().setAlpha(0);
        contentPanel.getStyle().setBackgroundType((byte) 5);
        contentPanel.getStyle().setBackground(Theme.getBackgroundColor());
        contentPanel.getStyle().setPadding(0, 0, 0, 0);
        contentPanel.getStyle().setMargin(0, 0, 0, 0);
        
        // Main Panel
        
        this.setLayout(new Layout(2));
        this.add(contentPanel);
        // The separator follows the content, so each row ends with a divider.
        this.add(new ItemSeparator(this));
        this.getStyle().setAlpha(0);
        this.getStyle().setBackgroundType((byte) 5);
        this.setOpaque(false);
        
        // ArrowIcon
        
        this.arrowIcon.getStyle().setAlpha(255);
        // The arrow is not added to this panel; createDefaultWidget returns it separately.
        this.arrowIcon.getStyle().setBgColor(0xEEEEEE);
        this.arrowIcon.setAlignment(3);
        this.arrowIcon.setIcon(Main.resources.getImage("Arrow"));
        this.arrowIcon.setOpaque(false);
    }
    
    /**
     * Fills the shared cell from the ContentInfo value and returns this panel; index and selected
     * are not read. The sink is marked highlighted first, so the later isHighlighted check, and
     * createDefaultWidget on the same sink, see it set.
     */
    public final RepaintTarget createWidget(final DraftSink sink, final Object value, final int index, final boolean selected) {
        final ContentInfo task = (ContentInfo)value;
        final boolean reblaving = task.isReblav();
        sink.setHighlighted(true);
        // Read once on the first render; later renders reuse the cached size for every row.
        if (MessageItem.size == 0) {
            MessageItem.size = Main.getAvatarSize();
        }
        // The image is rescaled to a square of that size on every call.
        avatarView.setIcon(task.getImage().scale(MessageItem.size, MessageItem.size));
        
        nameLabel.setText(task.getUsername());
        titleLabel.setText(task.getTitle());
        // A reblaved entry shows the reblaving user, puts the Reblaving image behind the name and
        // blanks the status. Otherwise the background image is removed and the status shows the
        // location.
        if (reblaving) {
            reblavLabel.setText("Reblaving por " + task.getReblavLogin());
            
            reblogIcon.setIcon(Main.resources.getImage("Reblaving"));
            nameLabel.getStyle().setBackgroundImage(Main.resources.getImage("Reblaving"));
            statusLabel.setText("");
        }
        else {
            nameLabel.getStyle().setBackgroundImage(null);
                        
            // An empty location shows only the country; otherwise the two are joined, so location
            // A and country B give A, B.
            if(task.getLocation().equals("")){
                statusLabel.setText(task.getLocalCountry());
            }
            else{
                statusLabel.setText(task.getLocation() + ", " + task.getLocalCountry());
                final int height = 18;
                final int width = 23;
                reblogIcon.setIcon(Bitmap.createImage(width, height, -1));
                if(sink.isHighlighted()){ reblogIcon.getStyle().setAlpha(255);}
            }
            reblavLabel.setText("");
        }
        // A zero publish or server time means there is no timestamp, so the date row is hidden
        // instead of an age being computed from it.
        if (task.getPublishTime() == 0L || task.getServerTime() == 0L) {
            dateLabel.setVisible(false);
        }
        else {
            dateLabel.setVisible(true);
            dateLabel.setText(formatTimeAgo(task.getPublishTime(), task.getServerTime()));
        }
        // Drops the first three characters of the content length text, so that text must have at
        // least three characters.
        timeLabel.setText(task.getContentLength().substring(3, task.getContentLength().length()));
        progressBar.setProgress(task.getPercentPlayed(), task.getDuration(), task.getPosition());
        // A stopped or paused entry hides the bar and resets it to 0, so the reused cell does not
        // carry another row's progress.
        if (task.isStarted() && task.isPlaying()) {
            progressBar.setVisible(true);
        }
        else {
            progressBar.setVisible(false);
            progressBar.reset(0L);
        }
        // Limits the title to the display width minus the avatar's current width.
        titleLabel.setPreferredWidth(AppInit.getInstance().getDisplayWidth() - avatarView.getWidth());
        return this;
    }
    
    /**
     * Returns the arrow when the sink is highlighted and null otherwise; createWidget always
     * highlights its sink.
     */
    public final RepaintTarget createDefaultWidget(final DraftSink sink) {
        if (sink.isHighlighted()) {
            return this.arrowIcon;
        }
        return null;
    }
    
    /**
     * Formats the gap between two times, treated as seconds, as a localized phrase such as 2 hours
     * ago, using the largest unit that fits at least once.
     */
    private static String formatTimeAgo(final long publishTime, final long serverTime) {
        final String[] units = { "year", "month", "week", "day", "hour", "minute", "second" };
        final int[] unitSeconds = { 31570560, 2630880, 604800, 86400, 3600, 60, 1 };
        long elapsed;
        String suffix;
        // Equal times fall to the else branch and read as from now.
        if (serverTime > publishTime) {
            elapsed = serverTime - publishTime;
            suffix = "ago";
        }
        else {
            elapsed = publishTime - serverTime;
            suffix = "from now";
        }
        int unitIndex = 0;
        // Walks from year down to second and stops at the first unit whose quotient is at least 1,
        // or at seconds. For an elapsed time of 7200, the quotients for year through day are 0 and
        // hour gives 2, so unitIndex ends at 4.
        while (elapsed / unitSeconds[unitIndex] < 1L && unitIndex < unitSeconds.length - 1) {
            ++unitIndex;
        }
        String unit = units[unitIndex];
        long count;
        // Any count other than 1, including 0, pluralizes the unit key. So 7200 gives the key
        // hours, and the text is 2 followed by the localized hours and the localized ago.
        if ((count = elapsed / unitSeconds[unitIndex]) != 1L) {
            unit = unit + "s";
        }
        // Both the unit and the suffix are localization keys passed to Main.getTextLocal.
        return count + " " + Main.getTextLocal(unit) + " " + Main.getTextLocal(suffix);
    }
}
