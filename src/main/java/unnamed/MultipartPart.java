/*
 * Combines two jobs. Static methods keep drafts in the settings' drafts folder as files sharing
 * one base name: a .inf property file with title, tags, content type and duration, a .snd file
 * with the sound, and an optional .img image. saveDraft writes them, loadDrafts pages through them
 * into a sink, and deleteDraft removes them. An instance is one part of a multipart form body,
 * holding its headers, a content stream and a byte length that getTotalLength adds to the header
 * length.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;

import main.Main;

public class MultipartPart {
    public HttpHeaders contentHeaders;
    public InputStream contentStream;
    private int contentLength = 0;
    private boolean sizeKnown = false;

    public static void saveDraft(String title, byte[] sound, String contentType, long duration, String tags, byte[] image) throws IOException {
        Date now = new Date();

        // Seconds since midnight are derived from epoch time, so they count in UTC, while the date
        // text below is in the default time zone.
        long secondsOfDay = now.getTime() / 1000L % 86400L;
        String dateText = now.toString();
        // Nome do arquivo: ano + mês + dia + "_" + segundos do dia
        String baseName = dateText.substring(dateText.lastIndexOf(' ') + 1) + monthNumber(now) + dateText.substring(dateText.indexOf(' ', dateText.indexOf(' ') + 1) + 1, dateText.indexOf(' ', dateText.indexOf(' ', dateText.indexOf(' ') + 1) + 1)) + "_" + secondsOfDay;

        // The year is the last token of Date.toString and the day its third token; the seconds are
        // not zero-padded. The .inf file is written before the .snd file.
        FileStore.writeFile(Main.settings.getDraftsPath() + baseName + ".inf", serializeDraft(title, tags, contentType, duration, now));
        FileStore.writeFile(Main.settings.getDraftsPath() + baseName + ".snd", sound);

        if (image != null) {
            FileStore.writeFile(Main.settings.getDraftsPath() + baseName + ".img", image);
        }

    }

    private static String monthNumber(Date date) {
        String dateText = date.toString();

        // The month name is the second token of Date.toString.
        String monthName = dateText.substring(dateText.indexOf(' ') + 1, dateText.indexOf(' ', dateText.indexOf(' ') + 1));

        String[] months = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov"};

        int month;
        // This is a linear search from index 1. A name matching none of the entries ends the loop
        // at 12, which is how December is returned.
        for (month = 1; month < months.length && !months[month].equals(monthName); ++month) {
        }

        // Pads to two digits, for example 3 becomes "03".
        return month < 10 ? "0" + month : "" + month;
    }

    /**
     * Null text fields are stored as empty strings, and the duration as a decimal string.
     */
    private static byte[] serializeDraft(String title, String tags, String contentType, long duration, Date date) {
        PropertyMap properties = new PropertyMap();
        properties.put("title", title != null ? title : "");
        properties.put("tags", tags != null ? tags : "");
        properties.put("contentType", contentType != null ? contentType : "");
        properties.put("duration", Long.toString(duration));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // When a date is given, the stream starts with a "Draft saved on" comment; saveDraft
        // always passes a date.
        if (date == null) {
            properties.storeWithComment(stream, null);
        } else {
            StringBuffer comment = new StringBuffer();
            properties.storeWithComment(stream, comment.append("Draft saved on ").append(date.toString()).toString());
        }

        byte[] bytes = stream.toByteArray();

        // Only an in-memory stream is closed here, after its bytes are taken, so a failure is
        // ignored.
        try {
            stream.close();
        } catch (IOException e) {
        }

        return bytes;
    }

    public static void loadDrafts(DraftSink sink, int offset, int limit, DraftLoadListener listener) {
        try {
            FileStore store = new FileStore(Main.settings.getDraftsPath());

            Enumeration entries = store.list();
            int found = 0;
            int loaded = 0;

            boolean hasMore = false;

        // A previous page is reported whenever offset is positive, however many drafts exist.
        boolean hasPrevious = offset > 0;

            // Drafts follow the order that store.list() returns, and only .inf entries start a
            // draft.
            while (entries.hasMoreElements()) {
                FileEntry infoEntry = (FileEntry) entries.nextElement();
                if (infoEntry.getName().endsWith(".inf")) {


                    // This check runs before the next draft's sound is read. hasMore is therefore
                    // set as soon as one more .inf appears after limit drafts, even if that draft
                    // would later be skipped.
                    if (loaded >= limit) {
                        hasMore = true;
                        break;
                    }

                    byte[] infoBytes;
                    byte[] soundBytes;
                    // A draft whose .inf or .snd cannot be read is skipped and is not counted
                    // toward offset.
                    try {
                        infoBytes = infoEntry.readBytes();
                        String soundName = infoEntry.getName().substring(0, infoEntry.getName().length() - ".inf".length()) + ".snd";

                        FileEntry soundEntry = new FileEntry(soundName, false, infoEntry.getPath());
                        soundBytes = soundEntry.readBytes();
                    } catch (IOException e) {
                        continue;
                    }

                    ++found;

                    // Skips the first offset readable drafts. For example, offset 10 with limit 10
                    // loads drafts 11 to 20, and a 21st .inf sets hasMore.
                    if (found < offset + 1) {
                        continue;
                    }

                    ++loaded;

                    byte[] imageBytes = null;

                    // The image is optional; a read failure leaves imageBytes null.
                    try {
                        String imageName = infoEntry.getName().substring(0, infoEntry.getName().length() - ".inf".length()) + ".img";

                        FileEntry imageEntry = new FileEntry(imageName, false, infoEntry.getPath());
                        imageBytes = imageEntry.readBytes();
                    } catch (IOException e) {
                    }

                    PropertyMap properties;
                    properties = new PropertyMap();

                    properties.load(new ByteArrayInputStream(infoBytes));


                    // A non-numeric duration throws NumberFormatException out of this method. The
                    // .inf name is kept so deleteDraft can derive the sibling file names.
                    DraftEntry draft = new DraftEntry(properties.getProperty("title", ""), properties.getProperty("tags", ""), properties.getProperty("contentType", ""), Long.parseLong(properties.getProperty("duration", "0")), soundBytes, imageBytes, infoEntry.getName());


                    sink.addItem(draft);
                }
            }

            listener.setNavigation(hasMore, hasPrevious);
        } catch (IOException e) {
            // An IOException becomes an unchecked exception carrying only its message; a
            // SecurityException is rethrown unchanged.
            throw new RuntimeException(e.getMessage());
        } catch (SecurityException e) {
            throw e;
        }
    }

    public static void deleteDraft(DraftEntry draft) {
        if (draft == null) {
            return;
        }
        FileStore store = new FileStore(Main.settings.getDraftsPath());

        String infoName = draft.getFileName();
        // The sibling names assume the stored name ends in .inf. Each delete has its own try, so
        // one failure does not stop the others.
        String soundName = infoName.substring(0, infoName.length() - ".inf".length()) + ".snd";
        String imageName = infoName.substring(0, infoName.length() - ".inf".length()) + ".img";

        try {
            store.delete(infoName);
        } catch (Exception e) {
        }

        try {
            store.delete(soundName);
        } catch (Exception e) {
        }

        try {
            store.delete(imageName);
        } catch (Exception e) {
        }
    }

    /**
     * The length comes from the caller and is not measured from the stream. It feeds both the
     * Content-Length header and getContentLength.
     */
    public MultipartPart(String name, String contentType, String fileName, int length, InputStream stream) {
        this.contentHeaders = new HttpHeaders();
        this.contentHeaders.addHeader("Content-Type", contentType);
        this.contentHeaders.addHeader("Content-Length", String.valueOf(length));
        this.contentHeaders.addHeader("Content-Disposition", "form-data; name=\"" + name + "\"; filename=\"" + fileName + '"');
        this.contentLength = length;
        this.contentStream = stream;
        this.sizeKnown = true;
    }

    public MultipartPart(String name, String value, String charset) throws UnsupportedEncodingException {
        this.contentHeaders = new HttpHeaders();
        // The length is the encoded byte count, not the character count. An unknown charset throws
        // UnsupportedEncodingException.
        byte[] bytes = value.getBytes(charset);

        int length;
        length = bytes.length;

        this.contentHeaders.addHeader("Content-Length", String.valueOf(length));
        this.contentHeaders.addHeader("Content-Disposition", "form-data; name=\"" + name + '"');

        this.contentHeaders.addHeader("Content-Type", "text/plain; charset=" + charset);

        this.contentLength = length;
        this.sizeKnown = true;
        this.contentStream = new ByteArrayInputStream(bytes);
    }

    public int getContentLength() {
        if (this.sizeKnown) {
            return this.contentLength;
        } else {
            throw new IllegalStateException("Content size not supplied.");
        }
    }

    /**
     * The total is the header bytes, as measured by contentHeaders.length(), plus the content
     * bytes.
     */
    public int getTotalLength() {
        if (this.sizeKnown) {
            return this.getHeaderLength() + this.getContentLength();
        } else {
            throw new IllegalStateException("Content size not supplied.");
        }
    }

    public int getHeaderLength() {
        return this.contentHeaders.length();
    }

    public boolean isSizeKnown() {
        return this.sizeKnown;
    }

    /**
     * Leaves the headers and stream null and sizeKnown false, so both length getters throw
     * IllegalStateException for such a part.
     */
    public MultipartPart() {
    }
}
