/*
 * On focus gain, clears the static PostScreen.leftGoesBack flag, which all post screens share, and
 * logs its value; focus loss does nothing.
 */
package unnamed;

final class DislikeCommand implements FocusListener
{
    DislikeCommand(final PostScreen postScreen) {
    }
    
    public final void focusGained(final RepaintTarget component) {
        PostScreen.leftGoesBack = false;
        System.out.println("sobre boton derecho " + PostScreen.leftGoesBack);
    }
    
    public final void focusLost(final RepaintTarget component) {
    }
}
