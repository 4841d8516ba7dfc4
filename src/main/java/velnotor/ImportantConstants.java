package velnotor;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Timeouts and waits of the four links (in milliseconds, loaded from timeparameters.ini), the
 * hardware platforms, and the lookup of what the program knows of a module type.
 */
class ImportantConstants {
    public static Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

    // COM port timeouts and waits.
    public static long TIMEOUT_COM_PORT_CONNECT = 1000;
    public static long TIMEOUT_AUTO_DETECT_COM_PORT = 500;
    public static long TIMEOUT_COM_PORT_SNIFF = 500;
    public static long TIMEOUT_COM_PORT_QUERY_REGS = 1000;
    public static long TIMEOUT_COM_PORT_MEMORY_PROG = 1000;
    public static long TIMEOUT_COM_PORT_ERASE_FILE_SECTOR = 5000;
    public static long TIMEOUT_COM_PORT_CHECKSUM_QUERY = 3000;
    public static long TIMEOUT_COM_PORT_SERIAL_NUMBER_QUERY = 1000;
    public static long WAIT_AFTER_COM_PORT_CONNECTS = 0;
    public static long WAIT_AFTER_COM_PORTS_SENDS = 10;
    public static long WAIT_AFTER_COM_PORTS_SEND_AND_RECEIVES = 0;

    // TCP/IP timeouts and waits.
    public static int TIMEOUT_TCPIP_CONNECT = 2000;
    public static int TIMEOUT_TCPIP_SNIFF = 500;
    public static int TIMEOUT_TCPIP_QUERY_REGS = 1000;
    public static int TIMEOUT_TCPIP_MEMORY_PROG = 1000;
    public static int TIMEOUT_TCPIP_ERASE_FILE_SECTOR = 5000;
    public static int TIMEOUT_TCPIP_CHECKSUM_QUERY = 3000;
    public static int TIMEOUT_TCPIP_SERIAL_NUMBER_QUERY = 1000;
    public static long WAIT_AFTER_TCPIP_CONNECTS = 0;
    public static long WAIT_AFTER_TCPIP_SENDS = 10;
    public static long WAIT_AFTER_TCPIP_SEND_AND_RECEIVES = 0;

    // USB timeouts and waits.
    public static int TIMEOUT_USB_CONNECT = 2000;
    public static int TIMEOUT_USB_SNIFF = 500;
    public static int TIMEOUT_USB_QUERY_REGS = 1000;
    public static int TIMEOUT_USB_MEMORY_PROG = 1000;
    public static int TIMEOUT_USB_ERASE_FILE_SECTOR = 5000;
    public static int TIMEOUT_USB_CHECKSUM_QUERY = 3000;
    public static int TIMEOUT_USB_SERIAL_NUMBER_QUERY = 1000;
    public static long WAIT_AFTER_USB_CONNECTS = 0;
    public static long WAIT_AFTER_USB_SENDS = 10;
    public static long WAIT_AFTER_USB_SEND_AND_RECEIVES = 0;

    // PritaNo timeouts and waits.
    public static int TIMEOUT_PritaNo_CONNECT = 2000;
    public static int TIMEOUT_PritaNo_SNIFF = 500;
    public static int TIMEOUT_PritaNo_QUERY_REGS = 1000;
    public static int TIMEOUT_PritaNo_MEMORY_PROG = 1000;
    public static int TIMEOUT_PritaNo_ERASE_FILE_SECTOR = 5000;
    public static int TIMEOUT_PritaNo_CHECKSUM_QUERY = 3000;
    public static int TIMEOUT_PritaNo_SERIAL_NUMBER_QUERY = 1000;
    public static long WAIT_AFTER_PritaNo_CONNECTS = 0;
    public static long WAIT_AFTER_PritaNo_SENDS = 10;
    public static long WAIT_AFTER_PritaNo_SEND_AND_RECEIVES = 0;

    // The hardware platforms, created by defineVelnoTorHardwarePlatforms().
    public static VelnoTorPlatform COM0001, COM1000, COM1200, COM1400, COM2802, COM3001, COM3002, COM3004, COM3007,
            COM3008, COM3010, COM3501, COM3503, COM4001, COM4002, COM4004, COM4007, COM4410, COM7000, COM8000;

    /**
     * Reads NAME<tab>VALUE lines, as MainFrame.exit() writes them, into the fields of the same
     * name. Lines starting with '#' and unknown names are skipped; without the file every value
     * keeps its default.
     */
    public static void loadTheTimeParameters(String fileName) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] cells = line.split("\t");
                    if (line.startsWith("#") || cells.length < 2) {
                        continue;
                    }
                    try {
                        Field field = ImportantConstants.class.getField(cells[0].trim());
                        long value = Long.parseLong(cells[1].trim());
                        if (field.getType() == long.class) {
                            field.setLong(null, value);
                        } else if (field.getType() == int.class) {
                            field.setInt(null, (int) value);
                        }
                    } catch (Exception e) {
                        System.err.println("Ignored in " + fileName + ": " + line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
        }
    }

    private static VelnoTorPlatform platform(String name, boolean fpgaBased, int noOfPersonalities,
            long fpgaConfigFileSize, int fpgaConfigDelay) {
        VelnoTorPlatform platform = new VelnoTorPlatform();
        platform.velnoTorHardwareModule = name;
        platform.fpgaBased = fpgaBased;
        platform.noOfPersonalities = noOfPersonalities;
        platform.fpgaConfigFileSize = fpgaConfigFileSize;
        platform.fpgaConfigDelay = fpgaConfigDelay;
        return platform;
    }

    /**
     * Creates the platforms. The FPGA-based ones hold their personalities' configurations end to
     * end in the module's flash sectors, 1 + fpgaConfigFileSize / sectorSize sectors each; this
     * equals the modules' noOfSectors, with which LiveUpdate places the default personality. The
     * others have no personality.
     */
    public static void defineVelnoTorHardwarePlatforms() {
        COM0001 = platform("COM0001", true, 3, 1720000, 2000);
        COM1000 = platform("COM1000", true, 1, 150000, 2000);
        COM1200 = platform("COM1200", true, 3, 950000, 2000);
        COM1400 = platform("COM1400", true, 1, 200000, 2000);
        COM7000 = platform("COM7000", true, 1, 150000, 2000);
        COM8000 = platform("COM8000", true, 1, 200000, 2000);
        COM2802 = platform("COM2802", false, 0, 0, 0);
        COM3001 = platform("COM3001", false, 0, 0, 0);
        COM3002 = platform("COM3002", false, 0, 0, 0);
        COM3004 = platform("COM3004", false, 0, 0, 0);
        COM3007 = platform("COM3007", false, 0, 0, 0);
        COM3008 = platform("COM3008", false, 0, 0, 0);
        COM3010 = platform("COM3010", false, 0, 0, 0);
        COM3501 = platform("COM3501", false, 0, 0, 0);
        COM3503 = platform("COM3503", false, 0, 0, 0);
        COM4001 = platform("COM4001", false, 0, 0, 0);
        COM4002 = platform("COM4002", false, 0, 0, 0);
        COM4004 = platform("COM4004", false, 0, 0, 0);
        COM4007 = platform("COM4007", false, 0, 0, 0);
        COM4410 = platform("COM4410", false, 0, 0, 0);
    }

    /**
     * The module object of a 4-digit module number, built by its COM_nnnn class, or null when the
     * number has no class.
     */
    static VelnoTor_Module createModule(String moduleNumber, String revision, String option, int responseCameFromPort) {
        try {
            return (VelnoTor_Module) Class.forName("velnotor.COM_" + moduleNumber)
                    .getConstructor(new Class[] {String.class, String.class, int.class})
                    .newInstance(new Object[] {revision, option, Integer.valueOf(responseCameFromPort)});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks a module type up by "COMnnnn", optionally followed by the option, the revision and
     * more. Never null: for an unknown ID the platform is null. The pattern generator COM-8001 and
     * the logic analyzer COM-8002 memories have no class of their own and are described here.
     */
    public static VelnoTorParameters getVelnoTorParameters(String key) {
        VelnoTorParameters parameters = new VelnoTorParameters();
        String moduleNumber = key.length() >= 7 && key.substring(0, 3).equalsIgnoreCase("COM") ? key.substring(3, 7) : "";
        if (moduleNumber.equals("8001") || moduleNumber.equals("8002")) {
            parameters.velnoTorDescriptiveName = moduleNumber.equals("8001") ? "Pattern Generator" : "Logic Analyzer";
            parameters.numberOfRegisters = 22;
            parameters.numberOfStatusRegisters = moduleNumber.equals("8001") ? 31 : 23;
            parameters.noOfSectors = 4;
            parameters.velnoTorPlatform = COM8000;
            return parameters;
        }
        VelnoTor_Module module = createModule(moduleNumber, key.length() > 8 ? key.substring(8, 9) : "",
                key.length() > 7 ? key.substring(7, 8) : "", -1);
        if (module != null) {
            parameters.velnoTorDescriptiveName = module.velnoTorDescriptiveName;
            parameters.numberOfRegisters = module.numberOfRegisters;
            parameters.numberOfStatusRegisters = module.numberOfStatusRegisters;
            parameters.noOfSectors = module.noOfSectors;
            parameters.velnoTorPlatform = module.velnoTorPlatform;
        }
        return parameters;
    }

    /** The specifications file of a module, named after its block ID; key is ID, option and revision. */
    public static SpecSheetParameters getSpecSheetParameters(String moduleIDandOptionAndRev) {
        SpecSheetParameters parameters = new SpecSheetParameters();
        parameters.specSheetFileName = moduleIDandOptionAndRev.substring(0, Math.min(7, moduleIDandOptionAndRev.length())) + ".pdf";
        parameters.noOfCharsToCompare = Math.min(7, moduleIDandOptionAndRev.length());
        return parameters;
    }
}
