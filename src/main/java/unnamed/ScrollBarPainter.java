/*
 * Holds theme-driven look-and-feel settings and draws scroll bars, scroll-edge fades and tensile
 * highlights; subclasses supply the per-component paint and layout methods. loadSettings reads
 * every value from the ThemeManager singleton and pushes some of them into global state on AppInit,
 * Config, Text, Label and DraftSink. It also builds the form, menu and dialog transitions through
 * loadTransition. Scroll painting lazily creates four styled Text components for the bars and
 * thumbs and positions them from the target component's geometry and its scroll fractions. It also
 * caches fade images sized to the display, and the getters expose whatever loadSettings last
 * stored.
 */
package unnamed;

public abstract class ScrollBarPainter {
  /**
   * Read from tickerSpeedInt. A value below 1 turns text animation off globally, and any value of
   * 1 or more turns it on.
   */
  private long tickerSpeed = 50;
  /**
   * ARGB value. loadSettings parses the theme string as hex through Long and then casts, so a
   * value with an alpha byte of 0x80 or more fits. For example, "ff000000" becomes -16777216.
   */
  private int tintColor = 0x77000000;
  /**
   * Parsed from the theme with Integer.parseInt in base 16, so the value must stay within 0 to
   * 7fffffff. A larger hex value throws NumberFormatException out of loadSettings.
   */
  private int disabledColor = 0xcccccc;
  private DualPanel formTransitionIn;
  private DualPanel formTransitionOut;
  private DualPanel menuTransitionIn;
  private DualPanel menuTransitionOut;
  private DualPanel dialogTransitionIn;
  private DualPanel dialogTransitionOut;
  private boolean scrollVisible = true;
  private int transitionSpeed = 150;
  private boolean fadeScrollEdge = false;
  private boolean fadeScrollBar = false;
  /**
   * Thickness in pixels of the edge fade images: the height of the top and bottom fades and the
   * width of the left and right ones.
   */
  private int fadeScrollEdgeSize = 15;
  /**
   * The four fade images are created on first paint and cached. They are rebuilt when the display
   * dimension they span changes, and loadSettings clears them.
   */
  private Bitmap verticalFadeTop;
  private Bitmap verticalFadeBottom;
  private Bitmap horizontalFadeRight;
  private Bitmap horizontalFadeLeft;
  private int fadeColor = 0x999999;
  private int fadeOffset = 0;
  private int textFieldCursorColor = 0;
  private boolean reverseSoftButtons = false;
  /**
   * These bar and thumb components are created by initScrollImages. Every scroll method checks its
   * own bar for null and creates the set on first use.
   */
  private RepaintTarget verticalScrollBar;
  private RepaintTarget horizontalScrollBar;
  private RepaintTarget verticalScrollThumb;
  private RepaintTarget horizontalScrollThumb;
  /**
   * getScrollImages hands out this array itself, so a caller that writes into it changes the
   * painter's own slots.
   */
  private Bitmap[] scrollImages = new Bitmap[3];
  private int scrollImageIndex = 0;
  private boolean enabled = true;
  private boolean tensileDrag = true;
  private boolean tensileHighlight = false;
  /**
   * Resolved once through the static cache, so all instances share one Class object. A missing
   * class surfaces as NoClassDefFoundError while the first instance is being constructed.
   */
  private Class defaultClass = (defaultClassCache == null)
      ? (defaultClassCache =
      loadClass("unnamed.TextAwarePainter")
  )
      : defaultClassCache;
  private boolean snapGrid = false;
  private boolean alwaysTensile = false;
  private Bitmap tensileHighlightTop;
  private Bitmap tensileHighlightBottom;
  private static Class defaultClassCache;

  /**
   * Re-reads all theme-driven state, so call it again whenever the theme changes. The cached fades
   * are cleared so they are rebuilt on the next paint, and the scroll components are recreated so
   * they pick up the current styles.
   */
  public void loadSettings() {
    this.verticalFadeTop = null;
    this.verticalFadeBottom = null;
    this.horizontalFadeRight = null;
    this.horizontalFadeLeft = null;
    this.initScrollImages();
    ThemeManager m = ThemeManager.getInstance();
    // The touch-screen flag is captured first, so the pureTouchBool override further down is
    // decided by the device and not by the previous pure-touch setting.
    final boolean pureTouch = AppInit.getInstance()
        .isTouchScreen();
    this.fadeScrollEdge = m
        .getThemeBool("fadeScrollEdgeBool", false);
    this.fadeScrollEdgeSize = m
        .getThemeInt("fadeScrollEdgeInt", this.fadeScrollEdgeSize);
    this.fadeScrollBar = m.getThemeBool("fadeScrollBarBool", false);
    // Only the ticker parsing is guarded. A malformed tickerSpeedInt prints the trace and keeps
    // both the previous speed and the previous animation default.
    try {
      this.tickerSpeed = Long
          .parseLong(m.getThemeString("tickerSpeedInt", "" + this.tickerSpeed));
      if (this.tickerSpeed < 1L) {
        Text.setAnimationEnabledDefault(false);
      } else {
        Text.setAnimationEnabledDefault(true);
      }
    } catch (final NumberFormatException e) {
      e.printStackTrace();
    }
    // This parse and the disabledColor parse below are not guarded, so a malformed hex string
    // aborts loadSettings partway through. Every setting after that point keeps its old value.
    this.tintColor = (int) Long
        .parseLong(m.getThemeString("tintColor", Integer.toHexString(this.tintColor)), 16);
    this.disabledColor = Integer
        .parseInt(m.getThemeString("disabledColor", Integer.toHexString(this.disabledColor)), 16);
    Config
        .setDialogPosition(m
            .getThemeString("dialogPosition", Config.getDialogPosition()));
    Config.setDialogButtonCommands(
        m.getThemeBool("dialogButtonCommandsBool", Config.isDialogButtonCommands())
    );
    DraftSink
        .setIgnoreListFocus(m.getThemeBool("ignorListFocusBool", DraftSink.isIgnoreListFocus()));
    // pureTouchBool is consulted only on touch screens. On any other device the pure-touch flag is
    // left as it was.
    if (pureTouch) {
      AppInit.getInstance().setPureTouch(m
          .getThemeBool("pureTouchBool", AppInit.getInstance().isPureTouch()));
    }
    // This local shadows the field of the same name. It only feeds the transitions below, defaults
    // to 300, and leaves the field at its initial value.
    final int transitionSpeed = Integer.parseInt(m.getThemeString("transitionSpeedInt", "300"));
    final String fSlide = m
        .getThemeString("slideDirection", "horizontal");
    final String dSlide = m
        .getThemeString("dlgSlideDirection", "vertical");
    // Menus inherit the dialog slide direction unless menuSlideDirection is set.
    final String mSlide = m
        .getThemeString("menuSlideDirection", dSlide);
    final boolean fSlideOutRev = m
        .getThemeBool("slideOutDirBool", false);
    // For forms, dialogs and menus alike, the in-transitions default to reversed and the
    // out-transitions to not reversed.
    final boolean fSlideInRev = m.getThemeBool("slideInDirBool", true);
    final boolean dlgSlideOutRev = m
        .getThemeBool("dlgSlideOutDirBool", false);
    final boolean dlgSlideInRev = m.getThemeBool("dlgSlideInDirBool", true);
    final boolean mSlideOutRev = m
        .getThemeBool("menuSlideOutDirBool", false);
    final boolean mSlideInRev = m
        .getThemeBool("menuSlideInDirBool", true);
    // Each transition receives its current value as a fallback, so a theme without that entry
    // keeps the previously loaded transition.
    this.formTransitionIn = loadTransition(
        this.formTransitionIn,
        "formTransitionIn",
        fSlide,
        transitionSpeed,
        fSlideInRev
    );
    this.formTransitionOut = loadTransition(
        this.formTransitionOut,
        "formTransitionOut",
        fSlide,
        transitionSpeed,
        fSlideOutRev
    );
    this.menuTransitionIn = loadTransition(
        this.menuTransitionIn,
        "menuTransitionIn",
        mSlide,
        transitionSpeed,
        mSlideInRev
    );
    this.menuTransitionOut = loadTransition(
        this.menuTransitionOut,
        "menuTransitionOut",
        mSlide,
        transitionSpeed,
        mSlideOutRev
    );
    this.dialogTransitionIn = loadTransition(
        this.dialogTransitionIn,
        "dialogTransitionIn",
        dSlide,
        transitionSpeed,
        dlgSlideInRev
    );
    this.dialogTransitionOut = loadTransition(
        this.dialogTransitionOut,
        "dialogTransitionOut",
        dSlide,
        transitionSpeed,
        dlgSlideOutRev
    );
    // The command-behavior strings are matched case-insensitively and map to the codes 2 through 6
    // and 10. An unrecognised string changes nothing, while a missing key resets the behavior to
    // 1.
    final String commandBehavior = m.getThemeString("commandBehavior", null);
    if (commandBehavior != null) {
      if (commandBehavior.equalsIgnoreCase("SoftKey")) {
        AppInit.getInstance().setCommandBehavior(
            2
        );
      }
      if (commandBehavior.equalsIgnoreCase("Touch")) {
        AppInit.getInstance()
            .setCommandBehavior(3);
      }
      if (commandBehavior.equalsIgnoreCase("Bar")) {
        AppInit.getInstance().setCommandBehavior(
            4
        );
      }
      if (commandBehavior.equalsIgnoreCase("Title")) {
        AppInit.getInstance()
            .setCommandBehavior(5);
      }
      if (commandBehavior.equalsIgnoreCase("Right")) {
        AppInit.getInstance()
            .setCommandBehavior(6);
      }
      if (commandBehavior.equalsIgnoreCase("Native")) {
        AppInit.getInstance()
            .setCommandBehavior(10);
      }
    } else {
      AppInit.getInstance()
          .setCommandBehavior(1);
    }
    this.reverseSoftButtons = m
        .getThemeBool("reverseSoftButtonsBool", this.reverseSoftButtons);
    this.textFieldCursorColor = m
        .getThemeInt("textFieldCursorColorInt", 0);
    // The default is the current global alignment, so a theme without this key keeps whatever
    // alignment is already set.
    Label.setTextVerticalAlignment(m
        .getThemeInt("textCmpVAlignInt", Label.getTextVerticalAlignment()));
    this.snapGrid = m
        .getThemeBool("snapGridBool", false);
    this.alwaysTensile = m
        .getThemeBool("alwaysTensileBool", false);
    this.tensileDrag = m
        .getThemeBool("tensileDragBool", true);
    this.tensileHighlight = m
        .getThemeBool("tensileHighlightBool", false);
    // Both highlight images are cleared before the flag is tested, so images from an earlier theme
    // never survive a reload.
    this.tensileHighlightBottom = (this.tensileHighlightTop = null);
    if (this.tensileHighlight) {
      this.tensileHighlightBottom = m
          .getThemeImage("tensileHighlightBottomImage");
      this.tensileHighlightTop = m
          .getThemeImage("tensileHighlightTopImage");
      // The highlight needs both images. If either one is missing the feature is switched off. If
      // both are present it forces tensileDrag on and alwaysTensile off, overriding what the theme
      // said for those two flags.
      if (this.tensileHighlightBottom == null
          || this.tensileHighlightTop == null) {
        this.tensileHighlight = false;
      } else {
        this.tensileDrag = true;
        this.alwaysTensile = false;
      }
    }
  }

  /**
   * Resolves one transition. An image entry named themeElement plus "Image" wins. Otherwise the
   * string entry picks slide, fslide, fade, slidefade or pulse, matched case-insensitively. A
   * missing or unrecognised string returns the passed transition unchanged. For slide and fslide,
   * defaultDir "horizontal" selects direction 0 and anything else selects 1. For example, "slide"
   * with "vertical" yields TransitionFactory.slide(1, reversed, speed).
   */
  private static DualPanel loadTransition(DualPanel transition, final String themeElement,
      final String defaultDir, final int speed, final boolean reversed) {
    Bitmap image;
    if ((image =
        ThemeManager.getInstance().getThemeImage(themeElement
            + "Image"
        )) != null) {
      return TransitionFactory.fromImage(image);
    }
    final String transitionType =
        ThemeManager.getInstance().getThemeString(
            themeElement,
            null
        );
    if (transitionType == null) {
      return transition;
    }
    if (transitionType
        .equalsIgnoreCase("slide")) {
      if (defaultDir
          .equalsIgnoreCase("horizontal")) {
        transition = TransitionFactory.slide(0,
            reversed,
            speed
        );
      } else {
        transition = TransitionFactory.slide(1,
            reversed,
            speed
        );
      }
    } else if (transitionType
        .equalsIgnoreCase("fslide")) {
      if (defaultDir
          .equalsIgnoreCase("horizontal")) {
        transition = TransitionFactory.fastSlide(0,
            reversed,
            speed
        );
      } else {
        transition = TransitionFactory.fastSlide(1,
            reversed,
            speed
        );
      }
    } else if (transitionType
        .equalsIgnoreCase("fade")) {
      transition = TransitionFactory.fade(speed);
    } else if (transitionType
        .equalsIgnoreCase("slidefade")) {
      transition =
          TransitionFactory.slideFade(reversed,
              speed
          );
    } else if (transitionType
        .equalsIgnoreCase("pulse")) {
      // pulse uses neither the speed nor the reversed flag.
      transition = TransitionFactory.pulse();
    }
    return transition;
  }

  /**
   * The width reserved for the vertical bar is just the sum of its style's padding and margin on
   * sides 1 and 3. For example, padding 2+2 and margin 1+1 give 6.
   */
  public final int getVerticalScrollWidth() {
    if (this.verticalScrollBar == null) {
      this.initScrollImages();
    }
    final VisualComponent vsComponent = this.verticalScrollBar.getStyle();
    return vsComponent.getPadding(false, 1) + vsComponent
        .getPadding(false, 3) + vsComponent.getMargin(false,
        1
    ) + vsComponent.getMargin(false, 3);
  }

  /**
   * Same idea as the vertical width, but it sums the padding and margin on sides 0 and 2.
   */
  public final int getHorizontalScrollHeight() {
    if (this.horizontalScrollBar == null) {
      this.initScrollImages();
    }
    final VisualComponent hsComponent = this.horizontalScrollBar.getStyle();
    return hsComponent.getPadding(false, 0) + hsComponent
        .getPadding(false, 2) + hsComponent.getMargin(false,
        0
    ) + hsComponent.getMargin(false, 2);
  }

  /**
   * scrollY and scrollHeight are fractions of the content: the thumb start and the visible share.
   * The thumb reaches the end when scrollY equals 1 - scrollHeight.
   */
  public final void paintVerticalScroll(final ListenerEvent graphics, final RepaintTarget cmp,
      final float scrollY, final float scrollHeight) {
    if (this.verticalScrollBar == null) {
      this.initScrollImages();
    }
    int borderThickness = 0;
    if (cmp.getStyle()
        .getBorder() != null) {
      borderThickness =
          cmp.getStyle().getBorder()
              .getThickness();
    }
    final int x = cmp.getX();
    final int barX;
    // In left-to-right layouts the bar sits against the right edge, inside the border. In
    // right-to-left layouts it sits at the left edge, just after the border. For example, x 0,
    // width 240, bar width 6 and border 2 give barX 232.
    if (!cmp.isRightToLeft()) {
      barX = x + (cmp.getWidth() - this.getVerticalScrollWidth() - borderThickness);
    } else {
      barX = x + borderThickness;
    }
    this.paintScrollBar(graphics, cmp, scrollY, scrollHeight, true, barX, cmp.getY(),
        this.getVerticalScrollWidth(), cmp.getHeight(),
        this.verticalScrollBar, this.verticalScrollThumb
    );
    // The fades are drawn only when the theme enables them. The top fade shows whenever content is
    // scrolled down at all, and the bottom fade shows while more content remains below.
    if (this.fadeScrollEdge) {
      if (scrollY > 0.0f) {
        if (this.verticalFadeTop == null || AppInit
            .getInstance().getDisplayWidth() != this.verticalFadeTop
            .getWidth()) {
          this.verticalFadeTop =
              createScrollImage(
                  this.fadeColor,
                  0,
                  cmp.getStyle()
                      .getBackgroundColor(),
                  false,
                  AppInit.getInstance()
                      .getDisplayWidth(),
                  this.fadeScrollEdgeSize
              );
        }
        graphics.drawImage(this.verticalFadeTop,
            cmp.getX(),
            cmp.getY()
        );
      }
      if (scrollY < 1.0f - scrollHeight) {
        // The bottom fade is also skipped once the scroll position plus height plus the vertical
        // padding and margin reach the full scroll height, even if the fraction still suggests
        // there is more. Returning here is safe because nothing follows.
        if (cmp.getScrollY()
            + cmp.getHeight() + cmp.getStyle()
            .getPadding(0) + cmp.getStyle()
            .getPadding(
                2
            ) + cmp.getStyle()
            .getMargin(0) + cmp.getStyle()
            .getMargin(
                2
            ) >= cmp.getScrollSize()
                .getHeight()) {
          return;
        }
        if (this.verticalFadeBottom == null || AppInit
            .getInstance().getDisplayWidth() != this.verticalFadeBottom
            .getWidth()) {
          this.verticalFadeBottom =
              createScrollImage(
                  0,
                  this.fadeColor,
                  cmp.getStyle()
                      .getBackgroundColor(),
                  false,
                  AppInit.getInstance()
                      .getDisplayWidth(),
                  this.fadeScrollEdgeSize
              );
        }
        graphics.drawImage(
            this.verticalFadeBottom,
            cmp.getX(),
            cmp.getY()
                + cmp.getHeight() - this
                .verticalFadeBottom.getHeight()
        );
      }
    }
  }

  /**
   * Horizontal counterpart of paintVerticalScroll. The bar lies along the bottom edge above the
   * border and spans the full component width, with no right-to-left handling. The fades span the
   * display height, and the end check uses sides 1 and 3.
   */
  public final void paintHorizontalScroll(final ListenerEvent graphics,
      final RepaintTarget cmp, final float scrollX, final float scrollWidth) {
    if (this.horizontalScrollBar == null) {
      this.initScrollImages();
    }
    int borderThickness = 0;
    if (cmp.getStyle()
        .getBorder() != null) {
      borderThickness =
          cmp.getStyle().getBorder()
              .getThickness();
    }
    this.paintScrollBar(graphics, cmp, scrollX, scrollWidth, false, cmp
            .getX(),
        cmp.getY() + cmp.getHeight() - this
            .getHorizontalScrollHeight()
            - borderThickness,
        cmp.getWidth(), this.getHorizontalScrollHeight(),
        this.horizontalScrollBar, this.horizontalScrollThumb
    );
    if (this.fadeScrollEdge) {
      if (scrollX > 0.0f) {
        if (this.horizontalFadeLeft == null || AppInit
            .getInstance().getDisplayHeight() != this.horizontalFadeLeft
            .getHeight()) {
          this.horizontalFadeLeft =
              createScrollImage(
                  this.fadeColor,
                  0,
                  cmp.getStyle()
                      .getBackgroundColor(),
                  true,
                  this.fadeScrollEdgeSize,
                  AppInit.getInstance()
                      .getDisplayHeight()
              );
        }
        graphics.drawImage(
            this.horizontalFadeLeft,
            cmp.getX(),
            cmp.getY()
        );
      }
      if (scrollX < 1.0f - scrollWidth) {
        if (cmp
            .getScrollX()
            + cmp.getWidth() + cmp
            .getStyle().getPadding(1) + cmp
            .getStyle().getPadding(
                3
            ) + cmp.getStyle()
            .getMargin(1) + cmp.getStyle()
            .getMargin(
                3
            ) >= cmp.getScrollSize()
                .getWidth()) {
          return;
        }
        if (this.horizontalFadeRight == null || AppInit
            .getInstance().getDisplayHeight() != this.horizontalFadeRight
            .getHeight()) {
          this.horizontalFadeRight =
              createScrollImage(
                  0,
                  this.fadeColor,
                  cmp.getStyle()
                      .getBackgroundColor(),
                  true,
                  this.fadeScrollEdgeSize,
                  AppInit.getInstance()
                      .getDisplayHeight()
              );
        }
        graphics.drawImage(
            this.horizontalFadeRight,
            cmp.getX()
                + cmp.getWidth() - this
                .horizontalFadeRight.getWidth(),
            cmp.getY()
        );
      }
    }
  }

  /**
   * Insets the given rectangle by the bar style's padding and paints the bar, then insets again by
   * the thumb style's padding. It sizes the thumb along the scroll axis as length = extent ×
   * scrollLength + 2 and offset = extent × scrollOffset, where the extent is the component's
   * height or width and not the inset track size. For example, height 200, length 0.25 and offset
   * 0.5 give a 52-pixel thumb that starts 100 pixels down.
   */
  private void paintScrollBar(final ListenerEvent graphics, final RepaintTarget cmp,
      final float scrollOffset, final float scrollLength, final boolean vertical, int scrollX,
      final int scrollY, int scrollWidth, final int scrollHeight,
      final RepaintTarget scrollBar, final RepaintTarget scrollThumb) {
    final VisualComponent barGfx = scrollBar.getUnselectedStyle();
    final VisualComponent thumbGfx = scrollThumb.getUnselectedStyle();
    // The alphas are captured before any change so that the fade path can restore the bar style,
    // the thumb style and the graphics alpha at the end.
    final int oldScrollAlpha = barGfx.getTransparency() & 0xFF;
    final int oldThumbAlpha = thumbGfx.getTransparency() & 0xFF;
    final int oldGfxAlpha = graphics.getAlpha();
    // With fadeScrollBar set, the bar, the thumb and the graphics all take the component's current
    // opacity for this paint only.
    if (this.fadeScrollBar) {
      barGfx
          .setTransparency(cmp.getOpacity(),
              true
          );
      thumbGfx.setTransparency(cmp.getOpacity(), true);
      graphics.setAlpha(cmp.getOpacity());
    }
    // The side-1 padding depends on right-to-left, so mirrored layouts inset from the other side.
    // Sides 0 and 2 are always read left-to-right.
    int leftPadding = barGfx.getPadding(cmp.isRightToLeft(),
        1
    );
    int topPadding = barGfx.getPadding(false,
        0
    );
    scrollX += leftPadding;
    scrollWidth -= leftPadding + barGfx.getPadding(cmp.isRightToLeft(), 3);
    final int barY = scrollY + topPadding;
    final int barHeight = scrollHeight - (topPadding + barGfx.getPadding(false, 2));
    scrollBar.setX(scrollX);
    scrollBar.setY(barY);
    scrollBar.setWidth(scrollWidth);
    scrollBar.setHeight(barHeight);
    // The clip is saved before the bar paints and restored both before and after the thumb paints.
    // Any clipping done by either component therefore never reaches the thumb or the caller.
    final int oldClipX = graphics.getClipX();
    final int oldClipY = graphics.getClipY();
    final int oldClipWidth = graphics.getClipWidth();
    final int oldClipHeight = graphics.getClipHeight();
    scrollBar.paintComponent(graphics);
    leftPadding = thumbGfx.getPadding(cmp.isRightToLeft(),
        1
    );
    topPadding = thumbGfx.getPadding(false, 0);
    final int thumbX = scrollX + leftPadding;
    final int thumbWidth = scrollWidth - (leftPadding + thumbGfx.getPadding(cmp.isRightToLeft(), 3));
    final int thumbY = barY + topPadding;
    final int thumbHeight = barHeight - (topPadding + thumbGfx.getPadding(false, 2));
    final int length;
    final int offset;
    if (vertical) {
      length = (int) (cmp.getHeight() * scrollLength) + 2;
      offset = (int) (cmp.getHeight() * scrollOffset);
    } else {
      length = (int) (cmp.getWidth() * scrollLength) + 2;
      offset = (int) (cmp.getWidth() * scrollOffset);
    }
    if (vertical) {
      scrollThumb.setX(thumbX);
      scrollThumb.setY(thumbY + offset);
      scrollThumb.setWidth(thumbWidth);
      scrollThumb.setHeight(length);
    } else {
      scrollThumb.setX(thumbX + offset);
      scrollThumb.setY(thumbY);
      scrollThumb.setWidth(length);
      scrollThumb.setHeight(thumbHeight);
    }
    graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    scrollThumb.paintComponent(graphics);
    graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    if (this.fadeScrollBar) {
      barGfx.setTransparency(oldScrollAlpha,
          true
      );
      thumbGfx
          .setTransparency(oldThumbAlpha,
              true
          );
      graphics.setAlpha(oldGfxAlpha);
    }
  }

  /**
   * Copies the component style's font and foreground colour onto the graphics. Nothing is restored
   * afterwards, so the caller owns the previous values.
   */
  public static void setFontAndColor(final ListenerEvent graphics, final RepaintTarget cmp) {
    final VisualComponent style = cmp.getStyle();
    graphics.setFont(style.getFont());
    graphics.setColor(style.getForegroundColor());
  }

  public final DualPanel getFormTransitionIn() {
    return this.formTransitionIn;
  }

  public final DualPanel getFormTransitionOut() {
    return this.formTransitionOut;
  }

  public final DualPanel getMenuTransitionIn() {
    return this.menuTransitionIn;
  }

  public final DualPanel getMenuTransitionOut() {
    return this.menuTransitionOut;
  }

  public final DualPanel getDialogTransitionIn() {
    return this.dialogTransitionIn;
  }

  public final DualPanel getDialogTransitionOut() {
    return this.dialogTransitionOut;
  }

  /**
   * Returns tintColor, the ARGB value loaded from the theme's tintColor entry.
   */
  public final int getTintColor() {
    return this.tintColor;
  }

  public final int getDisabledColorValue() {
    return this.disabledColor;
  }

  public final boolean isScrollVisible() {
    return this.scrollVisible;
  }

  public final int getTransitionSpeed() {
    return this.transitionSpeed;
  }

  /**
   * Returns reverseSoftButtons as loaded from reverseSoftButtonsBool.
   */
  public final boolean isReverseSoftButtons() {
    return this.reverseSoftButtons;
  }

  public final Class getDefaultClass() {
    return this.defaultClass;
  }

  public final Bitmap[] getScrollImages() {
    return this.scrollImages;
  }

  /**
   * Creates four fresh Text components each time it is called and replaces any earlier ones. The
   * style names bind them to the theme's scroll bar and thumb styles.
   */
  private void initScrollImages() {
    this.verticalScrollBar = new Text();
    this.verticalScrollBar.setStyleName("Scroll");
    this.horizontalScrollBar = new Text();
    this.horizontalScrollBar.setStyleName("HorizontalScroll");
    this.verticalScrollThumb = new Text();
    this.verticalScrollThumb.setStyleName("ScrollThumb");
    this.horizontalScrollThumb = new Text();
    this.horizontalScrollThumb.setStyleName("HorizontalScrollThumb");
  }

  // The gradient image only serves as an alpha mask for a solid fill.
  private static Bitmap createScrollImage(final int startColor, final int endColor,
      final int backgroundColor, final boolean horizontal, final int width,
      final int height) {
    // The top and left fades pass (fadeColor, 0) and the bottom and right fades pass (0,
    // fadeColor), so each pair is mirrored. The horizontal flag is true only for the left and
    // right fades, whose width is the fade size.
    Bitmap gradient;
    (gradient =
        Bitmap.createImage(width,
            height,
            -1
        )).getGraphics()
        .fillLinearGradient(
            startColor,
            endColor,
            0,
            0,
            width,
            height,
            horizontal
        );
    final Object mask = gradient.createMask();
    Bitmap scrollImg;
    ListenerEvent graphics;
    (graphics = (scrollImg = Bitmap.createImage(width, height, -1)).getGraphics())
        .setColor(backgroundColor);
    graphics.fillRect(0, 0, width, height);
    return scrollImg.applyMask(mask);
  }

  /**
   * True for behavior 3, or for behavior 1 on a touch screen. Behavior 1 is what loadSettings sets
   * when the theme has no commandBehavior entry, so a themeless touch device counts.
   */
  public static boolean isSoftKeyCommandBehavior() {
    final int behavior = AppInit.getInstance().getCommandBehavior();
    return behavior == 3 || (behavior == 1
        && AppInit.getInstance().isTouchScreen());
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final long getTickerSpeed() {
    return this.tickerSpeed;
  }

  /** Whether texts that do not fit scroll sideways unless told otherwise. */
  public boolean isScrollEnabledDefault() {
    return this.tickerSpeed >= 1L;
  }

  public final boolean isTensileDrag() {
    return this.tensileDrag;
  }

  public final boolean isFadeScrollBar() {
    return this.fadeScrollBar;
  }

  public final int getTextFieldCursorColor() {
    return this.textFieldCursorColor;
  }

  public abstract void paintText(ListenerEvent graphics, Text text);

  public abstract Dimension textLayout(Text text);

  public abstract void paintLabel(ListenerEvent graphics, Label label);

  public abstract Dimension labelVariantLayout(Label label, boolean variant);

  public abstract void paintTextField(ListenerEvent graphics, Label label);

  public abstract Dimension labelLayout(Label label);

  public abstract void paintDraft(ListenerEvent graphics, DraftSink draft);

  public abstract Dimension draftLayout(DraftSink draft);

  public abstract Dimension draftPressedLayout(DraftSink draft);

  public abstract void paintLabelDisabled(ListenerEvent graphics, Label label);

  public abstract void paintButton(ListenerEvent graphics, Button button);

  public abstract void paintButtonPressed(ListenerEvent graphics, Button button);

  public abstract void paintButtonDisabled(ListenerEvent graphics, Button button);

  public abstract Dimension buttonLayout(Button button);

  public abstract Dimension buttonPressedLayout(Button button);

  public abstract Dimension buttonDisabledLayout(Button button);

  public abstract void paintCombo(ListenerEvent graphics, ComboBox box);

  public abstract Dimension measureCombo(ComboBox box);

  public abstract int getArrowWidth();

  public final boolean isSnapGrid() {
    return this.snapGrid;
  }

  public final boolean isAlwaysTensile() {
    return this.alwaysTensile;
  }

  public final boolean isTensileHighlight() {
    return this.tensileHighlight;
  }

  /**
   * Draws the top or bottom highlight image stretched to the display width at its own height,
   * using the given alpha. An alpha of 0 or below, or a missing image, draws nothing. The graphics
   * alpha is restored afterwards.
   */
  public final void paintTensileHighlight(final ListenerEvent g, final boolean top,
      final int alpha) {
    if (alpha > 0 && this.tensileHighlightTop != null
        && this.tensileHighlightBottom != null) {
      final int oldAlpha = g.getAlpha();
      g.setAlpha(alpha);
      if (top) {
        g.drawImageScaled(this.tensileHighlightTop,
            0, 0,
            AppInit.getInstance()
                .getDisplayWidth(),
            this.tensileHighlightTop
                .getHeight()
        );
      } else {
        g.drawImageScaled(
            this.tensileHighlightBottom,
            0, AppInit.getInstance()
                .getDisplayHeight()
                - this.tensileHighlightBottom
                .getHeight(),
            AppInit.getInstance()
                .getDisplayWidth(),
            this.tensileHighlightBottom
                .getHeight()
        );
      }
      g.setAlpha(oldAlpha);
    }
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked error so this method can be called
   * from a field initializer.
   */
  private static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Does nothing in this class; subclasses can override it to react to scroll changes.
   */
  public void onScrollUpdate(final RepaintTarget list) {
  }
}
