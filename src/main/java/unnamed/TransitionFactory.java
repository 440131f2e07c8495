/*
 * Builds every transition as one private DualPanel subclass, Motion, which either slides or fades.
 * The named variants all map onto slide or fade, with fixed or passed parameters. Motion's onShow
 * sizes the second component to the first, snapshots it for a fade, and starts a Tween from 0 to
 * 1000. After that, isReady reports whether the Tween is still running, and onEvent paints the
 * frame for the Tween's current value, read as progress in thousandths.
 */
package unnamed;

/** Makes the transitions between two components or forms. */
public final class TransitionFactory {
    private TransitionFactory() {
    }

    /** Direction 0 slides sideways, 1 up and down; reverse slides the other way. */
    public static DualPanel slide(int direction, boolean reverse, int duration) {
        return new Motion(false, direction, reverse, duration);
    }

    public static DualPanel fade(int duration) {
        return new Motion(true, 0, false, duration);
    }

    public static DualPanel none() {
        // With a duration of 0, the started Tween already returns 1000, so the second component
        // shows in place at once.
        return slide(0, false, 0);
    }

    /** The look and feel's other kinds of transition, played as the nearest of the above. */
    public static DualPanel fastSlide(int direction, boolean reverse, int duration) {
        return slide(direction, reverse, duration);
    }

    public static DualPanel slideFade(boolean reverse, int duration) {
        return slide(0, reverse, duration);
    }

    public static DualPanel pulse() {
        return fade(300);
    }

    /**
     * The image is not used; any image gives the same 300 ms fade.
     */
    public static DualPanel fromImage(Bitmap image) {
        return fade(300);
    }

    private static final class Motion extends DualPanel {
        private final boolean fade;
        private final int direction;
        private final boolean reverse;
        private final int duration;
        /**
         * Created only in onShow, so isReady and onEvent need onShow to have run first.
         */
        private Tween progress;
        private Bitmap snapshot;

        Motion(boolean fade, int direction, boolean reverse, int duration) {
            this.fade = fade;
            this.direction = direction;
            this.reverse = reverse;
            this.duration = duration;
        }

        /** Places the second component where the first is and starts the motion. */
        public void onShow() {
            RepaintTarget a = getFirst();
            RepaintTarget b = getSecond();
            b.setX(a.getX());
            b.setY(a.getY());
            b.setSize(new Dimension(a.getWidth(), a.getHeight()));
            // Laying out after the resize lets a panel place its children for the new size before
            // it is captured or painted.
            if (b instanceof Panel) {
                ((Panel) b).layoutContainer();
            }
            // A snapshot is taken only for a fade that has time to run and a non-empty area;
            // otherwise onEvent paints the second component directly.
            if (fade && duration > 0 && b.getWidth() > 0 && b.getHeight() > 0) {
                snapshot = Bitmap.createImage(b.getWidth(), b.getHeight(), 0xFFFFFF);
                ListenerEvent g = snapshot.getGraphics();
                // Shifting by the component's position draws it at the image's origin.
                g.translate(-b.getX(), -b.getY());
                b.paintComponent(g);
            }
            progress = Tween.create(0, 1000, duration);
            progress.start();
        }

        public boolean isReady() {
            return !progress.isFinished();
        }

        public void clear() {
            snapshot = null;
            super.clear();
        }

        public void onEvent(ListenerEvent g) {
            RepaintTarget a = getFirst();
            RepaintTarget b = getSecond();
            int p = progress.getValue();
            int[] clip = g.getClip();
            // Painting is limited to the first component's area, and the clip saved above is
            // restored at the end so the frame stays inside it.
            g.clipRect(a.getX(), a.getY(), a.getWidth(), a.getHeight());
            BaseForm form = a.getForm();
            g.setColor(form == null ? 0xFFFFFF : form.getStyle().getBackgroundColor());
            g.fillRect(a.getX(), a.getY(), a.getWidth(), a.getHeight());
            if (fade) {
                a.paintComponent(g);
                if (snapshot != null && p < 1000) {
                    int alpha = g.getAlpha();
                    // Opacity rises with progress; for example, p = 500 gives 500 * 255 / 1000 =
                    // 127.
                    g.setAlpha(p * 255 / 1000);
                    g.drawImage(snapshot, b.getX(), b.getY());
                    g.setAlpha(alpha);
                } else {
                    b.paintComponent(g);
                }
            } else {
                int size = direction == 0 ? a.getWidth() : a.getHeight();
                // Example: sideways, width 240, p = 250 gives an offset of 60. The first component
                // is drawn 60 to the left, and the second follows it at +180, so it enters from
                // the right; reverse flips the signs.
                int offset = (reverse ? -1 : 1) * size * p / 1000;
                int dx = direction == 0 ? offset : 0;
                int dy = direction == 0 ? 0 : offset;
                g.translate(-dx, -dy);
                a.paintComponent(g);
                g.translate(direction == 0 ? (reverse ? -size : size) : 0, direction == 0 ? 0 : (reverse ? -size : size));
                b.paintComponent(g);
                // Undoes both shifts. The net shift so far is size minus offset (180 in the
                // example), and this adds offset minus size (60 - 240).
                g.translate(dx - (direction == 0 ? (reverse ? -size : size) : 0), dy - (direction == 0 ? 0 : (reverse ? -size : size)));
            }
            g.setClip(clip);
        }
    }
}
