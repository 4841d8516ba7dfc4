/*
 * Prepares a configuration image from a .mcs file and writes it into a VelnoTor's flash memory
 * over ComPortAndLAN. showFileBrowser puts a chosen file path into a text field.
 * loadFileAndValidate reads the file into fileTextArray and checks each record's checksum.
 * programMemory then erases the requested sectors, programs them one by one through programSector,
 * resets the device and waits for the FPGA to configure. programSector decodes every stored line
 * again for each sector through intelHexDecode, which fills the static sectorData buffer and keeps
 * the running address bases in static fields, so a successful load must come before programming.
 */
package velnotor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Loads and checks an Intel HEX style .mcs file, then erases and writes flash sectors on a
 * VelnoTor and verifies each one by checksum.
 */
class ConfigurationFileUpdate {
   
   /**
    * Created on the first call to showFileBrowser and kept for every later call.
    */
   private static FileChooser fileChooser;
   /**
    * One entry per line of the last file loaded; loadFileAndValidate fills it and programSector
    * walks all of it once per sector.
    */
   private static String [] fileTextArray;
   /**
    * One sector as hex characters, two per byte, so its length is twice sectorSize; programMemory
    * allocates it and presets it to 'F' before each sector, so bytes no record covers are sent as
    * FF.
    */
   private static char[] sectorData;
   private static File fileToWriteMcsFile;
   private static FileWriter fileWriter;
   private static final boolean testModeWriteToFile = false;
   /**
    * Upper 16 bits of the byte address, taken from type 4 records; set back to 0 at the start of
    * each decode pass.
    */
   private static int linearBaseAddress;
   /**
    * Segment base taken from type 2 records, stored already multiplied by 16.
    */
   private static int extendedSegmentAddress;
   
   //////////////////////////////////////////////////
   public static void showFileBrowser(JTextField jTextField) {                                           
   //////////////////////////////////////////////////
   
      String fileNameIncludingFullPath;
      int fileChooserReturnValue;
      
      if (fileChooser == null) {
         fileChooser = new FileChooser(new String[] {"mcs"}, new String[] {"Configuration files"}, "Select");
      }     
      
      // set current directory
      fileChooser.setCurrentDirectory(new File(UserPreferences.getConfigurationFileChooserDefaultDir()));
      // show file chooser
      fileChooserReturnValue = fileChooser.showOpenDialog(MainFrame.mainFrame);
      fileNameIncludingFullPath = "";
      // Only an approved selection changes the text field; a cancelled dialog leaves its text as
      // it was.
      if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
         jTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
      }
      
   }                                          

    //////////////////////////////////////////////////////////////////
    public static boolean loadFileAndValidate(String fileNameIncludingFullPath) {
    //////////////////////////////////////////////////////////////////
    
       // local variables
       boolean PRINT_OUT_DEBUG_MESSAGES = false;
       int status = 1;
       String messageToBeDisplayedRaw = "";
       String errorDialogTitle = "";
       BufferedReader bufferedReader;
       File fileConnection;
       String fileLine;
       
       // show hourglassDialog
       MultiPurposeDialog.createMultiPurposeDialog(false, "Reading File", 
             "Reading configuration file...", true, 
             null, true, MultiPurposeDialog.HOURGLASS_ICON, false, 0, 0, MainFrame.mainFrame);
       
       // check if file exists
       if (status > 0) {
          fileConnection = new File(fileNameIncludingFullPath);
          if (fileConnection.isFile() == false) {
             status = -1;
             errorDialogTitle = "File Load Error";
             messageToBeDisplayedRaw= "Unable to load the specified file. Please make sure the file path and name are correct.";
          }
          else {
             // Reached only once the path names an existing regular file.
             UserPreferences.setConfigurationFileChooserDefaultDir(fileNameIncludingFullPath);
          }
       }
              
       // count # of rows in file
       bufferedReader = null;
       if (status > 0) {
          try {
             // First of two passes over the file: this one only counts lines so the array can be
             // sized before the lines are stored.
             bufferedReader = new BufferedReader(new FileReader(fileNameIncludingFullPath));
          }
          catch (FileNotFoundException e) {
             status = -1;
             errorDialogTitle = "File Not Found";
             messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
             try {
                bufferedReader.close();
             }
             catch (Exception e1) {}
          }           
       }         
       int noOfRows = 0;
       int readChar = 0;
       int lastChar = -1;
       if (status > 0) {
          try {
             // Counts line feeds and then adds one for a last line with no break, so "a\nb" and
             // "a\nb\n" both give 2, the same count readLine returns.
             while ((readChar = bufferedReader.read()) != -1) {
                if (readChar == '\n') {
                   ++noOfRows;
                }
                lastChar = readChar;
             }
             // count a final line that has no trailing line break
             if (lastChar != -1 && lastChar != '\n') {
                ++noOfRows;
             }
          }
          catch (IOException e) {
             try {
                status = -1;
                errorDialogTitle = "File Read Error";
                messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
                bufferedReader.close();
             }
             catch (Exception e1) {}
          }
          finally {
             try {
                bufferedReader.close();
             }
             catch (Exception e) {}
          }
       }
       
       // read from file
       bufferedReader = null;
       if (status > 0) {
          try {
             // Second pass: reopens the file to store each line.
             bufferedReader = new BufferedReader(new FileReader(fileNameIncludingFullPath));
          }
          catch (FileNotFoundException e) {
             status = -1;
             errorDialogTitle = "File Not Found";
             messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
             try {
                bufferedReader.close();
             }
             catch (Exception e1) {}
          }           
       }
       if (status > 0) {
          // Sized from the first pass so that each line readLine returns has a slot.
          fileTextArray = new String[noOfRows];
          fileLine = "";
          try {
             int rowCounter = 0;
             while (((fileLine = bufferedReader.readLine()) != null) && status > 0) {
                fileTextArray[rowCounter] = fileLine;
                rowCounter++;
             }
          }
          catch (IOException e) {
             try {
                status = -1;
                errorDialogTitle = "File Read Error";
                messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
                bufferedReader.close();
             }
             catch (Exception e1) {}
          }
          finally {
             try {
                bufferedReader.close();
             }
             catch (Exception e) {}
          }
       }
       
       // validate memory file
       MultiPurposeDialog.createMultiPurposeDialog(false, "Validating File", 
             "Validating configuration file...", true, 
             null, true, MultiPurposeDialog.HOURGLASS_ICON, false, 0, 0, MainFrame.mainFrame);
       // A running total over all lines; every accepted line adds a multiple of 256, so the test
       // on the total below checks each line on its own.
       int cksum = 0;
       int recordLength = 0;
       int i = 0;
       int j = 0;
       if (status > 0) {
          for (i=0; i<fileTextArray.length && status>0; ++i) {
             // An empty line or one not starting with ':' rejects the whole file.
             if (fileTextArray[i].length() == 0 || fileTextArray[i].charAt(0) != ':') {
                status = -1;
                messageToBeDisplayedRaw = "The specified file does not appear to be a valid mcs file.";
                errorDialogTitle = "Invalid mcs File";
                break;
             }
             // The first two hex digits after ':' give the number of data bytes in the record.
             recordLength = ahtoi(fileTextArray[i].charAt(1))*16 + ahtoi(fileTextArray[i].charAt(2));
             try {
                // Sums the length byte, two address bytes, the type byte, the data bytes and the
                // checksum byte, which is recordLength+5 bytes. For ":020000040001F9" that is
                // 2+0+0+4+0+1+249 = 256, a multiple of 256.
                for (j=1; j<=2*(recordLength+5); j+=2) {
                   cksum += ahtoi(fileTextArray[i].charAt(j))*16 + ahtoi(fileTextArray[i].charAt(j+1));
                }
             }
             catch (StringIndexOutOfBoundsException e) {
                status = -1;
                messageToBeDisplayedRaw = "The specified file appears to be corrupted.";
                errorDialogTitle = "Checksum Error";
                break;
             }
             if (cksum % 256 != 0) {
                status = -1;
                messageToBeDisplayedRaw = "The specified file appears to be corrupted.";
                errorDialogTitle = "Checksum Error";
                break;
             }
          }
       }
       
       if (status == -1) {
          MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
             MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, 
             new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
       }
       
       // An empty file gives zero rows, so no record is checked and the method returns true.
       if (status > 0) {
          return true;
       }
       else {
          return false;
       }
         
    }
    
    //////////////////////////////////////////////////////////////////
    public static boolean programMemory(int velnoTorAddress, int noOfSectors, int sectorsOffset,
          int sectorSize, int fpgaConfigDelay) {
    //////////////////////////////////////////////////////////////////
    
       // initialize variables
       boolean PRINT_OUT_DEBUG_MESSAGES = false;
       String commandString = "";
       String responseFromBlock = "";
       int status = 1;
       int sectorNumber;
       // Sectors are numbered from sectorsOffset+1 to lastSector; an offset of 4 with 3 sectors
       // gives sectors 5, 6 and 7.
       int lastSector = sectorsOffset + noOfSectors;
       String messageToBeDisplayedRaw = "";
       String errorDialogTitle = "";
       
       // erase memory sectors 
       commandString = "";
       sectorNumber = sectorsOffset+1;
       sectorData = new char[sectorSize*2];
       // Both address bases start at zero for this run.
       extendedSegmentAddress = 0;
       linearBaseAddress = 0;
       try {
          MultiPurposeDialog.createMultiPurposeDialog(false, "File Sector Erase", 
             "Erasing memory file sector " + sectorNumber + " of " + lastSector + ".", true, 
             null, true, MultiPurposeDialog.HOURGLASS_ICON, false, 0, 0, MainFrame.mainFrame);
          while (sectorNumber <= lastSector && status > 0) {
             String sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
             commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3) + "EFS" + sectorString;
             responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.ERASE_FILE_SECTOR);
             // Anything other than a reply starting with 999ACK stops the erase. A reply shorter
             // than six characters throws, and the outer catch turns that into status 0.
             if (responseFromBlock.substring(0,6).equals("999ACK") == false) {
                status = -1;
                messageToBeDisplayedRaw = "An error occurred while trying to erase sector " + sectorNumber + ". Memory programming failed.";
                errorDialogTitle = "Memory Sector Erase Failure";
              }
             else {
                sectorNumber++;
                // Math.min keeps the message from showing lastSector+1 after the last sector has
                // been erased.
                MultiPurposeDialog.setMessage("Erasing memory file sector " + Math.min(sectorNumber, lastSector) + " of " + lastSector + ".");
             }
             // Cancel is checked only during the erase loop; status -3 ends both loops and leads
             // to the cancellation dialog below.
             if (MultiPurposeDialog.isCanceled()) {
                status = -3;
             }
          }
          // program each sector
          sectorNumber = sectorsOffset+1;
          MultiPurposeDialog.createMultiPurposeDialog(false, "Programming Memory", 
             "Programming sector " + sectorNumber + " of " + lastSector + ".", true, 
             null, true, MultiPurposeDialog.INFORMATION_ICON, true, 0, 2*sectorSize/256, MainFrame.mainFrame);
          while (sectorNumber <= lastSector && status > 0) {
             MultiPurposeDialog.setMessage("Programming sector " + sectorNumber + " of " + lastSector + ".");
             MultiPurposeDialog.setProgress(0);
             // Clears the buffer to all 'F' so data decoded for the previous sector does not carry
             // over.
             for (int i = 0; i<sectorSize*2; ++i) {sectorData[i] = 'F';}
             if (programSector(velnoTorAddress, sectorNumber, sectorsOffset, sectorSize)) {
                sectorNumber++;
             }
             else {
                status = -1;
                messageToBeDisplayedRaw = "Memory sector " + sectorNumber + " could not be programmed properly. Memory program failed.";
                errorDialogTitle = "Memory Program Error";
             }
          }
          // The reset is sent only after every sector has been programmed and verified.
          if (status > 0) {
             // send reset command to VelnoTor
             commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3) + "RST";               
             ComPortAndLAN.sendData(commandString);
             ComPortAndLAN.closeAllConnections();
             // wait for 2 seconds
             try {Thread.sleep(2000);} catch (Exception e) {}
          }
       }
       catch (Exception e) {
          // Status 0 marks an exception that handleException has already reported, so none of the
          // dialogs below is shown and the method returns false.
          status = 0;
          MiscUsefulMethods.handleException(e, MainFrame.mainFrame);
       }
       if (status > 0) {
          // give some time for FPGA to be programmed off flash memory.
          int waitForAWhile = Math.round(fpgaConfigDelay/500);
          MultiPurposeDialog.createMultiPurposeDialog(false, "Configuring FPGA", 
                     "Microcontroller is configuring FPGA...", true, 
                     null, true, MultiPurposeDialog.INFORMATION_ICON, true, 0, waitForAWhile, MainFrame.mainFrame);
          for (int i = 0; i<waitForAWhile; ++i) {
             MultiPurposeDialog.setProgress(i);
             try {Thread.sleep(500);} catch (Exception e) {}
          }
       }
       
       if (status == -1) {
          MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
             MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, 
             new String[] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
       }
       else if (status == -3) {
          // A cancel during the erase leaves the flash partly erased.
          errorDialogTitle = "Operation Cancelled";
          messageToBeDisplayedRaw = "Configuration file update cancelled by user. The VelnoTor configuration memory now contains garbage and the FPGA may behave irrationally until it is properly reprogrammed again.";
          MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, 
                MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, 
                new String[] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainFrame);
       }
       else if (status > 0) {
          // On success the progress dialog is closed with no message.
          MultiPurposeDialog.hide();
       }
        
       if (status > 0) {
          return true;
       }
       else {
          return false;
       }
       
    }
    
    //////////////////////////////////////////////////////////////////
       private static boolean programSector(int velnoTorAddress, int sectorNumber, 
             int sectorsOffset, int sectorSize) {       
    //////////////////////////////////////////////////////////////////      
       
       // initialize variables
       boolean PRINT_OUT_DEBUG_MESSAGES = false;
       boolean everythingIsFineSoFar = true;
       String commandString = "";
       String responseFromBlock = "";
       int sectorMinAddress = 0, sectorMaxAddress = 0;
       int checkSum = 0;
       
       // decode all file lines into the sector data array
       sectorMinAddress = (sectorNumber-sectorsOffset-1)*sectorSize;
       sectorMaxAddress = (sectorNumber-sectorsOffset)*sectorSize - 1;
       int countModifications = 0;
       // Each pass over the file must start with zero address bases, because type 2 and type 4
       // records change them as the lines are read.
       extendedSegmentAddress = 0;
       linearBaseAddress = 0;
       for (int i = 0; i<fileTextArray.length; ++i) {
          // Each call returns 1 if any data byte of that line fell inside this sector's range,
          // otherwise 0.
          countModifications += intelHexDecode(fileTextArray[i], sectorNumber-sectorsOffset, sectorSize, sectorMinAddress, sectorMaxAddress);
       } 
       // If no byte landed in this sector, no packet is sent and checkSum stays 0 for the
       // comparison below.
       if (countModifications > 0) {
       
          // update flash memory sector with sectorData array if sectorData has been modified
          String sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
          String packetSequence;
          String data256chars = "";
          int timeToUpdateProgressBarCounter = 0;
          // Sends sectorSize/128 packets, each holding 256 hex characters, which is 128 bytes.
          for (int i=1, temp = 2*sectorSize/256; i<=temp; ++i) {
             // The last packet carries the sequence 9999 in place of its number; for sectorSize
             // 65536 the packets are numbered 0001 to 0511, followed by 9999.
             if (i == sectorSize/128) {
                // last packet
                packetSequence = "9999";
             }
             else if (i <= 9) {
                packetSequence = "000"+i;
             }
             else if (i <= 99) {
                packetSequence = "00"+i;
             }
             else if (i <= 999) {
                packetSequence = "0"+i;
             }
             else {
                packetSequence = ""+i;
             }
             // generate 256 byte data sequence
             data256chars = "";
             for (int j = 0; j<256; j += 2) {
                data256chars += sectorData[(i-1)*256 + j] + "" + sectorData[(i-1)*256 + j + 1];
                // Adds up the byte values of the whole sector, including the FF fill, to compare
                // with the device checksum later.
                checkSum += 16*ahtoi(sectorData[(i-1)*256 + j]) + ahtoi(sectorData[(i-1)*256 + j + 1]);
             }
             // create command string and send to velnoTor
             if (velnoTorAddress < 10) {
                commandString = "@00"+velnoTorAddress+"WFS" + sectorString + packetSequence+data256chars;
             }
             else if (velnoTorAddress < 100) {
                commandString = "@0"+velnoTorAddress+"WFS" + sectorString + packetSequence+data256chars;
             }
             else {
                commandString = "@"+velnoTorAddress+"WFS" + sectorString + packetSequence+data256chars;
             }
             try {
                responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.MEMORY_PROG);
             }
             catch (Exception e) {
                everythingIsFineSoFar = false;
                break;
             }                
             // check for acknowledgment
             if (responseFromBlock.substring(0,6).equals("999ACK") == false) {
                everythingIsFineSoFar = false;
                break;
             }
             // update progress bar
             if (timeToUpdateProgressBarCounter == 31) {
                timeToUpdateProgressBarCounter = 0;
                MultiPurposeDialog.setProgress(i + 1);
             }
             else
                ++timeToUpdateProgressBarCounter;
       
          }
       
       }
       
       // read memory checksum and compare to calculated checksum
       if (everythingIsFineSoFar == true) {
          // Keeps only the low 16 bits of the sum, the width of the checksum the device returns.
          checkSum = checkSum % (256*256);
          String sectorString = MiscUsefulMethods.zeroPadNumber(sectorNumber, 3);
          commandString = "@" + MiscUsefulMethods.zeroPadNumber(velnoTorAddress, 3) + "GCS" + sectorString;
          try {
             responseFromBlock = ComPortAndLAN.sendAndReceive(commandString, ComPortAndLAN.CHECKSUM_QUERY);
          }
          catch (Exception e) {}
          // extract checksum value
          if (responseFromBlock.substring(0,6).equals("999CKS")) {
             if (checkSum != 256*(16*ahtoi(responseFromBlock.charAt(6)) +
                ahtoi(responseFromBlock.charAt(7))) + 
                16*ahtoi(responseFromBlock.charAt(8)) + 
                ahtoi(responseFromBlock.charAt(9))) {
                everythingIsFineSoFar = false;
             }
          }
          else {
             everythingIsFineSoFar = false;
          }
          
       }
               
       return everythingIsFineSoFar;
             
    }
    
    //////////////////////////////////////////////////////
    private static int ahtoi(char c) {
    //////////////////////////////////////////////////////
    
       int i;
       
       // Any character that is not a hex digit gives 0, so a bad digit changes a sum but does not
       // throw.
       if (c >= 'A' && c <= 'F') 
          i = 10 + ((int) c - (int) 'A');
       else if (c >= 'a' && c <= 'f') 
          i = 10 + ((int) c - (int) 'a');
       else if (c >= '0' && c <= '9') 
          i = (int) c - (int) '0';
       else
          i = 0;

       return i;   
    
    }
    
    //////////////////////////////////////////////////////
    private static int intelHexDecode(String line, int sectorNumber, int sectorSize, int sectorMinAddress, int sectorMaxAddress) {
    //////////////////////////////////////////////////////
         
       int sectModified = 0;
       // Header fields after ':' are the length (chars 1-2), the 16-bit load address (chars 3-6)
       // and the record type (chars 7-8).
       int recordLength = ahtoi(line.charAt(1))*16 + ahtoi(line.charAt(2));
       int loadAddress = ahtoi(line.charAt(3))*16 + ahtoi(line.charAt(4));
       loadAddress <<= 8;
       loadAddress += ahtoi(line.charAt(5))*16 + ahtoi(line.charAt(6));
       int recordType = ahtoi(line.charAt(7))*16 + ahtoi(line.charAt(8));
          
       // Only types 4, 2 and 0 change state; any other type returns 0 and has no effect.
       if (recordType == 4) {
          // linear base address
          linearBaseAddress = Integer.parseInt(line.substring(9, 13), 16);
       }
       else if (recordType == 2) {
          // extended segment address
          extendedSegmentAddress = ahtoi(line.charAt(9))*16 + ahtoi(line.charAt(10));
          extendedSegmentAddress <<= 8;
          extendedSegmentAddress += ahtoi(line.charAt(11))*16 + ahtoi(line.charAt(12));
          // Shifting left by 4 multiplies the segment value by 16 to give its byte offset.
          extendedSegmentAddress <<= 4;
       }
       else if (recordType == 0) {                  
       
          // combine extendedSegmentAddress, loadAddress, and linearBaseAddress to get full address
          for (int i=0; i<recordLength*2; ++i) {
             // Counts hex characters, not bytes: twice the full byte address plus i. Linear base
             // 1, segment 0 and load address 0x0010 give byte 65552, so i = 0 maps to index
             // 131104.
             int dataAddress = i + 2*(linearBaseAddress*256*256 + extendedSegmentAddress + loadAddress);
             char dataValue = line.charAt(i + 9);
             // check if current address falls within current sector
             if ( (dataAddress/2) >= sectorMinAddress && (dataAddress/2) <= sectorMaxAddress) {
                // Moves the index to the start of the sector's range; with sectorSize 65536 and
                // relative sector 2, index 131104 becomes 131104 - 131072 = 32.
                sectorData[dataAddress - 2*(sectorNumber-1)*sectorSize] = dataValue;
                sectModified = 1;
             }
          }
          
       }
       
       return sectModified;
       
   }
   
}
