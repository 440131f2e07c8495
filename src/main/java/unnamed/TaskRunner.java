/*
 * Runs work on background threads in two modes. Built with a view, it either hands the view to the
 * Dispatcher or waits until the view is initialized and then adds the layer to its container.
 * Built with a task, type picks the action: 0 runs and notifies, 1 keeps any RuntimeException, 2
 * waits for another runner, 3 enters the Dispatcher loop and 4 is a pool worker. enqueue feeds the
 * shared queue that those workers drain.
 */
package unnamed;

import java.util.Vector;

final class TaskRunner implements Runnable {

  private final static Object queueLock = new Object();
  private static Vector pending = new Vector();
  /**
   * Only enqueue changes this, and only by raising it, so at most maxThreads workers are ever
   * created.
   */
  private static int threadCount = 0;
  private static int maxThreads = 5;
  private static int idleCount = 0;

  private boolean finished = false;

  private View target;
  private Layer listener;
  private boolean delayed;
  private Runnable task;
  private int type;
  private RuntimeException failure;

  public TaskRunner(View target, Layer listener, boolean delay) {
    this.target = target;
    this.listener = listener;
    delayed = delay;
  }

  public TaskRunner(Runnable task, int type) {
    this.task = task;
    this.type = type;
  }

  public final RuntimeException getFailure() {
    return this.failure;
  }

  public final boolean isFinished() {
    return finished;
  }

  public final void run() {
    if (target != null) {
      if (listener == null) {
        Dispatcher.getInstance().process(target, delayed);
      } else {
        // Polls every 40 ms; the target must be a Config, or the cast fails.
        while (!((Config) target).isInitialized()) {
          try {
            synchronized (Dispatcher.lock) {
              Dispatcher.lock.wait(40);
            }
          } catch (InterruptedException ignored) {
          }
        }

        target.getContainer().addLayer(listener);
      }
    } else {
      switch (type) {
        // Run and notify.
        case 0:
          task.run();
          finished = true;
          // Wakes one thread waiting on Dispatcher.lock, such as a type 2 runner, before its 10 ms
          // timeout runs out.
          synchronized (Dispatcher.lock) {
            Dispatcher.lock.notify();
          }
          return;
          // Run and keep the exception.
        case 1:
          try {
            task.run();
          } catch (RuntimeException ex) {
            failure = ex;
          }
          break;
          // Wait until the runner given as task is finished.
        case 2:
          while (!((TaskRunner) task).isFinished()) {
            synchronized (Dispatcher.lock) {
              try {
                Dispatcher.lock.wait(10);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
          break;
        case 3:
          Dispatcher.getInstance().runLoop();
          break;
        // Worker thread of the pool.
        case 4:
          for (; ; ) {
            Runnable toRun = null;
            synchronized (queueLock) {
              // Takes one task per hold of the lock and runs it outside the lock, so enqueue and
              // the other workers are not blocked while it runs; the loop never ends.
              if (pending.size() > 0) {
                toRun = (Runnable) pending.elementAt(0);
                pending.removeElementAt(0);
              } else {
                try {
                  idleCount++;
                  queueLock.wait();
                  idleCount--;
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }
            }
            if (toRun != null) {
              toRun.run();
            }
          }

      }
    }
    finished = true;
  }

  static void enqueue(Runnable toRun) {
    synchronized (queueLock) {
    // A new worker starts only when none is idle and fewer than maxThreads exist; with five busy
    // workers, new tasks simply wait in the queue.
    if (idleCount == 0 && threadCount < maxThreads) {
      Thread t;
      threadCount++;
      t = new Thread(new TaskRunner(null, 4), "invokeAndBlock" + threadCount);
      t.start();
    }

      pending.addElement(toRun);
      queueLock.notify();
    }
  }
}
