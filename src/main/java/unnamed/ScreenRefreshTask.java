/*
 * Runnable that creates a CanvasRefresher for the display screen's canvas and then repaints that
 * canvas.
 */
package unnamed;

final class ScreenRefreshTask implements Runnable
{
  private final DisplayScreen canvas;
  
  ScreenRefreshTask(DisplayScreen canvasInstance)
  {
    this.canvas = canvasInstance;
  }
  
  public final void run()
  {
    new CanvasRefresher(DisplayScreen.getCanvas(this.canvas));
    DisplayScreen.getCanvas(this.canvas).repaint();
  }
}
