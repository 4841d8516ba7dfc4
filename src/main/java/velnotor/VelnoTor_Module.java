/*
 * Holds the serializable description of one connected module: identity strings, register and
 * sector counts, trace address tables, port and parent address fields used to locate it, and flags
 * for the interfaces it offers. Its only Swing dialog is transient, so it is left out of
 * serialized data and is released through closeAndDisposeBasicSettingsDialog, which also clears
 * the reference.
 */
package velnotor;

import java.io.Serializable;

import javax.swing.JDialog;

class VelnoTor_Module implements Serializable{
    public String blockID = "";
    public String revision = "";
    public String option = "";
    public String velnoTorDescriptiveName = "";
    public int numberOfRegisters = 0;
    public int numberOfStatusRegisters = 0;
    public int firstStatusRegisterNo = 0;
    public boolean canUpdateFirmware = false;
    public String minimumCharsThatMatters = "";
    public int noOfSectors = 0;
    /**
     * Both stay null until something assigns them; nothing here allocates them.
     */
    public int[] comScopeTraceAddress = null;
    public int[] comScopeTraceLength = null;
    public VelnoTorPlatform velnoTorPlatform = new VelnoTorPlatform();
    //----------------------------------------------------------------------------------These variables are used for identifying the connected modules
    public int responseCameFromPort = -1;
    /**
     * Port and address fields start at -1 and path empty until the module is identified.
     */
    public int portNumber1 = -1;
    public int portNumber2 = -1;
    public int portNumber3 = -1;
    public int portNumber4 = -1;
    public int parentBlockAddress = -1;
    public String path = "";
    public boolean hasBasicSettings = false;
    public boolean hasComPort = true;
    public boolean hasLAN = false;
    public boolean hasUSB = false;
    public boolean hasPritaNo = false;

    public transient JDialog basicSettingsDialog;


    /**
     * With no dialog open the first call throws NullPointerException, which is caught, so this is
     * callable in either state; the field ends up null both ways.
     */
    public void closeAndDisposeBasicSettingsDialog() {
        try {
            this.basicSettingsDialog.setVisible(false);
            this.basicSettingsDialog.dispose();
        }catch (NullPointerException e) {
            //basicSettingsDialog == null so it is closed
        }
        basicSettingsDialog = null;
    }


    /**
     * Opens the module's basic settings dialog. The modules that have one override this.
     */
    public void basicSettingsDialog() {
    }


    public VelnoTor_Module() {
    }

    /**
     * Sets only revision, option and the responding port; every other field keeps its initializer
     * value.
     */
    public VelnoTor_Module(String revision_in,String option_in,int responseCameFromPort_in) {
        revision = revision_in;
        option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }



}
