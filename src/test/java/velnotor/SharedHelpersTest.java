/*
 * Checks the static helpers of MiscUsefulMethods, ImportantConstants and UserPreferences directly,
 * without a module chain. The two file tests save the static values they change and put them back
 * in finally blocks, since other tests read the same static state.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SharedHelpersTest {

    @Test
    void zeroPaddingPadsButNeverTruncates() {
        assertEquals("007", MiscUsefulMethods.zeroPadNumber(7, 3));
        assertEquals("09", MiscUsefulMethods.zeroPadNumber("9", 2));
        // A number longer than the width is returned whole.
        assertEquals("123456789", MiscUsefulMethods.zeroPadNumber("123456789", 8));
    }

    @Test
    void hexAndBinaryConvertBothWays() {
        // 0x0A comes back as 1010, without leading zeros.
        assertEquals("1010", MiscUsefulMethods.convHexStringToBinString("0A"));
        assertEquals("0A", MiscUsefulMethods.convBinStringToHexString("00001010"));
        // The pattern generator writes a 9-digit binary string for register 19.
        assertEquals("03", MiscUsefulMethods.convBinStringToHexString("000000011"));
        // Lowercase hex comes back uppercase after the round trip.
        assertEquals("FF", MiscUsefulMethods.convBinStringToHexString(MiscUsefulMethods.convHexStringToBinString("ff")));
    }

    @Test
    void lineBreaksWrapAtWordsAndKeepExistingBreaks() {
        String wrapped = MiscUsefulMethods.putInLineBreaks("one two three four five six\nseven", 10);
        // With width 10, "one two three" would be 13 characters, so the break comes after "two";
        // the existing break before "seven" is kept.
        assertEquals("one two\nthree four\nfive six\nseven", wrapped);
    }

    @Test
    void searchFindsEveryOccurrenceAndMinusOneForNone() {
        // Ignoring case finds "COM" at index 2 and "com" at index 8.
        int[] found = MiscUsefulMethods.searchACharArray("a COM b com".toCharArray(), "com", true);
        assertEquals(2, found.length);
        assertEquals(2, found[0]);
        // With case respected there is no match, and the first entry of the result is -1.
        assertEquals(-1, MiscUsefulMethods.searchACharArray("a COM".toCharArray(), "com", false)[0]);
        // ".ZIP" is removed despite its case, giving "com1202A_3", and the plain replace then
        // drops "com".
        assertEquals("1202A_3", MiscUsefulMethods.replaceIgnoreCase("com1202A_3.ZIP", ".zip", "").replace("com", ""));
    }

    @Test
    void timeParametersRoundTripThroughTheTabDelimitedFile() throws Exception {
        File file = File.createTempFile("timeparameters", ".ini");
        // The two static timeouts are saved here and restored in finally, so other tests see the
        // original values.
        long sniff = ImportantConstants.TIMEOUT_COM_PORT_SNIFF;
        int tcpip = ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS;
        try {
            MiscUsefulMethods.saveTabDelimited(file.getPath(), new String[][] {
                {"# All values are in milliseconds.", ""},
                {"TIMEOUT_COM_PORT_SNIFF", "1234"},
                {"TIMEOUT_TCPIP_QUERY_REGS", "4321"},
                {"NOT_A_PARAMETER", "1"}});
            // Each row's cells are joined by a tab, so the empty second cell leaves a trailing
            // tab.
            assertEquals("# All values are in milliseconds.\t", Files.readAllLines(file.toPath()).get(0));
            ImportantConstants.loadTheTimeParameters(file.getPath());
            assertEquals(1234, ImportantConstants.TIMEOUT_COM_PORT_SNIFF);
            assertEquals(4321, ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS);
        } finally {
            ImportantConstants.TIMEOUT_COM_PORT_SNIFF = sniff;
            ImportantConstants.TIMEOUT_TCPIP_QUERY_REGS = tcpip;
            file.delete();
        }
    }

    @Test
    void preferencesRoundTripThroughTheirFile() throws Exception {
        // The file lies in the working directory; its old content is kept and written back
        // afterwards.
        File file = new File("userpreferences.ini");
        byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            UserPreferences.setTCPIPIsSelectedByDefault(true);
            UserPreferences.setIPAddress("10.1.2.3");
            UserPreferences.setMainFrameLocation(new Point(12, 34));
            new UserPreferences().saveUserpreferences();
            // Both values are changed before the load, so the asserts can only pass if the load
            // read them back.
            UserPreferences.setIPAddress("127.0.0.1");
            UserPreferences.setMainFrameLocation(new Point(0, 0));
            new UserPreferences().loadUserpreferences();
            assertTrue(UserPreferences.getTCPIPIsSelectedByDefault());
            assertEquals("10.1.2.3", UserPreferences.getIPAddress());
            assertEquals(new Point(12, 34), UserPreferences.getMainFrameLocation());
        } finally {
            if (before == null) {
                file.delete();
            } else {
                Files.write(file.toPath(), before);
            }
        }
    }

    @Test
    void parametersAreFoundBy7And8And10CharacterKeys() {
        // The platforms are defined first, because the lookups below read them.
        ImportantConstants.defineVelnoTorHardwarePlatforms();
        // The keys have 7, 8 and 10 characters: COM1202, COM1202A and COM5003B11.
        assertEquals(39, ImportantConstants.getVelnoTorParameters("COM1202").numberOfRegisters);
        assertSame(ImportantConstants.COM1200, ImportantConstants.getVelnoTorParameters("COM1202A").velnoTorPlatform);
        assertEquals(23, ImportantConstants.getVelnoTorParameters("COM5003B11").numberOfRegisters);
        assertEquals("Pattern Generator", ImportantConstants.getVelnoTorParameters("COM8001").velnoTorDescriptiveName);
        // An unknown key yields parameters with a null platform, not a null result.
        assertNull(ImportantConstants.getVelnoTorParameters("COM9999").velnoTorPlatform);
        assertFalse(ImportantConstants.COM2802.fpgaBased);
    }
}
