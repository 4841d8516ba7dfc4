/*
 * Describes this module type only through the inherited fields set in its constructor: four
 * 512-entry COM-scope traces starting at 0, 0x200, 0x400 and 0x600, USB access without a COM port,
 * firmware updates, and no basic settings dialog.
 */
package velnotor;

class COM_1200 extends VelnoTor_Module {
	
	public COM_1200(String revision, String option, int responseCameFromPort) {
		blockID = "COM1200";
		velnoTorDescriptiveName = "FPGA Development Platform & Tx/Rx Analog Front-End";
		
		numberOfRegisters = 10;
		numberOfStatusRegisters = 10;
		canUpdateFirmware = true;
		
		noOfSectors = 15;
		int[] traceAddresses = {0,0x200,0x400,0x600};
		comScopeTraceAddress = traceAddresses;
		comScopeTraceLength = new int[] {512,512,512,512};
		
		velnoTorPlatform = ImportantConstants.COM1200;
		
		hasComPort = false;
		this.revision = revision;
		this.option = option;
		
		this.responseCameFromPort = responseCameFromPort;
		
		hasUSB = true;
		hasBasicSettings = false;
	}
}
