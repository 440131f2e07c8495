/*
 * Shows text fields, radio buttons, a checkable box, a list and dialogs on the MicroEmulator
 * display and drives them with key presses, checking their text, selection and listener calls.
 * keepAppForm and giveAppFormBack save and restore the current form around each test, and the
 * dialog tests also check that closing returns the display to that saved form. SlowTask gives the
 * loading dialog work of a known length, and Answers records which DialogActions callback a
 * confirm dialog made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The widgets and dialogs on MicroEmulator's device, driven by keys as a user would.
 */
public class WidgetsTest {
    private BaseForm previous;

    /** Runs for a while, then notes that it ran. */
    static final class SlowTask implements Runnable {
        private final long millis;
        /**
         * Set only after the full sleep; an interrupted run leaves it false.
         */
        boolean done;

        SlowTask(long millis) {
            this.millis = millis;
        }

        public void run() {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                return;
            }
            done = true;
        }
    }

    /** Notes which answer a dialog gave. */
    static final class Answers implements DialogActions {
        final Vector given = new Vector();

        public void onConfirm() {
            given.addElement("confirm");
        }

        public void onCancel() {
            given.addElement("cancel");
        }
    }

    @BeforeClass
    public static void startDevice() throws Exception {
        AppTestSupport.midlet();
    }

    @Before
    public void keepAppForm() {
        previous = AppInit.getInstance().getCurrent();
    }

    @After
    public void giveAppFormBack() {
        AppInit.getInstance().setCurrent(previous);
    }

    private static void press(BaseForm form, int keyCode) {
        form.keyPressed(keyCode);
        form.keyReleased(keyCode);
    }

    @Test
    public void fieldTakesTypedTextAndClearTakesTheLastCharacter() {
        BaseForm form = new BaseForm();
        SoftKeys field = new SoftKeys("");
        SoftKeys password = new SoftKeys("");
        // Constraint 0x10000 makes the field display each character as '*', and a maximum size of
        // 2 drops any third character.
        password.setConstraint(0x10000);
        password.setMaxSize(2);
        form.addComponent(field);
        form.addComponent(password);
        form.show();

        press(form, 'h');
        press(form, 'i');
        // After 'h', 'i' and '!', keys -6 and -5 must leave the text as 'hi'.
        press(form, '!');
        press(form, -6);
        press(form, -5);
        assertEquals("hi", field.getText());
        // Key -2 moves focus to the password field, so later letters go there and field keeps
        // 'hi'.
        press(form, -2);
        press(form, 'a');
        press(form, 'b');
        press(form, 'c');
        assertEquals("ab", password.getText());
        assertEquals("**", password.getDisplayText());
        assertEquals("hi", field.getText());
    }

    @Test
    public void radioButtonsOfAGroupKeepOneSelection() {
        BaseForm form = new BaseForm();
        SingleSelectGroup group = new SingleSelectGroup();
        RadioButton first = new RadioButton("first");
        RadioButton second = new RadioButton("second");
        first.setSelected(true);
        group.addItem(first);
        group.addItem(second);
        BorderStyle box = new BorderStyle("box");
        form.addComponent(first);
        form.addComponent(second);
        form.addComponent(box);
        form.show();

        // Key -2 moves focus to second and -5 selects it, so the group clears first.
        press(form, -2);
        press(form, -5);
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
        assertEquals(1, group.getSelectedIndex());
        // Firing a selected radio button again leaves it selected, while the box below toggles.
        press(form, -5);
        assertTrue(second.isSelected());
        press(form, -2);
        press(form, -5);
        assertTrue(box.isSelected());
        press(form, -5);
        assertFalse(box.isSelected());
    }

    @Test
    public void listMovesItsSelectionAndFiresOnFire() {
        final Vector chosen = new Vector();
        BaseForm form = new BaseForm();
        final DraftSink list = new DraftSink();
        list.addItem("one");
        list.addItem("two");
        list.addItem("three");
        list.addListener(new CommandListener() {
            public void commandAction(CommandEvent event) {
                chosen.addElement(list.getSelected());
            }
        });
        form.addComponent(list);
        form.show();

        // Two downs and one up leave 'two' selected; only the fire key calls the listener, once.
        press(form, -2);
        press(form, -2);
        press(form, -1);
        press(form, -5);
        assertEquals(1, chosen.size());
        assertEquals("two", chosen.elementAt(0));
    }

    @Test
    public void loadingDialogReturnsOnceItsTaskIsDone() {
        SlowTask task = new SlowTask(300);
        // show with true blocks until the task ends, so done is already true when it returns.
        new LoadingDialog(new Text("Loading"), task).show("Center", true);
        assertTrue(task.done);
        assertSame(previous, AppInit.getInstance().getCurrent());
    }

    @Test
    public void loadingDialogReturnsAtItsTimeout() {
        SlowTask task = new SlowTask(10000);
        // A 300 ms timeout on a 10-second task: show must return within 3000 ms, with the task not
        // done.
        LoadingDialog dialog = new LoadingDialog(new Text("Loading"), 300L);
        dialog.setTask(task);
        long start = System.currentTimeMillis();
        dialog.show("Center", true);
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertFalse(task.done);
        assertSame(previous, AppInit.getInstance().getCurrent());
    }

    @Test
    public void confirmDialogCallsTheAnswerChosen() {
        Answers answers = new Answers();
        // Keys go straight to each dialog: -6 answers confirm and -7 cancel.
        press(new ConfirmDialog("Sure?", answers), -6);
        press(new ConfirmDialog("Sure?", answers), -7);
        assertEquals("confirm", answers.given.elementAt(0));
        assertEquals("cancel", answers.given.elementAt(1));
        assertSame(previous, AppInit.getInstance().getCurrent());
    }
}
