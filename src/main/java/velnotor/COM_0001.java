/*
 * Describes one board type by setting the inherited module fields in its constructor, and reads
 * the board's IPv4 address over the connection named by addressString. The constructor fixes the
 * board's capabilities and stores the revision, option and reply port passed in. getIPAddress
 * queries registers 61 to 64 in order, each reply being one octet as hex text.
 */
package velnotor;

class COM_0001 extends VelnoTor_Module {
	
	public COM_0001 ( String revision_in , String option_in, int responseCameFromPort_in) {
		
		blockID = "COM0001";
		velnoTorDescriptiveName = "Acme DSP Board";
		numberOfRegisters = 66;
		numberOfStatusRegisters = 24;
		canUpdateFirmware = true;
		noOfSectors = 27;
		// Element 0 keeps Java's default of 0, so the four 512-long traces sit back to back at 0,
		// 512, 1024 and 1536.
		int[] traceAddress = new int[4];
		traceAddress[1]=512;
		traceAddress[2]= traceAddress[1] + 512;
		traceAddress[3]= traceAddress[2] + 512;						
		comScopeTraceAddress = traceAddress;		
		comScopeTraceLength = new int[] {512,512,512,512};
		velnoTorPlatform = ImportantConstants.COM0001;		
		hasComPort = false;
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasLAN = true;
		hasUSB = true;
	}
	
	//**********************************************************************************
	//current board specific functions below
	//**********************************************************************************
	
		public String getIPAddress(String addressString) {

			String ipAddress = "";
			String registerHexValue = ComPortAndLAN.queryRegister(addressString, "61");

			try {

				// An empty reply marks only that octet as unknown, giving for example
				// "192.???.1.5".
				if (registerHexValue.length() != 0) {
					ipAddress = "" + Integer.parseInt(registerHexValue,16);
				}else {
					ipAddress = "???";
				}

				registerHexValue = ComPortAndLAN.queryRegister(addressString, "62");
				if (registerHexValue.length() != 0) {
					ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue,16);
				}else {
					ipAddress = ipAddress + ".???";
				}

				registerHexValue = ComPortAndLAN.queryRegister(addressString, "63");
				if (registerHexValue.length() != 0) {
					ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue,16);
				}else {
					ipAddress = ipAddress + ".???";
				}

				registerHexValue = ComPortAndLAN.queryRegister(addressString, "64");
				if (registerHexValue.length() != 0) {
					ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue,16);
				}else {
					ipAddress = ipAddress + ".???";
				}

			}catch (Exception e) {
				// Any parse failure, such as non-hex text, replaces the whole result and drops the
				// octets already read.
				ipAddress = "???.???.???.???";
			}
			return ipAddress;
		}

}
