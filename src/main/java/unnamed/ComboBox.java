/*
 * Shows the current item of a list-backed component and opens a popup list for choosing another
 * item, restoring the old choice if the popup is cancelled. Keyboard fire and pointer release both
 * lead to showPopup. showPopup builds a second list over the same model and renderer and places it
 * as a spinner, centred, or anchored above or below the box. It then reads the command that closed
 * the popup. Related parts are styled by adding "Item", "Focus", "Popup" or "PopupTitle" to the
 * box's style name.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/** 
 * Shows the selected item of a list and lets the user pick another one from a popup.
 */
public class ComboBox extends DraftSink implements Runnable {
  /**
   * When true, showPopup shows a spinner docked at the bottom of the display instead of a
   * positioned list.
   */
  private boolean useSpinner;
  /**
   * Copied into popupCancelEnabled when each box is built, so a later change affects only boxes
   * created afterwards.
   */
  private static boolean defaultCancelEnabled = true;
  private boolean popupCancelEnabled;
  
  public ComboBox(Object[] items) {
    this(new ItemListModel(items));
  }
  
  public ComboBox() {
    this(new ItemListModel());
  }
  
  private ComboBox(ItemListModel model) {
    super(model);
    this.useSpinner = false;
    this.popupCancelEnabled = defaultCancelEnabled;
    // The default renderer must be a DefaultCellRenderer, since it is cast to one to turn
    // numbering off.
    super.setStyle("ComboBox");
    ((DefaultCellRenderer)super.getRenderer()).setNumbered(false);
    setScrollToSelected(false);
    setSmoothScrolling(false);
    setFixedSelection(1);
    // The renderer gets the item style only when it is itself a component. The focus widget gets
    // the focus style only when one exists.
    if (getRenderer() instanceof RepaintTarget) {
      ((RepaintTarget)getRenderer()).setStyle("ComboBoxItem");
    }
    RepaintTarget cf;
    if ((cf = getRenderer().createDefaultWidget(this)) != null) {
      cf.setStyle("ComboBoxFocus");
    }
  }
  


  /**
   * Sets the specified style for the form component.
   *
   * @param styleName The style name.
   */
  public final void setStyle(String styleName) {
    // For example, "ComboBox" gives "ComboBoxItem" to the renderer and "ComboBoxFocus" to its
    // focus widget.
    super.setStyle(styleName);
    if (getRenderer() instanceof RepaintTarget) {
      ((RepaintTarget)getRenderer()).setStyle(styleName + "Item");
    }
    RepaintTarget cf;
    if ((cf = getRenderer().createDefaultWidget(this)) != null) {
      cf.setStyle(styleName + "Focus");
    }
  }



  protected final void laidOut() {}
  
  protected final UiState createContent() {
    return new UiState(getX(), getY(), getWidth(), getHeight());
  }

  public final void selectIndex(int index) {
    super.setSelectedIndex(index, false);
  }
  
  /**
   * The scroll argument is ignored, so selecting never scrolls the closed box.
   */
  public final void setSelectedIndex(int index, boolean scroll) {
    super.setSelectedIndex(index, false);
  }
  
  /**
   * Item measuring, painting, layout and key events are no-ops here; the box is painted and
   * measured as a whole through the look and feel.
   */
  public final void onMeasureItems(int indexes[], int selection[]) {}
  
  public final void onPaintItems(int indexes[], int ui[]) {}
  
  /**
   * Shows the popup.
   */
  protected final void showPopup() {
    // The popup list is built over this box's model, which is why a cancelled popup must put
    // defaultIndex back.
    final DraftSink list = createPopupList();
    list.dispatcher = dispatcher;
    list.owner = this;
    list.popupMode = true;
    // the form tint is cleared while the popup is shown and restored afterwards
    final BaseForm form = getForm();
    final int tint = form.getTint();
    form.setTint(0);
    final Config info = new Config(getStyleName() + "Popup", getStyleName() + "PopupTitle");
    info.setAutoDispose(false);
    info.getContentPane().setScrollEnabled(false);
    info.setScrollEnabled(false);
    info.getContentPane().setStyle("PopupContentPane");
    info.setPopupMode(true);
    info.setEnterTransition(TransitionFactory.none());
    info.setExitTransition(TransitionFactory.none());
    info.setLayout(new EdgeLayout());
    info.addComponent("Center", list);
    final Config hint = info;
    final int defaultIndex = getSelectedIndex();
    // The static flag holds this box's cancel setting only while the popup is open and is cleared
    // once it closes.
    BaseForm.cancelEnabled = popupCancelEnabled;
   	final Command c;
    if (ThemeManager.getInstance().getThemeBool("popupTitleBool", false)) {
    }
    /** If we have the cancel button enabled, show it **/
    if (popupCancelEnabled) {
      hint.setBackCommand(hint.getMenuBar().getCancelCommand());
      // On touch screens, Cancel becomes an on-screen button only when the theme asks for it. On
      // other devices, the soft-key order follows whether the device swaps its soft buttons.
      if (AppInit.getInstance().isTouchScreen()) {
        if (ThemeManager.getInstance().getThemeBool("popupCancelBodyBool", false)) {
          hint.addButtons(new Command[]{hint.getMenuBar().getCancelCommand()});
        }
      } else if (AppInit.getInstance().isSoftButtonsSwapped()) {
        hint.addCommand(hint.getMenuBar().getSelectCommand());
        hint.addCommand(hint.getMenuBar().getCancelCommand());
      } else {
        hint.addCommand(hint.getMenuBar().getCancelCommand());
        hint.addCommand(hint.getMenuBar().getSelectCommand());
      }
    }
    if(useSpinner) {
    	// Spinner mode uses fixed selection 12 and slide transitions in place of the empty
    	// transitions set earlier.
    	list.setFixedSelection(12); 
    	list.setStyle("Spinner");
    	list.overlayStyle = ThemeManager.getInstance().findVisual("SpinnerOverlay");
    	list.overlayStyle.setMargin(0,0,0,0);
    	list.setScrollEnabled(false);
    	final VisualComponent vc;
    	if ((vc = list.overlayStyle).getBackgroundPainter() == null)
    		vc.setBackgroundPainter(new SpinnerPainter(list, vc));
    	hint.setDialogStyle("Container");
    	hint.setStyle("Container");
    	hint.getTitleArea().setStyle("Container");
    	hint.setEnterTransition(TransitionFactory.slide(1, true, 200));
    	hint.setExitTransition(TransitionFactory.slide(1, false, 200));
    	// The top margin is the display height minus the preferred heights of the list's content
    	// and the title, and the other margins are zero.
    	c = hint.show(AppInit.getInstance().getDisplayHeight()-(hint.getContentPane().getPreferredHeight()+hint.getTitleComponent().getPreferredHeight()),0,0,0,true,true);
    } else { 
    	if (ThemeManager.getInstance().getThemeBool("centeredPopupBool", false)) {
    		// A theme flag can centre the popup instead of anchoring it to the box.
    		c = hint.showPacked("Center", true);
	} else {
		final BaseForm disp1 = getForm();
		// The width is the wider of the box and the list plus the scroll arrow width, capped at
		// the form's content width.
		final int preferredWidth = Math.max(getWidth(), list.getPreferredWidth());
		final int expectedWidth = Math.min(preferredWidth+ThemeManager.getInstance().getLookAndFeel().getArrowWidth(), disp1.getContentPane().getWidth());
		// The expected height in pixels of the title and the content of the popup.
		int expectedHeight;
		// The usable display height.
		int displayHeight;
		// Space left above and below the popup.
		int top;
		int bottom = 0;
		// Space left to the left and right of the popup.
		int left;
		int right;
		final RepaintTarget mainTitle = hint.getTitleComponent();
		final VisualComponent vc = mainTitle.getVisual();
		// The expected height is the preferred heights of the title and the content plus their
		// margins on sides 0 and 2.
		expectedHeight = mainTitle.getPreferredHeight()+vc.getMargin(false, 0)+vc.getMargin(false, 2);
		final RepaintTarget content = hint.getContentPane();
		expectedHeight += content.getPreferredHeight()+content.getVisual().getMargin(false, 0)+content.getVisual().getMargin(false, 2);
		final int y = getAbsoluteY();
		displayHeight = disp1.getHeight();
		// When the form has more than one component, the first component's header height and that
		// header's padding on sides 0 and 2 are taken off the usable height.
		if (disp1.getComponentCount() > 1) {
			final RepaintTarget header = disp1.getTitleArea();
			final int remaining = displayHeight - header.getHeight();
			final VisualComponent headerVisual = header.getVisual();
			displayHeight = remaining - (headerVisual.getPadding(0) + headerVisual.getPadding(2));
		}
		if (expectedHeight < displayHeight) {
			// With displayHeight 300, a box at y 200 with expectedHeight 120 sits in the lower
			// half, giving bottom 100 and top 80, so the popup ends at the box's top edge. A box
			// at y 50 that is 20 high gives top 70 and bottom 110, so the popup opens just below
			// it.
			if (y > displayHeight/2) {
				bottom = displayHeight-y;
				top = y-expectedHeight;
			} else {
				top = y+getHeight();
				bottom = displayHeight-top-expectedHeight;
			}
		} else {
			// If the popup is too tall to fit, top is 0 and bottom stays 0, so it takes the whole
			// height.
			top = 0;
		}
		left = getAbsoluteX();
		// If the popup extends beyond the right side of the display, shift it left.
		if ((right = disp1.getWidth()-left-expectedWidth) < 0) {
			// For example, display width 240, left 180 and expectedWidth 100 give right = -40, so
			// the popup moves to left 140 with right 0.
			left += right;
			right = 0;
		}
		hint.setBackCommand(hint.getMenuBar().getCancelCommand());
		// Margins are clamped at zero because top can go negative when the box is near the top
		// edge.
		c = hint.show(Math.max(top, 0), Math.max(bottom, 0), Math.max(left, 0), Math.max(right, 0), false, true);
	}
    }

    // The flag reset and the tint restore happen after every popup, whatever command closed it.
    BaseForm.cancelEnabled = false;
    form.setTint(tint);
    /* If the popup was cancelled, restore the previous selection. */
    if (c == hint.getMenuBar().getCancelCommand())
      super.setSelectedIndex(defaultIndex, false);
  }
  
  /**
  * Creates the list that is shown in the popup.
  *
  * @return The popup list.
  */
   protected DraftSink createPopupList() {
     // The copy keeps the orientation, fixed selection, renderer and item gap, so the popup looks
     // like the box's own list.
     final DraftSink list = new DraftSink(getModel());
     list.setOrientation(getOrientation());
     list.setFixedSelection(getFixedSelection());
     list.setRenderer(getRenderer());
     list.setItemGap(getItemGap());
     list.setStyle("ComboBoxList");
    /* If another renderer class is specified, add it */
     if (ThemeManager.getInstance().getThemeBool("otherPopupRendererBool", false)) {
      final DefaultCellRenderer crf = new DefaultCellRenderer();
      crf.setStyle("PopupItem");
      crf.createDefaultWidget(list).setStyle("PopupFocus");
       list.setRenderer(crf);
     }
     return list;
   }

    /**
     * Opens the popup on the fire action, otherwise passes the key on as a press.
     * 
     * @param key The key code.
     */
    public final void keyReleased(final int key) {
        if (AppInit.getInstance().getGameAction(key) == Canvas.FIRE) {
            new Thread(this).start();
            return;
        } 
        // Any other key is passed on as a press, so this box reacts to keys on release.
        super.keyPressed(key);
    }
    
  public final void keyPressed(int key) {}

  /** The arrows move the focus on; the popup chooses the item. */
  protected boolean handlesKey(int gameAction) {
    return false;
  }
  
  public final void pointerPressed(int x, int y) {
    // We wait for pointer release to open the pop-up form.
  }
  
  public final void pointerDragged(int x, int y) {
    // We wait for pointer release to open the pop-up form.
  }
  
  public final void pointerReleased(int x, int y) {
    // A disabled box ignores taps.
    if (isEnabled())
      new Thread(this).start();
  }

  /**
   * Shows the popup off the event thread, which must keep running while the popup waits.
   */
  public final void run() {
    showPopup();
  }
  
  
  /**
   * Delegates to the look and feel.
   */
    public final void paintContent(ListenerEvent g)  {
    	// Paints the box by handing the ListenerEvent to the look and feel's combo painter.
    	ThemeManager.getInstance().getLookAndFeel().paintCombo(g, this);
    }
  
  protected final Dimension computePreferredSize() {
    // The preferred size comes from the look and feel's combo measurement.
    return ThemeManager.getInstance().getLookAndFeel().measureCombo(this);
  }
  


  public final int getComponentKind() {
    return 2;
  }

}
