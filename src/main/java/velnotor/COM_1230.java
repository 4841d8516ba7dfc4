/*
 * Sets the inherited descriptor fields for one module type and assembles the module's IP address
 * from four single-register reads. getIPAddress reads registers 38 to 41 in order and turns each
 * hex reply into one decimal octet, so the register order is the octet order.
 */
package velnotor;

// Dual demodulators n-FSK/n-PSK/QAM/APSK + USB2.0/TCP-IP
class COM_1230 extends VelnoTor_Module {

	public COM_1230(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM1230";
		velnoTorDescriptiveName = "Dual demodulators n-FSK/n-PSK/QAM/APSK + USB2.0/TCP-IP";
		numberOfRegisters = 43;
		numberOfStatusRegisters = 41;
		canUpdateFirmware = true;
		noOfSectors = 15;
		// The four trace windows sit end to end: each start is the previous start plus its
		// 512-word length, so together they cover 0 to 2047.
		comScopeTraceAddress = new int[] {0, 512, 1024, 1536};
		comScopeTraceLength = new int[] {512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM1200;
		hasComPort = false;

		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;

		hasLAN = true;
	}	


	// Builds the dotted IP address from the hex values of registers 38 to 41.
	public String getIPAddress(String addressString) {
		String ipAddress = "";
		String registerHexValue = ComPortAndLAN.queryRegister(addressString, "38");

		try {
			if (registerHexValue.length() != 0) {
				ipAddress = "" + Integer.parseInt(registerHexValue, 16);
			} else {
				ipAddress = "???";
			}

			registerHexValue = ComPortAndLAN.queryRegister(addressString, "39");

			if (registerHexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			} else {
				ipAddress += ".???";
			}


			registerHexValue = ComPortAndLAN.queryRegister(addressString, "40");

			if (registerHexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			} else {
				ipAddress += ".???";
			}


			registerHexValue = ComPortAndLAN.queryRegister(addressString, "41");

			if (registerHexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			} else {
				ipAddress += ".???";
			}
		} catch (Exception e) {
			// Any exception in the block, such as a reply that is not hex, discards the octets
			// already built and reports the whole address as unknown.
			ipAddress = "???.???.???.???";
		}

		return ipAddress;
	}	

}
