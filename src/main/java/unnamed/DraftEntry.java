/*
 * A draft read back from the drafts folder: the post's title, tags, audio and photo, and the name of its .inf file.
 */
package unnamed;

public final class DraftEntry {
    private final String title;
    private final String tags;
    private final String contentType;
    private final long duration;
    private final byte[] sound;
    private final byte[] image;
    private final String fileName;

    public DraftEntry(String title, String tags, String contentType, long duration, byte[] sound, byte[] image, String fileName) {
        this.title = title;
        this.tags = tags;
        this.contentType = contentType;
        this.duration = duration;
        this.sound = sound;
        this.image = image;
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public String getContentType() {
        return contentType;
    }

    public long getDuration() {
        return duration;
    }

    public byte[] getSound() {
        return sound;
    }

    public byte[] getImage() {
        return image;
    }

    public String getFileName() {
        return fileName;
    }
}
