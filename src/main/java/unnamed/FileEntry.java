/*
 * One entry of a directory on the phone's file system (JSR-75): its name (directories end with "/") and the URL of
 * the directory that holds it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileEntry {
    private final String name;
    private final boolean directory;
    private final String path;

    public FileEntry(String name, boolean directory, String path) {
        this.name = name;
        this.directory = directory;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** The URL of the containing directory, ending with "/". */
    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    /** Reads the whole file. */
    public byte[] readBytes() throws IOException {
        FileConnection file = (FileConnection) Connector.open(path + name, Connector.READ);
        try {
            byte[] data = new byte[(int) file.fileSize()];
            DataInputStream in = file.openDataInputStream();
            in.readFully(data);
            in.close();
            return data;
        } finally {
            file.close();
        }
    }

    /** Whether the file can be opened for reading. */
    public boolean isLoadable() throws IOException {
        FileConnection file = (FileConnection) Connector.open(path + name, Connector.READ);
        try {
            return file.canRead();
        } finally {
            file.close();
        }
    }

    public boolean isImage(String fileName) {
        return hasExtension(fileName, new String[] {".jpg", ".jpeg", ".png", ".gif"});
    }

    public boolean isAudio(String fileName) {
        return hasExtension(fileName, new String[] {".wav", ".mp3", ".amr", ".3gp"});
    }

    private static boolean hasExtension(String fileName, String[] extensions) {
        String lower = fileName.toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            if (lower.endsWith(extensions[i])) {
                return true;
            }
        }
        return false;
    }
}
