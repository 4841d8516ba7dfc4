/*
 * Sets the inherited descriptor fields for one module type: register counts, firmware sectors and
 * platform, with USB enabled and basic settings and the COM port disabled.
 */
package velnotor;

class COM_1431 extends VelnoTor_Module {
		
	public COM_1431(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM1431";
		velnoTorDescriptiveName = "Real Time Spectrum Analyzer";
		numberOfRegisters = 15;
		numberOfStatusRegisters = 8;
		canUpdateFirmware = true;
		noOfSectors = 4;
		velnoTorPlatform = ImportantConstants.COM1400;
		
		revision = revision_in;
		option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		
		hasUSB = true;
		hasBasicSettings = false;
		hasComPort = false;
	}
}
