package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The display: one full-screen lcdui Canvas made current on the MIDlet's Display. Keys, pointer
 * events, painting and the animation ticks all run on the lcdui event thread, one at a time.
 */
public final class AppInit {
    private static AppInit instance;
    private final GraphicsBackend backend = new GraphicsBackend();
    private Display display;
    private FullCanvas canvas;
    private BaseForm current;
    private BaseForm keyTarget;
    private DualPanel transition;
    private int commandBehavior = 1;
    private boolean pureTouch;
    private final Runnable tick = new Runnable() {
        public void run() {
            animate();
        }
    };

    private AppInit() {
    }

    public static void init(MIDlet midlet) {
        instance = new AppInit();
        instance.canvas = instance.new FullCanvas();
        instance.canvas.setFullScreenMode(true);
        instance.display = Display.getDisplay(midlet);
        instance.display.setCurrent(instance.canvas);
        Thread ticker = new Thread() {
            public void run() {
                AppInit self = instance;
                while (self == instance) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    self.display.callSerially(self.tick);
                }
            }
        };
        ticker.setDaemon(true);
        ticker.start();
    }

    public static AppInit getInstance() {
        return instance;
    }

    public int getDisplayWidth() {
        return canvas.getWidth();
    }

    public int getDisplayHeight() {
        return canvas.getHeight();
    }

    /** The lcdui game action of a key code (FIRE 8, UP 1, DOWN 6, LEFT 2, RIGHT 5), 0 for none. */
    public int getGameAction(int keyCode) {
        try {
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public boolean isTouchScreen() {
        return canvas.hasPointerEvents();
    }

    public boolean isPureTouch() {
        return pureTouch;
    }

    public void setPureTouch(boolean pureTouch) {
        this.pureTouch = pureTouch;
    }

    public int getCommandBehavior() {
        return commandBehavior;
    }

    public void setCommandBehavior(int commandBehavior) {
        this.commandBehavior = commandBehavior;
    }

    /** True when the theme puts the back command on the left soft key. */
    public boolean isSoftButtonsSwapped() {
        return ThemeManager.getInstance().getLookAndFeel().isReverseSoftButtons();
    }

    GraphicsBackend getGraphicsBackend() {
        return backend;
    }

    public BaseForm getCurrent() {
        return current;
    }

    /** Shows the form, through the old form's exit or the new form's enter transition. */
    void setCurrent(BaseForm form) {
        BaseForm old = current;
        if (old == form) {
            form.revalidate();
            return;
        }
        if (old != null) {
            old.detach();
        }
        current = form;
        form.setSize(new Dimension(getDisplayWidth(), getDisplayHeight()));
        form.setX(0);
        form.setY(0);
        form.layoutContainer();
        form.attach();
        DualPanel t = old == null ? null : old.getExitTransition() != null ? old.getExitTransition() : form.getEnterTransition();
        transition = null;
        if (t != null) {
            t.setNodes(old, form);
            t.onShow();
            transition = t;
        }
        repaint();
    }

    /** Shows an lcdui screen (a text editor) instead of the canvas; null shows the canvas again. */
    void setDisplayable(javax.microedition.lcdui.Displayable screen) {
        display.setCurrent(screen == null ? canvas : screen);
    }

    /** Paints now, even when called on the event thread that a modal dialog is about to hold. */
    void serviceRepaints() {
        canvas.serviceRepaints();
    }

    void repaint() {
        canvas.repaint();
    }

    void animate() {
        if (transition != null) {
            if (!transition.isReady()) {
                transition.clear();
                transition = null;
            }
            repaint();
        } else if (current != null && current.animate()) {
            repaint();
        }
    }

    void paint(ListenerEvent g) {
        if (transition != null) {
            transition.onEvent(g);
        } else if (current != null) {
            current.paintComponent(g);
        }
    }

    void keyPressed(int keyCode) {
        keyTarget = current;
        if (current != null) {
            current.keyPressed(keyCode);
        }
    }

    /** A release goes only to the form that got the press, not to a form the press opened. */
    void keyReleased(int keyCode) {
        if (current != null && current == keyTarget) {
            current.keyReleased(keyCode);
        }
    }

    /** The one full-screen Canvas. */
    final class FullCanvas extends Canvas {
        protected void paint(Graphics graphics) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            AppInit.this.paint(new ListenerEvent(graphics));
        }

        protected void keyPressed(int keyCode) {
            AppInit.this.keyPressed(keyCode);
        }

        protected void keyRepeated(int keyCode) {
            AppInit.this.keyPressed(keyCode);
        }

        protected void keyReleased(int keyCode) {
            AppInit.this.keyReleased(keyCode);
        }

        protected void pointerPressed(int x, int y) {
            keyTarget = current;
            if (current != null) {
                current.pointerPressed(x, y);
            }
        }

        protected void pointerDragged(int x, int y) {
            if (current != null && current == keyTarget) {
                current.pointerDragged(x, y);
            }
        }

        protected void pointerReleased(int x, int y) {
            if (current != null && current == keyTarget) {
                current.pointerReleased(x, y);
            }
        }

        protected void sizeChanged(int w, int h) {
            if (current != null) {
                current.setSize(new Dimension(w, h));
                current.revalidate();
            }
        }
    }
}
