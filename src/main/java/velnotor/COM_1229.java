/*
 * Fills the inherited module fields in its constructor, with 43 control and 41 status registers,
 * four 512-entry traces spaced 0x200 apart, USB without a COM port and firmware updates;
 * hasBasicSettings keeps its inherited value.
 */
package velnotor;

class COM_1229 extends VelnoTor_Module {
	
	public COM_1229(String revision, String option, int responseCameFromPort) {
		blockID = "COM1229";
		velnoTorDescriptiveName = "Dual demodulators n-FSK/n-PSK/QAM/APSK + USB2.0";
		
		numberOfRegisters = 43;
		numberOfStatusRegisters = 41;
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
	}
	
	
}
