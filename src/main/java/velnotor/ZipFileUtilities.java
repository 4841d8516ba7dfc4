package velnotor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Class used to download zip files from a URL, to unzip them and to delete files.
*/
class ZipFileUtilities {
	/** Holds a string that causes a line feed to be placed in where this string is encountered */
	private static final String newLine = System.getProperty("line.separator");
	
/** Downloads a file from the URL received to the given file, showing a progress dialog when the length of the data is known.
  * If the download fails or is cancelled, the partially downloaded file is deleted and a message is displayed to the user.
  * Returns true if the download was successful.
*/
	public static boolean downloadZipFileFromInternet(String url,String toFile) {
		/* Returned status value. Values greater than 0 indicate successful operation, while values less than 0 indicate failure.
		*/
		int status = 1;
		/** Holds the message that will be displayed in case an error occurs during the download process */
		String messageToBeDisplayedRaw = "";
		/** Holds the title of the error dialog that will be shown in case error occurs during the download process */
		String errorDialogTitle = "";
		//The real value will be obtained when the file is about to be downloaded
		int length = 0;
		
		// FileNotFoundException and MalformedURLException are subclasses of IOException, so their
		// handlers must come before the IOException one. Status ends at 1 for success, -1 for an
		// error and -3 for a user cancel.
		try {
			URL urL = new URL(url);
			URLConnection con = urL.openConnection();
			con.connect();
			int count = 0;
			int block = 1024 * 4;
			// getContentLength returns -1 when the server sends no length. In that case no
			// progress dialog is shown, and none is hidden later.
			length = con.getContentLength();
			//Only display a progress bar if you are able to determine the true length of data for sizing the progress bar. 
			if (length>0) {
				MultiPurposeDialog.createMultiPurposeDialog(false,"Download in Progress",
																	"Downloading "+url.toString() + newLine + count +" bytes of "+ length + " bytes downloaded so far.",
																	true,new String[]{"Cancel"},true, MultiPurposeDialog.INFORMATION_ICON,true,0,length,MainFrame.mainFrame);
				MultiPurposeDialog.setProgress(0);
			}
			FileOutputStream fos = new FileOutputStream(toFile);
			InputStream is = null;
			try {
			is = con.getInputStream();
			byte[] buff = new byte[block];
			int read = 0;
			// The read runs before the status test, so after a cancel one more block is read but
			// not written before the loop stops. Blocks are 4096 bytes.
			while (((read = is.read(buff, 0, block)) != -1) && (status>0 /* stop when the user cancels */)) {
				byte[] bytes;
				//After reading, if block size is not equal to buffer length, then adjust the byte array size so it can be written always in one block
				//This is needed because is.read returns the number of bytes read which may be different than the block size
				if(read != buff.length){
					// fos.write(bytes) writes the whole array, so a short read of, for example,
					// 1,000 bytes is first copied into a 1,000-byte array.
					bytes = new byte[read];
					System.arraycopy(buff, 0, bytes, 0, read);
				} else {
					bytes = buff;
				}
				fos.write(bytes);
				count += read;
				MultiPurposeDialog.setMessage("Downloading "+url.toString() + newLine + count +" bytes of "+ length + " bytes downloaded so far.");
				MultiPurposeDialog.setProgress(count);
				if (MultiPurposeDialog.isCanceled()) status = -3;
			}
			fos.flush();
			} finally {
				try {
					if (is != null) is.close();
				} finally {
					fos.close();
				}
			}
		} catch (MalformedURLException e) {
			status = -1;
			System.out.println("Error (MalformedURLException) downloading file "+url);
			errorDialogTitle = "Download Failed";
			messageToBeDisplayedRaw = "The download failed because the URL is malformed: "+url;
		} catch (FileNotFoundException e) {
			status = -1;
			System.out.println("Error (FileNotFoundException) downloading file "+url);
			errorDialogTitle = "Download Failed";
			messageToBeDisplayedRaw = "Unable to download "+url+" Error code: "+e.getMessage();
		} catch (IOException e) {
			status = -1;
			System.out.println("Error (IOException) downloading file "+url);
			errorDialogTitle = "Download Failed";
			messageToBeDisplayedRaw = "Unable to download "+url+" Error code: "+e.getMessage();
		}
		//If a progress bar was displayed, remove it
		if (length>0) MultiPurposeDialog.hide();
		//If status<=0 then an error occurred
		if (status==-1) {
			// The target file is deleted on error, whether or not anything was written to it.
			deleteFile(toFile);
			/* Create an error message by starting a dialog box with an error icon and setting
			 * the message to display. The message is split into lines of about 40 characters.
			*/
			MultiPurposeDialog.createMultiPurposeDialog(true,errorDialogTitle,
																MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
																true, new String[]{"Ok"},true, MultiPurposeDialog.ERROR_ICON,false,0,0,MainFrame.mainFrame);
		} else if (status==-3) {
				//Delete the last file saved, which was probably only partially downloaded
				deleteFile(toFile);
				errorDialogTitle = "Download Cancelled";
				messageToBeDisplayedRaw = "Download cancelled by user.";
				//Create a dialog with an information icon and display it on the parent frame
				MultiPurposeDialog.createMultiPurposeDialog(true,errorDialogTitle,
																	MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
																	true, new String[]{"Ok"},true, MultiPurposeDialog.INFORMATION_ICON,false,0,0,MainFrame.mainFrame);
		}
		// Only status 1 returns true.
		if (status>0) return true; else return false;
	}
	
/** deletes a file from the hard disk taking as a parameter the filename. */
	public static void deleteFile(String fileNameIncludingFullPath) {
		try {
			// File.delete reports failure by returning false, which is ignored here. The catch
			// covers exceptions such as SecurityException.
			new File(fileNameIncludingFullPath).delete();
	 	} catch (Exception e) {
    	   //Do nothing
    	}
	}
	
/** Unzips a file and return a string array with the name of files extracted from the Zip file. This array may be null.
*/
	public static String[] unzipZipFile(String fileNameIncludingFullPath) {
		//The filenames to return
		String[] returnStringArray = null;
		/** Holds a reference to a vector object that will store the filenames of the extracted files */
		Vector vector = new Vector(0,1);
		ZipFile zipFile = null;
		try {
			//Create a ZipFile object from the zip file
			zipFile = new ZipFile(fileNameIncludingFullPath);
			// Entries are extracted relative to the current working directory. The recorded names
			// are relative too, so deleteFile on them removes the same files.
			File baseDirectory = new File(".").getCanonicalFile();
			Enumeration entries = zipFile.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry)entries.nextElement();
				// The entry is checked before its name is recorded, so a rejected entry is neither
				// written nor later deleted.
				File outputFile = resolveEntryFile(baseDirectory, entry.getName());
				if (entry.isDirectory()) {
					outputFile.mkdirs();
					continue;
				}
				outputFile.getParentFile().mkdirs();
				vector.add(entry.getName());
				//Copy the entry to a file with the entry's name
				copyInputStream(zipFile.getInputStream(entry),
									new BufferedOutputStream(new FileOutputStream(outputFile)));
			}
			zipFile.close();
		} catch (IOException ioe) {
			//If there was an error, then delete all files extracted up to this error point
			try {
				for (int i=0; i<vector.size(); i++) deleteFile((String)vector.get(i));
			} catch (Exception e) {
				//Do nothing
			}
			// The list is cleared so a failed extraction returns null rather than partial names.
			vector = new Vector(0,1);
			ioe.printStackTrace();
			String errorDialogTitle = "File Decompress Error";
			String messageToBeDisplayedRaw = "An error occurred while trying to extract a zip file. Error code: "+ioe.getMessage();
			/* Generate an error message by starting a dialog box with an error icon and setting
			 * the message to display. The message is split into lines of about 40 characters.
			*/
			MultiPurposeDialog.createMultiPurposeDialog(true,errorDialogTitle,MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),
																true, new String[]{"Ok"},true, MultiPurposeDialog.ERROR_ICON,false,0,0,MainFrame.mainFrame);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					//Do nothing
				}
			}
		}
		//If no filenames were extracted, then return null
		if (vector.isEmpty()) {
			// An archive with no entries also returns null, the same result as a failure.
			returnStringArray = null;
		} else {
			returnStringArray = new String[vector.size()];
			for(int i=0; i<vector.size(); i++) returnStringArray[i] = (String)vector.get(i);
		}
		return returnStringArray;
	}
	
/** helper method for unzipping a ZIP file. Returns the file for an entry name, which must lie inside the base directory. */
	private static File resolveEntryFile(File baseDirectory, String entryName) throws IOException {
		// getCanonicalFile resolves ".." and symbolic links, so "../x" under base /work becomes /x
		// and fails the prefix test.
		File outputFile = new File(baseDirectory, entryName).getCanonicalFile();
		String basePath = baseDirectory.getPath();
		// The trailing separator keeps a sibling such as /work2/a from matching base /work.
		if (!basePath.endsWith(File.separator)) basePath += File.separator;
		if (!outputFile.getPath().startsWith(basePath))
			throw new IOException("Zip entry is outside of the target directory: "+entryName);
		return outputFile;
	}
	
/** helper method for unzipping a ZIP file. Copies the input stream to the output stream, then closes both. */
	private final static void copyInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int len;
		try {
			while((len = in.read(buffer)) >= 0) out.write(buffer, 0, len);
		} finally {
			try {
				in.close();
			} finally {
				// Closing the caller's BufferedOutputStream here flushes its buffered bytes to the file.
				out.close();
			}
		}
	}
}
