/*
 * Describes a LAN-capable network interface module with 23 registers, 15 status registers and
 * firmware updates over 3 sectors, and reads its IP address from the device. The constructor loads
 * the inherited fields and stores the revision, option and reply port it is given. getIPAddress
 * builds a dotted decimal address from the hex contents of registers 00 to 03, read in that order.
 */
package velnotor;

/** Performs VelnoTor-specific functionality. */
class COM_5002 extends VelnoTor_Module {

    /**
     * Class constructor -- takes in the revision, option, and responseCameFromPort info.
     * */
    public COM_5002(String revision_in, String option_in, int responseCameFromPort_in) {
        
        // Load the protected fields.
        blockID = "COM5002";
        velnoTorDescriptiveName = "LAN/IP Network Interface";
        numberOfRegisters = 23;
        numberOfStatusRegisters = 15;
        canUpdateFirmware = true;
        noOfSectors = 3;
        velnoTorPlatform = ImportantConstants.COM1000;
        
        // The revision, option, and responseCameFromPort are passed in through the constructor.
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
        hasLAN = true;
    }

    /**
     * Gets the IP address of this module.
     */
    public String getIPAddress(String addressString) {
        String ipAddress = "";
        
        // Register 0.
        String registerHexValue = ComPortAndLAN.queryRegister(addressString, "00");
        
        // Try to return the IP address.
        try {
            if ( registerHexValue.length() != 0 ) {
                // Register 00 supplies the first octet, so a reply of 0A becomes 10 and the later
                // registers append ".n" after it.
                ipAddress = "" + Integer.parseInt(registerHexValue, 16);
            } else {
                ipAddress = "???";
            }
            // An empty reply never aborts the read; it puts ??? in that octet's place, so a
            // missing register 01 gives for example 10.???.0.5.
            registerHexValue = ComPortAndLAN.queryRegister(addressString, "01");
            if ( registerHexValue.length() != 0 ) {
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            } else {
                ipAddress += ".???";
            }
            registerHexValue = ComPortAndLAN.queryRegister(addressString, "02");
            if ( registerHexValue.length() != 0 ) {
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            } else {
                ipAddress += ".???";
            }
            registerHexValue = ComPortAndLAN.queryRegister(addressString, "03");
            if ( registerHexValue.length() != 0 ) {
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            } else {
                ipAddress += ".???";
            } } catch (Exception e) {
            // Any parse failure discards the partial result and returns four ??? octets, so
            // callers always get a four-part string.
            ipAddress = "???" + "." + "???" + "." + "???" + "." + "???";
        }
        return ipAddress;
    }
}
