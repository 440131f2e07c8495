/*
 * A directory of the phone's file system (JSR-75), named by its file:/// URL; a path without that prefix is taken
 * from the root. The root lists the file system roots.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class FileStore {
    private static final String ROOT = "file:///";
    private String url;

    public FileStore() {
        this(ROOT);
    }

    public FileStore(String path) {
        url = toUrl(path);
    }

    private static String toUrl(String path) {
        return path.startsWith(ROOT) ? path : ROOT + path;
    }

    /** The entries of this directory as FileEntry objects; none where it cannot be read. */
    public Enumeration list() {
        Vector entries = new Vector();
        if (url.equals(ROOT)) {
            addEntries(entries, FileSystemRegistry.listRoots());
        } else {
            try {
                FileConnection dir = (FileConnection) Connector.open(url, Connector.READ);
                try {
                    addEntries(entries, dir.list());
                } finally {
                    dir.close();
                }
            } catch (IOException e) {
                // an unreadable or missing directory lists as empty
            }
        }
        return entries.elements();
    }

    private void addEntries(Vector entries, Enumeration names) {
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            entries.addElement(new FileEntry(name, name.endsWith("/"), url));
        }
    }

    /** Moves to the parent directory; the root stays the root. */
    public void toParent() {
        if (!url.equals(ROOT)) {
            url = url.substring(0, url.lastIndexOf('/', url.length() - 2) + 1);
        }
    }

    public void createDirectory(String path) throws IOException {
        String dirUrl = toUrl(path);
        FileConnection dir = (FileConnection) Connector.open(dirUrl.endsWith("/") ? dirUrl : dirUrl + "/");
        try {
            dir.mkdir();
        } finally {
            dir.close();
        }
    }

    public void delete(String name) throws IOException {
        FileConnection file = (FileConnection) Connector.open(url + name);
        try {
            file.delete();
        } finally {
            file.close();
        }
    }

    /** Creates or overwrites the file. */
    public static void writeFile(String fileUrl, byte[] data) throws IOException {
        FileConnection file = (FileConnection) Connector.open(fileUrl);
        try {
            if (file.exists()) {
                file.truncate(0);
            } else {
                file.create();
            }
            OutputStream out = file.openOutputStream();
            out.write(data);
            out.close();
        } finally {
            file.close();
        }
    }

    public String toString() {
        return url;
    }
}
