package unnamed;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

/**
 *  Classe auxiliar que chama métodos órfãos ou seja sem referência a uma instância
 *  de Browser
 *
 */
final class UrlStreamOpener implements StreamProvider {

    UrlStreamOpener(final Browser parent) {
        super();
    }

    public final InputStream openStream(final Link uri) {
        String url = uri.getUrl();
        if (url.startsWith("file://")) {
            String path = uri.getUrl();
            path = path.substring("file://".length());
            // The fragment is cut before the query; for example, "/a.html?x=1#top" becomes
            // "/a.html?x=1" and then "/a.html".
            int fragmentIndex = path.indexOf('#');
            if (fragmentIndex != -1) {
                path = path.substring(0, fragmentIndex);
            }
            int querIndex = path.indexOf('?');
            if (querIndex != -1) {
                path = path.substring(0, querIndex);
            }
            // Class.getResourceAsStream resolves a path without a leading slash relative to this
            // class's package, and returns null when nothing is found rather than falling back.
            return this.getClass().getResourceAsStream(path);
        } else if (url.startsWith("res://")) {
            String path = uri.getUrl();
            path = path.substring("res://".length());
            int fragmentIndex = path.indexOf('#');
            if (fragmentIndex != -1) {
                path = path.substring(0, fragmentIndex);
            }
            int querIndex = path.indexOf('?');
            if (querIndex != -1) {
                path = path.substring(0, querIndex);
            }
            return Main.resources.getStream(path);
        } else if (url.startsWith("http://")) {
            try {
                // platformRequest asks the device to open the URL outside the application. A
                // ConnectionNotFoundException is ignored, and the homepage stream is returned in
                // either case.
                Main.main.platformRequest(url);
            } catch (ConnectionNotFoundException e) {
            }
        }

        return Main.resources.getStream(Main.getTextLocal("homepage"));
    }
}
