/*
 * Represents a user action with a label, an optional image and a priority, and acts as its own
 * listener with an empty commandAction. Equality compares class, label, image reference and
 * priority. The hash uses only class and priority, so equal commands always hash alike. Selectable
 * and visible both start true.
 */
package unnamed;

public class Command implements CommandListener {

    private String label;
    private Bitmap image;
    private int priority;
    private boolean selectable = true;
    private boolean visible = true;

    public Command(String label) {
        this.label = label;
    }

    public Command(String label, Bitmap image) {
        this.label = label;
        this.image = image;
    }

    public Command(String label, int priority) {
        this.label = label;
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public final Bitmap getImage() {
        return image;
    }

    public String toString() {
        return label;
    }

    /**
     * Two separate instances with the same class, an equal label, the same image object and the
     * same priority are equal, so screens can match incoming commands against their own fields
     * with equals. A null label matches only another null label.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Command)) {
            return false;
        }
        if (((Command) obj).label == null) {
            if (obj == null || obj.getClass() != getClass() || !(label == null)
                    || !(((Command) obj).image == image)
                    || !(((Command) obj).priority == priority)) {
                return false;
            } else {
                return true;
            }
        }
        if (obj == null || obj.getClass() != getClass()
                || !(((Command) obj).label.equals(label))
                || !(((Command) obj).image == image)
                || !(((Command) obj).priority == priority)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Label and image are left out, which keeps the hash consistent with equals and leaves it
     * unchanged when setLabel alters the label.
     */
    public int hashCode() {
        return getClass().hashCode() + priority;
    }

    public void commandAction(CommandEvent event) {
    }

    // sets the flag to the argument
    final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    final boolean isSelectable() {
        return selectable;
    }

    public final boolean isVisible() {
        return visible;
    }

}
