/*
 * Static cache of button bitmaps, loaded from Main.resources by keys that join size, name and
 * state with spaces, such as 360 Play normal. Each of discard, rec, play, stop and publish has a
 * normal and a pressed image, and its icon field points to the same object as its normal one;
 * recDisabled is derived from recNormal. Callers size the set through setWidth, which loads the
 * icons, and setHeight, which loads the microphone. The getters return null until those loads have
 * run.
 */
package unnamed;

import main.Main;

public final class ButtonIcons
{
    /**
     * Read once from AppInit when the class loads; the default button width is a fifth of it, so a
     * 480-pixel display gives 96.
     */
    private static final int DISPLAY_WIDTH;
    
    /**
     * Edge length used when scaling icons; after initialization it can only be lowered.
     */
    private static int width;
    /**
     * Maximum microphone height, 142 by default.
     */
    private static int height;
    
    private static Bitmap discardIcon;
    private static Bitmap discardNormal;
    private static Bitmap discardPressed;
    
    private static Bitmap recIcon;
    private static Bitmap recNormal;
    private static Bitmap recPressed;
    
    private static Bitmap playIcon;
    private static Bitmap playNormal;
    private static Bitmap playPressed;
    
    private static Bitmap stopIcon;
    private static Bitmap stopNormal;
    private static Bitmap stopPressed;
    
    private static Bitmap publishIcon;
    private static Bitmap publishNormal;
    private static Bitmap publishPressed;
    
    private static Bitmap recDisabled;
    private static Bitmap microphone;
    
    
    /**
     * When true, icons are scaled to width-by-width squares instead of being used at their
     * resource size.
     */
    private static boolean scaled;
    
    /**
     * Number at the start of every icon resource key.
     */
    private static int     size;
    
    static {
        DISPLAY_WIDTH = AppInit.getInstance().getDisplayWidth();
        width = ButtonIcons.DISPLAY_WIDTH / 5;
        height = 142;
        scaled = false;
    }
    
    public static Bitmap getPlayIcon() {
        return playIcon;
    }
    
    public static Bitmap getPlayNormal() {
        return playNormal;
    }
    
    public static Bitmap getDiscardIcon() {
        return discardIcon;
    }
    
    public static Bitmap getDiscardNormal() {
        return discardNormal;
    }
    
    public static Bitmap getDiscardPressed() {
        return discardPressed;
    }
    
    public static Bitmap getPublishPressed() {
        return publishPressed;
    }
    
    public static Bitmap getPlayPressed() {
        return playPressed;
    }
    
    public static Bitmap getPublishIcon() {
        return publishIcon;
    }
    
    public static Bitmap getPublishNormal() {
        return publishNormal;
    }
    
    public static Bitmap getRecIcon() {
        return recIcon;
    }
    
    public static Bitmap getRecNormal() {
        return recNormal;
    }
    
    public static Bitmap getRecPressed() {
        return recPressed;
    }
    
    public static Bitmap getRecDisabled() {
        return recDisabled;
    }
    
    public static Bitmap getStopIcon() {
        return stopIcon;
    }
    
    public static Bitmap getStopNormal() {
        return stopNormal;
    }
    
    public static Bitmap getStopPressed() {
        return stopPressed;
    }
    
    public static Bitmap getMicrophone() {
        return microphone;
    }
    
    /**
     * Only a smaller width replaces the current one, so setWidth(120) after the default of 96
     * keeps 96, while setWidth(80) gives 80. Scaling is switched on in either case.
     */
    public static void setWidth(final int width) {
        if (width < ButtonIcons.width) {
            ButtonIcons.width = width;
        }
        ButtonIcons.scaled = true;
        // Icons that are already loaded are kept, so a width change after the first load does not
        // rescale them.
        loadIcons();
    }
    
    public static void setHeight(final int height) {
        ButtonIcons.height = height;
        // The microphone is loaded only once, so a height set after that load has no effect on it.
        loadMicrophone();
    }
    
    public static void loadMicrophone() {
        if (ButtonIcons.microphone == null) {
            // A taller image is scaled down to the height, with its width reduced in the same
            // ratio by integer division. For example, a 200 by 284 image with height 142 becomes
            // 100 by 142; a shorter image is used as is.
            ButtonIcons.microphone = ((Main.resources.getImage("Microfone").getHeight() > ButtonIcons.height) ? Main.resources.getImage("Microfone").scale(Main.resources.getImage("Microfone").getWidth() * ButtonIcons.height / Main.resources.getImage("Microfone").getHeight(), ButtonIcons.height) : Main.resources.getImage("Microfone"));
        }
    }
    
    public static void loadIcons() {
        // Displays narrower than 360 pixels force scaling, so the 360 images shrink to the button
        // width.
        if (ButtonIcons.DISPLAY_WIDTH >= 360) {
            ButtonIcons.size = 360;
        }
        else {
            ButtonIcons.size = 360;
            ButtonIcons.scaled = true;
        }
        // Each slot is filled only while it is null, so repeated calls reuse the first bitmaps.
        if (ButtonIcons.discardNormal == null) {
            ButtonIcons.discardNormal = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Discard" + " " + "normal").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Discard" + " " + "normal"));
        }
        if (ButtonIcons.discardIcon == null) {
            // The icon fields alias the normal bitmaps rather than loading separate images.
            ButtonIcons.discardIcon = ButtonIcons.discardNormal;
        }
        if (ButtonIcons.discardPressed == null) {
            ButtonIcons.discardPressed = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Discard" + " " + "pressed").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Discard" + " " + "pressed"));
        }
        
        if (ButtonIcons.recNormal == null) {
            ButtonIcons.recNormal = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Rec" + " " + "normal").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Rec" + " " + "normal"));
        }
        if (ButtonIcons.recIcon == null) {
            ButtonIcons.recIcon = ButtonIcons.recNormal;
        }
        if (ButtonIcons.recPressed == null) {
            ButtonIcons.recPressed = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Rec" + " " + "pressed").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Rec" + " " + "pressed"));
        }
        
        if (ButtonIcons.playNormal == null) {
            ButtonIcons.playNormal = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Play" + " " + "normal").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Play" + " " + "normal"));
        }
        if (ButtonIcons.playIcon == null) {
            ButtonIcons.playIcon = ButtonIcons.playNormal;
        }
        if (ButtonIcons.playPressed == null) {
            ButtonIcons.playPressed = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Play" + " " + "pressed").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Play" + " " + "pressed"));
        }
        if (ButtonIcons.stopNormal == null) {
            ButtonIcons.stopNormal = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Stop" + " " + "normal").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Stop" + " " + "normal"));
        }
        if (ButtonIcons.stopIcon == null) {
            ButtonIcons.stopIcon = ButtonIcons.stopNormal;
        }
        if (ButtonIcons.stopPressed == null) {
            ButtonIcons.stopPressed = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Stop" + " " + "pressed").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Stop" + " " + "pressed"));
        }
        if (ButtonIcons.publishNormal == null) {
            ButtonIcons.publishNormal = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Publish" + " " + "normal").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Publish" + " " + "normal"));
        }
        if (ButtonIcons.publishIcon == null) {
            ButtonIcons.publishIcon = ButtonIcons.publishNormal;
        }
        if (ButtonIcons.publishPressed == null) {
            ButtonIcons.publishPressed = (ButtonIcons.scaled ? Main.resources.getImage(ButtonIcons.size + " " + "Publish" + " " + "pressed").scale(ButtonIcons.width, ButtonIcons.width) : Main.resources.getImage(ButtonIcons.size + " " + "Publish" + " " + "pressed"));
        }
        if (ButtonIcons.recDisabled == null) {
            // Built last because it needs recNormal to be loaded already;
            // ListenerEvent.roundedFrame derives it.
            ButtonIcons.recDisabled = ListenerEvent.roundedFrame(ButtonIcons.recNormal);
        }
    }
}
