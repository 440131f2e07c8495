/*
 * Canvas that paints nothing; its constructor ignores the update checker it is given.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas
{
    BlankCanvas(UpdateChecker updateChecker)
    {
    }

    protected final void paint(Graphics graphics)
    {
    }
}
