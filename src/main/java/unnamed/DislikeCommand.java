package unnamed;

final class DislikeCommand implements PressListener
{
    DislikeCommand(final PostScreen postScreen) {
    }
    
    public final void onPressed(final RepaintTarget text) {
        PostScreen.wideLayout = false;
        System.out.println("sobre boton derecho " + PostScreen.wideLayout);
    }
    
    public final void onReleased(final RepaintTarget text) {
    }
}
