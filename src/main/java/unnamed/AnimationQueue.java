package unnamed;

import java.util.Vector;

/** A form's queue of component animations, run one after another. */
public class AnimationQueue {
    private final Vector items = new Vector();
    private final BaseForm form;

    AnimationQueue(BaseForm form) {
        this.form = form;
    }

    public void add(Pollable animation) {
        items.addElement(animation);
        form.repaint();
    }

    public void remove(Pollable animation) {
        items.removeElement(animation);
    }

    /** Lays the form out after the animations changed it. */
    public void refresh() {
        form.revalidate();
    }

    /** Steps the first animation; true while there is one. */
    boolean isReady() {
        if (items.isEmpty()) {
            return false;
        }
        ((Pollable) items.elementAt(0)).isReady();
        return true;
    }
}
