/*
 * Keeps every preference as text in one static Properties table, so the instance methods that read
 * and write the file and all static accessors share it. Typed getters parse the stored text and
 * fall back to a default when the key is absent or cannot be parsed; setters store the text form,
 * and a change reaches the file only at the next save. Points and sizes are kept as "a,b" pairs,
 * booleans as true or false text and colors as signed RGB ints. ComScope preferences are grouped
 * under a slot number handed out per module ID and option, and trace preferences add the trace
 * number to the key.
 */
package velnotor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The user's preferences, shared by every class through static getters and setters. MainFrame
 * creates one instance to load them from and save them to the file userpreferences.ini in the
 * working directory. A preference missing from the file has its default.
 */
class UserPreferences {
    /**
     * Relative, so it resolves against the process's current directory when the file is opened.
     */
    private static final String FILE_NAME = "userpreferences.ini";
    /**
     * Read once when the class loads; the default folder for the chooser and export preferences
     * below.
     */
    private static final String WORKING_DIRECTORY = System.getProperty("user.dir");
    /** The four default trace colors, all taken from ColorChooserComboBox's palette. */
    private static final Color[] TRACE_COLORS = {new Color(0, 0, 255), new Color(255, 0, 0), new Color(0, 153, 0),
            new Color(153, 0, 153)};
    private static Properties preferences = new Properties();

    /** Loads the preferences file; without one every preference keeps its default. */
    public void loadUserpreferences() {
        // Only IOException is caught, so a missing or unreadable file silently leaves the
        // defaults; the inner finally closes the stream even when parsing fails.
        try {
            FileInputStream in = new FileInputStream(FILE_NAME);
            try {
                // Merges the file's key=value lines into the table; keys set before the load
                // survive unless the file has the same key.
                preferences.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
        }
    }

    /** Saves every preference set so far; a failed write is only printed. */
    public void saveUserpreferences() {
        try {
            FileOutputStream out = new FileOutputStream(FILE_NAME);
            try {
                // Writes every key in the table, including the ComScope slot counter and entries
                // read at load, and replaces the whole file.
                preferences.store(out, "VelnoTor Control Center user preferences");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.err.println("Could not save the user preferences: " + e);
        }
    }

    /**
     * defaultValue comes back only for an absent key; a key stored with empty text returns the
     * empty string.
     */
    private static String get(String key, String defaultValue) {
        return preferences.getProperty(key, defaultValue);
    }

    /**
     * Stores the String.valueOf text, so Boolean and Integer values become "true" or "42", and a
     * null value becomes the text "null".
     */
    private static void set(String key, Object value) {
        preferences.setProperty(key, String.valueOf(value));
    }

    /**
     * Only the text "true", in any letter case, reads as true; any other stored text reads as
     * false, so a garbled entry gives false even where the default is true.
     */
    private static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.valueOf(get(key, String.valueOf(defaultValue))).booleanValue();
    }

    private static int getInt(String key, int defaultValue) {
        try {
            // An absent key yields the empty string, which fails to parse, so a missing entry and
            // a non-numeric one both return defaultValue.
            return Integer.parseInt(get(key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A pair of ints stored as "a,b". */
    private static int[] getPair(String key, int a, int b) {
        try {
            // "120, 40" gives {120, 40}; "120" has no second part and throws
            // ArrayIndexOutOfBoundsException, so the catch returns the defaults, as it does for
            // any non-number.
            String[] parts = get(key, a + "," + b).split(",");
            return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return new int[] {a, b};
        }
    }

    // The link: exactly one of the four is selected.
    public static String getComPort() { return get("ComPort", "COM1"); }
    public static void setComPort(String s) { set("ComPort", s); }
    /**
     * With none of the four flags in the file, the COM port is the only link that reads as
     * selected.
     */
    public static boolean getComPortIsSelectedByDefault() { return getBoolean("ComPortIsSelectedByDefault", true); }
    public static void setComPortIsSelectedByDefault(boolean b) { set("ComPortIsSelectedByDefault", Boolean.valueOf(b)); }
    public static String getIPAddress() { return get("IPAddress", "127.0.0.1"); }
    public static void setIPAddress(String s) { set("IPAddress", s); }
    public static boolean getTCPIPIsSelectedByDefault() { return getBoolean("TCPIPIsSelectedByDefault", false); }
    public static void setTCPIPIsSelectedByDefault(boolean b) { set("TCPIPIsSelectedByDefault", Boolean.valueOf(b)); }
    public static String getUSB() { return get("USB", "velnotor_usb_0"); }
    public static void setUSB(String s) { set("USB", s); }
    public static boolean getUSBIsSelectedByDefault() { return getBoolean("USBIsSelectedByDefault", false); }
    public static void setUSBIsSelectedByDefault(boolean b) { set("USBIsSelectedByDefault", Boolean.valueOf(b)); }
    public static String getPritaNo() { return get("PritaNo", "velnotor_pritano_0"); }
    public static void setPritaNo(String s) { set("PritaNo", s); }
    public static boolean getPritaNoIsSelectedByDefault() { return getBoolean("PritaNoIsSelectedByDefault", false); }
    public static void setPritaNoIsSelectedByDefault(boolean b) { set("PritaNoIsSelectedByDefault", Boolean.valueOf(b)); }

    // The main frame and the terminal.
    public static boolean getFrameIsMaximized() { return getBoolean("FrameIsMaximized", false); }
    public static void setFrameIsMaximized(boolean b) { set("FrameIsMaximized", Boolean.valueOf(b)); }
    public static Point getMainFrameLocation() {
        int[] xy = getPair("MainFrameLocation", 0, 0);
        return new Point(xy[0], xy[1]);
    }
    /**
     * Written as "x,y" without spaces, the form getPair splits on the comma.
     */
    public static void setMainFrameLocation(Point p) { set("MainFrameLocation", p.x + "," + p.y); }
    public static Dimension getMainFrameDimension() {
        int[] wh = getPair("MainFrameDimension", 800, 600);
        return new Dimension(wh[0], wh[1]);
    }
    public static void setMainFrameDimension(Dimension d) { set("MainFrameDimension", d.width + "," + d.height); }
    public static boolean getHyperTerminalOn() { return getBoolean("HyperTerminalOn", false); }
    public static void setHyperTerminalOn(boolean b) { set("HyperTerminalOn", Boolean.valueOf(b)); }
    /**
     * A pixel position; an absent or non-numeric entry gives 300.
     */
    public static int getHyperTerminalDividerLocation() { return getInt("HyperTerminalDividerLocation", 300); }
    public static void setHyperTerminalDividerLocation(int px) { set("HyperTerminalDividerLocation", Integer.valueOf(px)); }
    public static boolean getLiveFirmwareUpdateIsEnabled() { return getBoolean("LiveFirmwareUpdateIsEnabled", false); }
    public static void setLiveFirmwareUpdateIsEnabled(boolean b) { set("LiveFirmwareUpdateIsEnabled", Boolean.valueOf(b)); }

    // Folders and files the choosers start from.
    public static String getDefaultConfigDir() { return get("DefaultConfigDir", WORKING_DIRECTORY); }
    /**
     * Each folder getter returns the text as stored, without checking that the folder still
     * exists.
     */
    public static String getConfigurationFileChooserDefaultDir() { return get("ConfigurationFileChooserDefaultDir", WORKING_DIRECTORY); }
    public static void setConfigurationFileChooserDefaultDir(String s) { set("ConfigurationFileChooserDefaultDir", s); }
    public static String getExportFileChooserDefaultDir() { return get("ExportFileChooserDefaultDir", WORKING_DIRECTORY); }
    public static void setExportFileChooserDefaultDir(String s) { set("ExportFileChooserDefaultDir", s); }
    public static String getImportFileChooserDefaultDir() { return get("ImportFileChooserDefaultDir", WORKING_DIRECTORY); }
    public static void setImportFileChooserDefaultDir(String s) { set("ImportFileChooserDefaultDir", s); }
    /**
     * Unlike the other folder defaults, this one ends in the file separator.
     */
    public static String getSpecSheetFileChooserDefaultDir() {
        return get("SpecSheetFileChooserDefaultDir", WORKING_DIRECTORY + File.separator);
    }
    public static void setSpecSheetFileChooserDefaultDir(String s) { set("SpecSheetFileChooserDefaultDir", s); }

    /**
     * Rows {key prefix, full path of the spec sheet}, one for each line
     * "SpecSheetFullPath.<key prefix>=<path>" in the preferences file, or null when there is none.
     */
    public static String[][] getSpecSheetFullPath() {
        // A TreeSet sorts the matching keys, so rows come out in alphabetical order of their
        // prefixes whatever order the file held them in.
        TreeSet keys = new TreeSet();
        // stringPropertyNames also lists keys set in this session and not yet saved.
        for (Iterator i = preferences.stringPropertyNames().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith("SpecSheetFullPath.")) {
                keys.add(key);
            }
        }
        // Returns null rather than an empty array, so callers have to test for it.
        if (keys.isEmpty()) {
            return null;
        }
        String[][] rows = new String[keys.size()][];
        int n = 0;
        // n advances with the iterator, so rows fill in the sorted key order.
        for (Iterator i = keys.iterator(); i.hasNext(); n++) {
            String key = (String) i.next();
            // For the key "SpecSheetFullPath.ABC" the row is {"ABC", its value}; the prefix cut is
            // its length, 18 characters.
            rows[n] = new String[] {key.substring("SpecSheetFullPath.".length()), preferences.getProperty(key)};
        }
        return rows;
    }

    // Pattern generator.
    public static String getPGdefaultUploadFileDir() { return get("PGdefaultUploadFileDir", WORKING_DIRECTORY); }
    public static void setPGdefaultUploadFileDir(String s) { set("PGdefaultUploadFileDir", s); }
    public static boolean getPGuploadFileDecimalIsPreferred() { return getBoolean("PGuploadFileDecimalIsPreferred", false); }
    public static void setPGuploadFileDecimalIsPreferred(boolean b) { set("PGuploadFileDecimalIsPreferred", Boolean.valueOf(b)); }
    public static boolean getPGuploadFileLengthIsPreferred() { return getBoolean("PGuploadFileLengthIsPreferred", false); }
    public static void setPGuploadFileLengthIsPreferred(boolean b) { set("PGuploadFileLengthIsPreferred", Boolean.valueOf(b)); }
    public static boolean getPGstartUploadAddressHex() { return getBoolean("PGstartUploadAddressHex", false); }
    public static void setPGstartUploadAddressHex(boolean b) { set("PGstartUploadAddressHex", Boolean.valueOf(b)); }
    public static boolean getPGuploadWindowLengthHex() { return getBoolean("PGuploadWindowLengthHex", false); }
    public static void setPGuploadWindowLengthHex(boolean b) { set("PGuploadWindowLengthHex", Boolean.valueOf(b)); }
    public static boolean getPGstartDownloadAddressHex() { return getBoolean("PGstartDownloadAddressHex", false); }
    public static void setPGstartDownloadAddressHex(boolean b) { set("PGstartDownloadAddressHex", Boolean.valueOf(b)); }
    public static boolean getPGdownloadWindowLengthHex() { return getBoolean("PGdownloadWindowLengthHex", false); }
    public static void setPGdownloadWindowLengthHex(boolean b) { set("PGdownloadWindowLengthHex", Boolean.valueOf(b)); }

    // Logic analyzer.
    public static String getLAdefaultDownloadFileDir() { return get("LAdefaultDownloadFileDir", WORKING_DIRECTORY); }
    public static void setLAdefaultDownloadFileDir(String s) { set("LAdefaultDownloadFileDir", s); }
    public static void setLAdownloadFileDecimalIsPreferred(boolean b) { set("LAdownloadFileDecimalIsPreferred", Boolean.valueOf(b)); }
    public static boolean getLAstartUploadAddressHex() { return getBoolean("LAstartUploadAddressHex", false); }
    public static void setLAstartUploadAddressHex(boolean b) { set("LAstartUploadAddressHex", Boolean.valueOf(b)); }
    public static boolean getLAuploadWindowLengthHex() { return getBoolean("LAuploadWindowLengthHex", false); }
    public static void setLAuploadWindowLengthHex(boolean b) { set("LAuploadWindowLengthHex", Boolean.valueOf(b)); }
    public static boolean getLAstartDownloadAddressHex() { return getBoolean("LAstartDownloadAddressHex", false); }
    public static void setLAstartDownloadAddressHex(boolean b) { set("LAstartDownloadAddressHex", Boolean.valueOf(b)); }
    public static boolean getLAdownloadWindowLengthHex() { return getBoolean("LAdownloadWindowLengthHex", false); }
    public static void setLAdownloadWindowLengthHex(boolean b) { set("LAdownloadWindowLengthHex", Boolean.valueOf(b)); }
    public static boolean getLAagcGainInHexIsPreferred() { return getBoolean("LAagcGainInHexIsPreferred", false); }
    public static void setLAagcGainInHexIsPreferred(boolean b) { set("LAagcGainInHexIsPreferred", Boolean.valueOf(b)); }

    // ComScope: one slot of preferences per module ID and option; traces are numbered from 1.

    /** The slot of a module ID and option; an ID not seen before gets a new slot. */
    public static int getIndexForFastComScopeUserPrefRetrieval(String velnoTorIDandOption) {
        // With no ComScopeSlots key, the first new ID-and-option gets slot 0 and ComScopeSlots
        // becomes 1; the next new one gets slot 1. Both are new keys in the table and outlast the
        // session only after a save.
        String key = "ComScopeIndex." + velnoTorIDandOption;
        // A presence test: any stored text for the key, even empty, counts as an existing slot.
        if (get(key, null) == null) {
            set(key, Integer.valueOf(getInt("ComScopeSlots", 0)));
            set("ComScopeSlots", Integer.valueOf(getInt("ComScopeSlots", 0) + 1));
        }
        // A stored slot that is not a number reads as 0.
        return getInt(key, 0);
    }
    public static int getComScopeTraceSelectedByDefault(int index) { return getInt("ComScopeTraceSelectedByDefault." + index, 1); }
    public static void setComScopeTraceSelectedByDefault(int index, int trace) { set("ComScopeTraceSelectedByDefault." + index, Integer.valueOf(trace)); }
    public static Dimension getComScopePlotDialogDimension(int index) {
        int[] wh = getPair("ComScopePlotDialogDimension." + index, 800, 600);
        return new Dimension(wh[0], wh[1]);
    }
    public static void setComScopePlotDialogDimension(int index, Dimension d) { set("ComScopePlotDialogDimension." + index, d.width + "," + d.height); }
    public static Point getComScopePlotDialogLocation(int index) {
        int[] xy = getPair("ComScopePlotDialogLocation." + index, 0, 0);
        return new Point(xy[0], xy[1]);
    }
    public static void setComScopePlotDialogLocation(int index, Point p) { set("ComScopePlotDialogLocation." + index, p.x + "," + p.y); }
    /**
     * Formats and styles are free text returned as stored; only the defaults are fixed here.
     */
    public static String getComScopeTriggerFormat(int index) { return get("ComScopeTriggerFormat." + index, "8-bit Signed"); }
    public static void setComScopeTriggerFormat(int index, String format) { set("ComScopeTriggerFormat." + index, format); }
    /**
     * Auto-scaling is on for a slot with no stored choice.
     */
    public static boolean getComScopeAutoScalePlot(int index) { return getBoolean("ComScopeAutoScalePlot." + index, true); }
    public static void setComScopeAutoScalePlot(int index, boolean b) { set("ComScopeAutoScalePlot." + index, Boolean.valueOf(b)); }
    public static int getComScopeXMin(int index) { return getInt("ComScopeXMin." + index, 0); }
    public static void setComScopeXMin(int index, int v) { set("ComScopeXMin." + index, Integer.valueOf(v)); }
    public static int getComScopeXMax(int index) { return getInt("ComScopeXMax." + index, 511); }
    public static void setComScopeXMax(int index, int v) { set("ComScopeXMax." + index, Integer.valueOf(v)); }
    public static int getComScopeYMin(int index) { return getInt("ComScopeYMin." + index, -128); }
    public static void setComScopeYMin(int index, int v) { set("ComScopeYMin." + index, Integer.valueOf(v)); }
    public static int getComScopeYMax(int index) { return getInt("ComScopeYMax." + index, 127); }
    public static void setComScopeYMax(int index, int v) { set("ComScopeYMax." + index, Integer.valueOf(v)); }
    public static String getComScopePlotFormat(int index, int trace) { return get("ComScopePlotFormat." + index + "." + trace, "8-bit Signed"); }
    public static void setComScopePlotFormat(int index, int trace, String format) { set("ComScopePlotFormat." + index + "." + trace, format); }
    public static String getComScopePlotStyle(int index, int trace) { return get("ComScopePlotStyle." + index + "." + trace, "Lines"); }
    public static void setComScopePlotStyle(int index, int trace, String style) { set("ComScopePlotStyle." + index + "." + trace, style); }
    public static boolean getComScopeIsVisible(int index, int trace) { return getBoolean("ComScopeIsVisible." + index + "." + trace, true); }
    public static void setComScopeIsVisible(int index, int trace, boolean b) { set("ComScopeIsVisible." + index + "." + trace, Boolean.valueOf(b)); }
    public static Color getComScopeColor(int index, int trace) {
        // The default cycles through the four colors by trace: trace 1 gets the first, trace 5 the
        // first again, and trace 0 the fourth, since floorMod(-1, 4) is 3.
        return new Color(getInt("ComScopeColor." + index + "." + trace, TRACE_COLORS[Math.floorMod(trace - 1, TRACE_COLORS.length)].getRGB()));
    }
    /**
     * Stored as the signed int from getRGB, which is negative for an opaque color; the getter's
     * Color(int) ignores the alpha byte, so the color reads back opaque.
     */
    public static void setComScopeColor(int index, int trace, Color c) { set("ComScopeColor." + index + "." + trace, Integer.valueOf(c.getRGB())); }
    /**
     * Each trace of each slot keeps its own export folder, starting at the working directory.
     */
    public static String getComScopeExportFileDefaultDir(int index, int trace) { return get("ComScopeExportFileDefaultDir." + index + "." + trace, WORKING_DIRECTORY); }
    public static void setComScopeExportFileDefaultDir(int index, int trace, String dir) { set("ComScopeExportFileDefaultDir." + index + "." + trace, dir); }
}
