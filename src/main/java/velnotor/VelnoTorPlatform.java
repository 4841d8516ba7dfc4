package velnotor;

import java.io.Serializable;

/**
 * The hardware platform a module's firmware runs on. ImportantConstants holds one shared instance
 * per platform, and the modules refer to it.
 */
class VelnoTorPlatform implements Serializable {
    /** The platform's name, e.g. "COM1200". */
    public String velnoTorHardwareModule = "";
    /** True when the firmware is an FPGA configuration held in flash, one per personality. */
    public boolean fpgaBased = false;
    public int noOfPersonalities = 0;
    /** Bytes per flash sector. */
    public int sectorSize = 65536;
    /** Bytes of one FPGA configuration; it fills 1 + fpgaConfigFileSize / sectorSize sectors. */
    public long fpgaConfigFileSize = 0;
    /** Milliseconds the microcontroller needs to configure the FPGA after a reset. */
    public int fpgaConfigDelay = 0;
}
