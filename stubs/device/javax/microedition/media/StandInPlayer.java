/*
 * Stand-in for a JSR-135 Player (MicroEmulator's opens none here, and none without a sound device): no sound comes
 * out; the media time runs in real time while started, the player stops by itself at the end of the media, and
 * STARTED, STOPPED, END_OF_MEDIA and CLOSED reach the PlayerListeners in order on a thread of their own.
 */
package javax.microedition.media;

import java.util.Vector;

class StandInPlayer implements Player {
    private final String contentType;
    private final long duration;
    private final Vector listeners = new Vector();
    private final Vector events = new Vector();
    private Thread dispatcher;
    private int state = UNREALIZED;
    /** Media time (microseconds) when the clock last started or stopped. */
    private long mediaTime;
    private long startedAt;
    /** Counts clock starts, so that an end-of-media wait from an earlier start does nothing. */
    private int clockRuns;

    StandInPlayer(String contentType, long duration) {
        this.contentType = contentType;
        this.duration = duration;
    }

    public synchronized void realize() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /** A player at the end of its media starts again from the beginning. */
    public synchronized void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            if (mediaTime == duration) {
                mediaTime = 0;
            }
            state = STARTED;
            send(PlayerListener.STARTED, Long.valueOf(mediaTime));
            startClock();
        }
    }

    public synchronized void stop() {
        if (state == STARTED) {
            mediaTime = getMediaTime();
            state = PREFETCHED;
            send(PlayerListener.STOPPED, Long.valueOf(mediaTime));
        }
    }

    public synchronized void deallocate() {
        stop();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        if (state != CLOSED) {
            state = CLOSED;
            send(PlayerListener.CLOSED, null);
        }
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        mediaTime = Math.max(0, duration == TIME_UNKNOWN ? now : Math.min(now, duration));
        if (state == STARTED) {
            startClock();
        }
        return mediaTime;
    }

    public synchronized long getMediaTime() {
        if (state != STARTED) {
            return mediaTime;
        }
        long now = mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
        return duration == TIME_UNKNOWN ? now : Math.min(now, duration);
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public String getContentType() {
        return contentType;
    }

    /** The stand-in plays its media once. */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public Control getControl(String type) {
        return null;
    }

    /** Starts the clock at mediaTime and, when the duration is known, the wait for the end of the media. */
    private void startClock() {
        startedAt = System.currentTimeMillis();
        final int run = ++clockRuns;
        if (duration != TIME_UNKNOWN) {
            final long wait = (duration - mediaTime) / 1000;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                    }
                    endOfMedia(run);
                }
            }.start();
        }
    }

    private synchronized void endOfMedia(int run) {
        if (run == clockRuns && state == STARTED) {
            mediaTime = duration;
            state = PREFETCHED;
            send(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
        }
    }

    private void send(String event, Object data) {
        synchronized (events) {
            events.addElement(new Object[] {event, data});
            if (dispatcher == null) {
                dispatcher = new Thread() {
                    public void run() {
                        dispatch();
                    }
                };
                dispatcher.start();
            }
        }
    }

    /** Hands the queued events to the listeners, outside any lock, until none is left. */
    private void dispatch() {
        while (true) {
            Object[] event;
            synchronized (events) {
                if (events.isEmpty()) {
                    dispatcher = null;
                    return;
                }
                event = (Object[]) events.elementAt(0);
                events.removeElementAt(0);
            }
            for (int i = 0; i < listeners.size(); i++) {
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, (String) event[0], event[1]);
            }
        }
    }
}
