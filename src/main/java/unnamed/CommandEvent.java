/*
 * Carries an event's payload, an optional x/y position and a consumed flag from whoever fires it
 * to its listeners. Coordinates default to -1 when a constructor omits them, and posX is also
 * returned as the index.
 */
package unnamed;

public final class CommandEvent
{
    private Object  data;
    private int     posX;
    private int     posY;
    private boolean consumed;
    
    public CommandEvent(final Object data) {
        this.posX = -1;
        this.posY = -1;
        this.data = data;
    }
    
    public CommandEvent(final Object data, final int posX) {
        this.posY = -1;
        this.data = data;
        this.posX = posX;
    }
    
    public CommandEvent(final Object data, final int posX, final int posY) {
        this.data = data;
        this.posX = posX;
        this.posY = posY;
    }
    
    /**
     * The source argument is not stored.
     */
    public CommandEvent(final Command data, final RepaintTarget source, final int posX, final int posY) {
        this.data = data;
        this.posX = posX;
        this.posY = posY;
        
    }
    
    public final Object getData() {
        return data;
    }
    
    /**
     * Returns posX; events built with the two-argument constructor use it as an index.
     */
    public final int getIndex() {
        return posX;
    }
    
    /**
     * Returns null whenever the payload is not a Command, including a null payload.
     */
    public final Command getElement() {
        if (data instanceof Command) {
            return (Command)data;
        }
        return null;
    }
    
    public final Command getCommand() {
        return getElement();
    }

    public final void markConsumed() {
        this.consumed = true;
    }
    
    public final boolean isConsumed() {
        return this.consumed;
    }
    
    public final int getX() {
        return this.posX;
    }
    
    public final int getY() {
        return this.posY;
    }
}
