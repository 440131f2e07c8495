package unnamed;

final class ByteLoaderThread extends Thread {

    private final MediaAttachment attachment;

    ByteLoaderThread(final MediaAttachment attachment) {
        this.attachment = attachment;
    }

    public final void run() {
        final ByteSource loadBytes = new ByteSource();
        while (!loadBytes.isDone()) {
            try {
                Thread.sleep(100L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        final byte[] bytes = loadBytes.getBytes();
        MediaAttachment
                .setBytes(attachment, bytes);
        MediaAttachment
                .getScreen(attachment).refresh();
    }

}
