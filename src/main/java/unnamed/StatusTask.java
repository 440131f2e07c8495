package unnamed;

/**
 * A background step whose end and failure the starter polls.
 */
interface StatusTask extends Runnable {

    Exception getError();

    boolean isDone();
}
