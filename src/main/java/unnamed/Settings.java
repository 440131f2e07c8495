/*
 * Keeps the client's options in memory and mirrors most of them to an RMS record store named
 * "Blaving", one record per key written as key=value in UTF-8. The constructor loads stored values
 * once, leaving empty strings (and "TIMELINE" for the start view) when the store is missing or
 * unreadable. Setters only change fields, and nothing reaches storage until saveSettings rewrites
 * every record. Boolean options are held as the strings "true" or "false", so any other stored
 * text reads as false. The start view, the selected tab, and the connection, sync and
 * social-network flags stay in memory only.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Manages persistent client settings stored in RMS.
 * Stores user credentials, preferences, and application state.
 *
 * Settings are stored as key-value pairs in RecordStore.
 */
public final class Settings {

    // User credentials
    private String userName;
    private String password;

    // Preferences
    private String autoLogin;
    private String language;
    /**
     * saveSettings never writes this field, so a changed start view lasts only for the current
     * run.
     */
    private String startView;

    // Application state
    private String tutorialDone;
    private String location;
    private String uuid;
    private String draftsPath;
    private String updatePosition;

    // Runtime state (not persisted)
    private int selectedTab = 0;
    private boolean connected = false;
    private boolean syncing = false;
    private boolean twitterEnabled = false;
    private boolean facebookEnabled = false;

    /**
     * Create settings manager and load from RMS.
     */
    public Settings() {
        init();
    }

    public final boolean isSyncing() {
        return syncing;
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Load the stored settings from RMS storage.
     */
    private void init() {
        // Defaults are assigned before the store is opened, so every field is non-null even when
        // the store doesn't exist or reading fails partway through.
        uuid = "";
        updatePosition = "";
        location = "";
        draftsPath = "";
        tutorialDone = "";
        language = "";
        autoLogin = "";
        password = "";
        userName = "";
        startView = "TIMELINE";

        RecordStore recordStore = null;
        RecordEnumeration records = null;
        try {
            // Passing false makes a missing store throw rather than be created, which sends
            // control to the catch with the defaults kept.
            recordStore = RecordStore.openRecordStore("Blaving", false);
            records = recordStore.enumerateRecords(null, null, false);
            // Records are gathered into a table first, so a key stored twice keeps whichever value
            // the enumeration returns last.
            Hashtable settings = new Hashtable();

            while (records.hasNextElement()) {
                byte[] data = records.nextRecord();
                ByteArrayInputStream input = new ByteArrayInputStream(data);

                String key = "";
                String value = "";
                int ch;

                // Reads key bytes one at a time up to the first '=', turning each byte into one
                // char. A record without '=' reads to the end, which leaves available() at 0 and
                // the value empty.
                while ((ch = input.read()) != -1 && ch != '=') {
                    key += (char)ch;
                }

                // The unread bytes start at data.length - available(), just past the '='. For
                // example, "user=bob" is 8 bytes; after the '=' is read, 3 remain, giving offset 5
                // and length 3, so the value is "bob".
                value = new String(data, data.length - input.available(), input.available(), "UTF-8");

                settings.put(key, value);
            }

            // Absent keys fall back to the empty string, which the boolean getters read as false.
            userName = settings.containsKey("user") ? (String)settings.get("user") : "";
            password = settings.containsKey("pass") ? (String)settings.get("pass") : "";
            autoLogin = settings.containsKey("auto_login") ? (String)settings.get("auto_login") : "";
            updatePosition = settings.containsKey("updatePosition") ? (String)settings.get("updatePosition") : "";
            language = settings.containsKey("language") ? (String)settings.get("language") : "";
            tutorialDone = settings.containsKey("tutorial") ? (String)settings.get("tutorial") : "";
            draftsPath = settings.containsKey("drafts_path") ? (String)settings.get("drafts_path") : "";
            location = settings.containsKey("location") ? (String)settings.get("location") : "";
            uuid = settings.containsKey("uuid") ? (String)settings.get("uuid") : "";

            // Releases the enumeration and closes the store on success; the catch repeats both
            // steps when something fails.
            records.destroy();
            recordStore.closeRecordStore();

        } catch (Exception e) {
            // Initialization failed - use defaults, releasing what was opened
            try {
                // Either reference is still null if opening failed, and the resulting exception is
                // swallowed by its empty catch.
                records.destroy();
            } catch (Exception ignored) {
            }
            try {
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    // Start view getter/setter
    public final String getStartView() {
        return startView;
    }

    public final void setStartView(String startView) {
        this.startView = startView;
    }

    // User credentials
    public final String getUserName() {
        return userName;
    }

    public final String getPassword() {
        return password;
    }

    // Auto-login
    public final boolean isAutoLogin() {
        // This is an exact, case-sensitive match, so an empty string or any text other than "true"
        // gives false.
        return autoLogin.equals("true");
    }

    public final boolean isUpdatePosition() {
        return updatePosition.equals("true");
    }

    // Language
    public final String getLanguage() {
        return language;
    }

    // Tutorial
    public final boolean isTutorialDone() {
        return tutorialDone.equals("true");
    }

    public final void setTutorialDone(boolean done) {
        // Kept as text so that saveSettings writes it the same way as every other value.
        this.tutorialDone = done ? "true" : "false";
    }

    // Location services
    public final boolean isLocationEnabled() {
        return location.equals("true");
    }

    public final void setLocationEnabled(boolean enabled) {
        this.location = enabled ? "true" : "false";
    }

    // Drafts directory
    public final String getDraftsPath() {
        return draftsPath;
    }

    public final void setDraftsPath(String path) {
        this.draftsPath = path;
    }

    public final void setUserName(String userName) {
        if (userName == null) {
            return;
        }
        this.userName = userName;
    }

    public final void setPassword(String password) {
        // Skips null and an unchanged value, leaving the field as it was in both cases.
        if (password == null || password.equals(this.password)) {
            return;
        }
        this.password = password;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin ? "true" : "false";
    }

    public final void setUpdatePosition(boolean update) {
        this.updatePosition = update ? "true" : "false";
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Save the persisted settings to RMS storage.
     *
     * @return true if successful
     */
    public final boolean saveSettings() {
        RecordStore recordStore = null;
        try {
            // Passing true creates the store on the first save, unlike init, which only opens an
            // existing one.
            recordStore = RecordStore.openRecordStore("Blaving", true);
            RecordEnumeration records = recordStore.enumerateRecords(null, null, false);

            // Delete existing records
            while (records.hasNextElement()) {
                // Every existing record is deleted first, so a successful save leaves exactly the
                // nine records added below.
                recordStore.deleteRecord(records.nextRecordId());
            }
            records.destroy();

            // Save each setting
            byte[] data;

            // Each value follows its key and '='. Because init splits at the first '=', a value
            // may itself contain '='.
            data = new String("user=" + userName).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("pass=" + password).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("auto_login=" + autoLogin).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("updatePosition=" + updatePosition).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("language=" + language).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("tutorial=" + tutorialDone).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("drafts_path=" + draftsPath).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("location=" + location).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            data = new String("uuid=" + uuid).getBytes("UTF-8");
            recordStore.addRecord(data, 0, data.length);

            recordStore.closeRecordStore();
            return true;

        } catch (Exception e) {
            // On any failure the stack trace is printed, the store is closed if it was opened, and
            // false is returned. Records deleted or added before the failure stay as they are.
            e.printStackTrace();
            try {
                // recordStore is null when opening the store itself failed; that exception is
                // swallowed here.
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    // Runtime state
    public final int getSelectedTab() {
        return selectedTab;
    }

    /**
     * These runtime setters are package-private, so only code in this package changes the tab and
     * connection state.
     */
    final void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    final void setConnected(boolean connected) {
        this.connected = connected;
    }

    final void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    // Social networks set up in the profile
    public final void setTwitterEnabled(boolean enabled) {
        this.twitterEnabled = enabled;
    }

    public final void setFacebookEnabled(boolean enabled) {
        this.facebookEnabled = enabled;
    }

    // UUID
    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        // Null keeps the current UUID.
        if (uuid == null) {
            return;
        }
        this.uuid = uuid;
    }
}
