package velnotor;

import java.awt.Window;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by the dialogs: number padding, hex and binary conversion, message
 * wrapping, string search and the error report shown to the user.
 */
class MiscUsefulMethods {

    /** Decimal text of number, left-padded with '0' to width; 7 and 3 give "007". */
    public static String zeroPadNumber(int number, int width) {
        return zeroPadNumber(Integer.toString(number), width);
    }

    /** Left-pads number with '0' up to width. A longer string is returned whole. */
    public static String zeroPadNumber(String number, int width) {
        StringBuffer padded = new StringBuffer(number);
        while (padded.length() < width) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }

    /** Hex digits to binary digits without leading zeros; "0A" gives "1010". */
    public static String convHexStringToBinString(String hex) {
        return Long.toBinaryString(Long.parseLong(hex.trim(), 16));
    }

    /** Binary digits to upper-case hex of at least two digits; "00001010" gives "0A". */
    public static String convBinStringToHexString(String bin) {
        return zeroPadNumber(Long.toHexString(Long.parseLong(bin.trim(), 2)).toUpperCase(), 2);
    }

    /**
     * Breaks text into lines of about maxLineLength characters at spaces, so a message fits a
     * dialog. Line breaks already in the text are kept.
     */
    public static String putInLineBreaks(String text, int maxLineLength) {
        StringBuffer result = new StringBuffer();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                result.append('\n');
            }
            int lineLength = 0;
            String[] words = lines[i].split(" ", -1);
            for (int j = 0; j < words.length; j++) {
                if (j > 0 && lineLength > 0 && lineLength + 1 + words[j].length() > maxLineLength) {
                    result.append('\n');
                    lineLength = 0;
                } else if (j > 0) {
                    result.append(' ');
                    lineLength++;
                }
                result.append(words[j]);
                lineLength += words[j].length();
            }
        }
        return result.toString();
    }

    /**
     * Shows the exception to the user in a blocking error dialog over owner. The project's
     * exceptions carry a title for the dialog; any other exception is shown by its class name.
     */
    public static void handleException(Exception e, Window owner) {
        System.err.println(e);
        String title = "Error";
        try {
            title = (String) e.getClass().getMethod("getTitle").invoke(e);
        } catch (Exception noTitle) {
        }
        String message = e.getMessage();
        if (message == null) {
            message = e.toString();
        }
        MultiPurposeDialog.createMultiPurposeDialog(true, title, putInLineBreaks(message, 40), true, new String[] {"Ok"},
                true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, owner);
    }

    /** True when s holds a '.' anywhere, the folders of a path included. */
    public static boolean findDotsInString(String s) {
        return s.indexOf('.') >= 0;
    }

    /** Replaces every occurrence of target, in any case, taken literally. */
    public static String replaceIgnoreCase(String source, String target, String replacement) {
        return Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE).matcher(source)
                .replaceAll(Matcher.quoteReplacement(replacement));
    }

    /** Start indexes of every occurrence of pattern in chars, or {-1} when there is none. */
    public static int[] searchACharArray(char[] chars, String pattern, boolean ignoreCase) {
        Vector found = new Vector();
        String text = new String(chars);
        for (int i = 0; i + pattern.length() <= text.length(); i++) {
            if (text.regionMatches(ignoreCase, i, pattern, 0, pattern.length())) {
                found.add(Integer.valueOf(i));
            }
        }
        if (found.isEmpty()) {
            return new int[] {-1};
        }
        int[] positions = new int[found.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = ((Integer) found.get(i)).intValue();
        }
        return positions;
    }

    /** Writes each row as one line with its cells separated by tabs. */
    public static void saveTabDelimited(String fileName, String[][] rows) throws IOException {
        PrintWriter writer = new PrintWriter(new FileWriter(fileName));
        try {
            for (int i = 0; i < rows.length; i++) {
                StringBuffer line = new StringBuffer();
                for (int j = 0; j < rows[i].length; j++) {
                    if (j > 0) {
                        line.append('\t');
                    }
                    line.append(rows[i][j]);
                }
                writer.println(line);
            }
        } finally {
            writer.close();
        }
    }
}
