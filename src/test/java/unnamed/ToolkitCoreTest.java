/*
 * Lays out, focuses, key-drives and paints toolkit components on the 240-pixel-wide display,
 * checking positions and pixel colors against styles injected in class setup. startDevice writes
 * CoreTestBox keys into ThemeManager's private theme table, so every Box has known margins and
 * per-state background colors. keepAppForm and giveAppFormBack save and restore the app's current
 * form around each test. Box records released keys, which tells whether a key reached the focused
 * component or a form command. The layout asserts treat the margin as 2 pixels above and below a
 * box and 3 to its left and right, added to the content pane's padding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolkit on MicroEmulator's 240x320 device, on the display the app's MIDlet runs in this JVM.
 * Each test shows its own form and gives the app's form back afterwards.
 */
public class ToolkitCoreTest {
    /**
     * The form that was current before the test; it is restored afterwards.
     */
    private BaseForm previous;

    /** A component of a fixed size that records the keys it gets. */
    static final class Box extends RepaintTarget {
        /**
         * Key codes from keyReleased, boxed, in arrival order.
         */
        final Vector keys = new Vector();
        private final int w;
        private final int h;

        Box(int w, int h) {
            this.w = w;
            this.h = h;
        }

        /**
         * A fixed preferred size; layouts may stretch it, as the north box is stretched to the
         * full width.
         */
        protected Dimension computePreferredSize() {
            return new Dimension(w, h);
        }

        /**
         * This type name selects the CoreTestBox theme keys set in startDevice.
         */
        public String getTypeName() {
            return "CoreTestBox";
        }

        public void keyReleased(int keyCode) {
            keys.addElement(Integer.valueOf(keyCode));
        }
    }

    @BeforeClass
    public static void startDevice() throws Exception {
        AppTestSupport.midlet();
        // theme is private and read by reflection, so the test adds keys to the live table.
        Field field = ThemeManager.class.getDeclaredField("theme");
        field.setAccessible(true);
        Hashtable theme = (Hashtable) field.get(ThemeManager.getInstance());
        theme.put("CoreTestBox.bgColor", "0000ff");
        // Transparency 255 makes backgrounds opaque, so painted pixels equal the style colors.
        theme.put("CoreTestBox.transparency", "255");
        // The sel#, press# and dis# prefixes give the selected, pressed and disabled colors
        // (green, red and gray) that the paint test reads back.
        theme.put("CoreTestBox.sel#bgColor", "00ff00");
        theme.put("CoreTestBox.press#bgColor", "ff0000");
        theme.put("CoreTestBox.dis#bgColor", "808080");
        theme.put("CoreTestBox.margin", "2,2,3,3");
    }

    @Before
    public void keepAppForm() {
        previous = AppInit.getInstance().getCurrent();
    }

    @After
    public void giveAppFormBack() {
        // Null when no form was current; nothing is restored then.
        if (previous != null) {
            AppInit.getInstance().setCurrent(previous);
        }
    }

    /**
     * A full keystroke, press then release; Box records only the release.
     */
    private static void press(BaseForm form, int keyCode) {
        form.keyPressed(keyCode);
        form.keyReleased(keyCode);
    }

    @Test
    public void boxAndBorderLayoutsPlaceChildren() {
        BaseForm form = new BaseForm("Title");
        form.setLayout(new EdgeLayout());
        Box north = new Box(50, 20);
        Box center = new Box(10, 10);
        Panel south = new Panel(new Layout(1));
        Box left = new Box(30, 15);
        Box right = new Box(40, 25);
        south.addComponent(left);
        south.addComponent(right);
        form.addComponent("North", north);
        form.addComponent("Center", center);
        form.addComponent("South", south);
        form.show();

        Panel content = form.getContentPane();
        VisualComponent pad = content.getStyle();
        assertEquals(240, form.getWidth());
        // North starts after the left padding plus its 3-pixel margin and below the top padding
        // plus 2.
        assertEquals(pad.getPadding(1) + 3, north.getX());
        assertEquals(pad.getPadding(0) + 2, north.getY());
        assertEquals(content.getWidth() - pad.getPadding(1) - pad.getPadding(3) - 6, north.getWidth());
        // South ends at the bottom padding; its height is the taller 25-pixel box plus 2 and 2 of
        // margin, 29 in all.
        assertEquals(content.getHeight() - pad.getPadding(2) - 29, south.getY());
        // Between the row's boxes lie two 3-pixel margins; subtracting one leaves the other.
        assertEquals(3, right.getX() - left.getX() - left.getWidth() - 3);
        assertEquals(25, right.getHeight());
        // Center gets the space between north and south: south.y minus north.y, north's 20 pixels
        // and the three 2-pixel margins between them.
        assertEquals(south.getY() - 2 - north.getY() - 20 - 2 - 2, center.getHeight());
    }

    @Test
    public void listInAFixedPaneTakesTheHeightLeftAndScrollsItself() {
        BaseForm form = new BaseForm("Title");
        // Not scrollable, so the list must fit the height left over and scroll its own rows.
        form.setScrollable(false);
        Object[] rows = new Object[40];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "Row " + i;
        }
        DraftSink list = new DraftSink(new ItemListModel(rows));
        Box bottom = new Box(40, 20);
        form.addComponent(new Box(40, 20));
        form.addComponent(list);
        form.addComponent(bottom);
        form.show();

        Panel content = form.getContentPane();
        // The bottom box sits at the foot of the pane: 20 pixels of height plus 2 of bottom margin
        // make 22.
        assertEquals(content.getHeight() - content.getStyle().getPadding(2) - 22, bottom.getY());
        list.setSelectedIndex(39);
        // Selecting the last of 40 rows scrolls to the end, where scrollY is the preferred height
        // minus the shown height, within 2 pixels.
        assertEquals(list.getPreferredHeight() - list.getHeight(), list.getScrollY(), 2);
    }

    @Test
    public void tableLayoutSpansCells() {
        BaseForm form = new BaseForm();
        TableLayout table = new TableLayout(2, 2);
        Panel panel = new Panel(table);
        TableConstraint tall = TableLayout.createConstraint();
        // The first cell spans both rows and takes half the width.
        tall.setVerticalSpan(2);
        tall.setWidthPercentage(50);
        Box a = new Box(20, 10);
        Box b = new Box(20, 10);
        Box c = new Box(20, 10);
        panel.addComponent(tall, a);
        panel.addComponent(b);
        panel.addComponent(c);
        form.addComponent(panel);
        form.show();

        int left = panel.getStyle().getPadding(1);
        // Half of the inner width; integer division drops an odd pixel.
        int half = (panel.getWidth() - left - panel.getStyle().getPadding(3)) / 2;
        assertEquals(left + 3, a.getX());
        assertEquals(half - 6, a.getWidth());
        // Two rows of 10 pixels, each with 2 and 2 of margin, make 28; the spanning cell loses its
        // own 4 pixels of margin.
        assertEquals(28 - 4, a.getHeight());
        assertEquals(left + half + 3, b.getX());
        assertEquals(b.getX(), c.getX());
        // c lies one row below b: 10 pixels plus two 2-pixel margins, 14.
        assertEquals(b.getY() + 14, c.getY());
    }

    @Test
    public void arrowsMoveFocusByPositionAndLinks() {
        BaseForm form = new BaseForm();
        Panel row = new Panel(new Layout(1));
        Box top = new Box(40, 20);
        Box left = new Box(40, 20);
        Box right = new Box(40, 20);
        Box bottom = new Box(40, 20);
        row.addComponent(left);
        row.addComponent(right);
        form.addComponent(top);
        form.addComponent(row);
        form.addComponent(bottom);
        form.show();

        // When the form is shown, the first focusable component gets focus.
        assertSame(top, form.getFocused());
        // Key -2 moves focus to the component below by position, -4 moves right within the row,
        // and -2 from the bottom box wraps to the top.
        press(form, -2);
        assertSame(left, form.getFocused());
        press(form, -4);
        assertSame(right, form.getFocused());
        press(form, -2);
        assertSame(bottom, form.getFocused());
        press(form, -2);
        assertSame(top, form.getFocused());
        // An explicit link overrides position: down from top goes straight to bottom.
        top.setNextFocusDown(bottom);
        press(form, -2);
        assertSame(bottom, form.getFocused());
    }

    @Test
    public void fireAndSoftKeysReachTheirListeners() {
        final Vector fired = new Vector();
        BaseForm form = new BaseForm();
        Box box = new Box(40, 20);
        form.addComponent(box);
        Command back = new Command("Back");
        Command one = new Command("One");
        Command two = new Command("Two");
        form.addCommand(back);
        form.setBackCommand(back);
        form.addCommand(one);
        form.setCommandListener(new CommandListener() {
            public void commandAction(CommandEvent event) {
                fired.addElement(event.getCommand());
            }
        });
        form.show();

        // Key -5 goes to the focused box rather than to a command, so the box records it.
        press(form, -5);
        assertEquals(1, box.keys.size());
        // Across these presses exactly three commands fire, back then one then two; two fires only
        // after it has been added.
        press(form, -7);
        press(form, -6);
        form.addCommand(two);
        press(form, -6);
        press(form, -2);
        press(form, -5);
        assertEquals(3, fired.size());
        assertSame(back, fired.elementAt(0));
        assertSame(one, fired.elementAt(1));
        assertSame(two, fired.elementAt(2));
    }

    @Test
    public void componentsPaintWithTheStyleOfTheirState() {
        BaseForm form = new BaseForm();
        Box a = new Box(40, 20);
        Box b = new Box(40, 20);
        form.addComponent(a);
        form.addComponent(b);
        form.show();
        // Disabled after showing, so b paints in its dis# gray while a, focused first, paints in
        // its sel# green.
        b.setEnabled(false);

        Bitmap screen = Bitmap.createImage(240, 320, 0xFFFFFF);
        form.paintComponent(screen.getGraphics());
        int[] rgb = screen.toRGB();
        // Samples 5 pixels inside each box's absolute corner; the index is row times the 240-pixel
        // width plus column, masked to RGB.
        assertEquals(0x00FF00, rgb[(a.getAbsoluteY() + 5) * 240 + a.getAbsoluteX() + 5] & 0xFFFFFF);
        assertEquals(0x808080, rgb[(b.getAbsoluteY() + 5) * 240 + b.getAbsoluteX() + 5] & 0xFFFFFF);
        // Half transparency blends the gray 0x80 with the white beneath it, so the blue channel
        // lands strictly between 0x80 and 0xFF.
        b.getDisabledStyle().setBgTransparency(128);
        form.paintComponent(screen.getGraphics());
        int blue = screen.toRGB()[(b.getAbsoluteY() + 5) * 240 + b.getAbsoluteX() + 5] & 0xFF;
        assertTrue("a translucent background blends with the white under it", blue > 0x80 && blue < 0xFF);
        // While the fire key is held, a shows its press# red; after release and loss of focus it
        // falls back to plain blue.
        form.keyPressed(-5);
        assertEquals(0xFF0000, a.getStyle().getBackgroundColor());
        form.keyReleased(-5);
        a.setFocusable(false);
        form.setFocused(null);
        assertEquals(0x0000FF, a.getStyle().getBackgroundColor());
    }

    @Test
    public void scalingAFrameLeavesOutRowsItsSourceLacks() {
        Vector keys = new Vector();
        Vector rows = new Vector();
        keys.addElement(Integer.valueOf(0));
        rows.addElement(new byte[] {7, 8});
        // A two-row FrameSet built over a one-row source; row 0 has no source data, so getRow
        // returns null.
        FrameSet half = new FrameSet(2, null, new FrameSet(1, null, keys, rows, false), 1 << 16, 2 << 16, 2, 1);
        assertNull(FrameSet.getRow(half, 0));
    }
}
