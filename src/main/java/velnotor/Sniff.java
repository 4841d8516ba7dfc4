package velnotor;

import java.util.Vector;

/**
 * Detects the chain. The blocks number themselves 001..N, depth first from the block on the PC
 * link, and each answers @AAAGMI with "999MID" + module number (4) + option + revision + the port
 * facing the PC + the parent's address (3, 000 for the PC) + the parent's port it hangs on.
 */
class Sniff {
    /** True while a detection runs, so its timeouts don't start a recovery. */
    public static boolean sniffInProgress = false;

    /**
     * Connects over the selected link, asks each address in turn until one doesn't answer, and
     * fills SetupInformation. Returns the number of blocks found; with none, the user is told.
     */
    public static int startSniff() {
        sniffInProgress = true;
        MainFrame.setupItemsSetEnabled(false);
        MainFrame.connectItemsSetEnabled(false);
        SetupInformation.vector.clear();
        // The tree of the blocks found before goes with them, so a detection that finds none
        // leaves no block selected.
        SetupTree.setupTree();
        try {
            ComPortAndLAN.connect();
            Vector replies = new Vector();
            for (int address = 1; address <= 999; address++) {
                // A link error is swallowed by sendAndReceive and would leave the previous reply.
                ComPortAndLAN.returnString = "";
                String reply = ComPortAndLAN.sendAndReceive("@" + MiscUsefulMethods.zeroPadNumber(address, 3) + "GMI",
                        ComPortAndLAN.SNIFF_QUERY);
                if (!reply.startsWith("999MID") || reply.length() < 17) {
                    break;
                }
                replies.add(reply);
                SetupInformation.vector.add(createModule(reply));
            }
            // Each block's parent records the block on the port it hangs on.
            for (int address = 1; address <= SetupInformation.vector.size(); address++) {
                VelnoTor_Module module = (VelnoTor_Module) SetupInformation.vector.get(address - 1);
                if (module.parentBlockAddress > 0 && module.parentBlockAddress < address) {
                    VelnoTor_Module parent = (VelnoTor_Module) SetupInformation.vector.get(module.parentBlockAddress - 1);
                    setNeighbor(parent, Integer.parseInt(((String) replies.get(address - 1)).substring(16, 17)), address);
                    setNeighbor(module, module.responseCameFromPort, module.parentBlockAddress);
                }
            }
            if (SetupInformation.vector.isEmpty()) {
                MultiPurposeDialog.createMultiPurposeDialog(true, "No ComBlocks Found", MiscUsefulMethods.putInLineBreaks(
                        "No VelnoTor module answered on the selected link. Please check the communication setup, "
                        + "the cables and that the modules are powered up.", 40), true, new String[] {"Ok"}, true,
                        MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainFrame);
            }
        } catch (Exception e) {
            SetupInformation.vector.clear();
            MiscUsefulMethods.handleException(e, MainFrame.mainFrame);
        } finally {
            MainFrame.setupItemsSetEnabled(true);
            MainFrame.connectItemsSetEnabled(true);
            sniffInProgress = false;
        }
        return SetupInformation.vector.size();
    }

    /**
     * The module object for a GMI reply: the class of its module number, or a plain module
     * described by ImportantConstants when the number has none.
     */
    private static VelnoTor_Module createModule(String reply) {
        String moduleNumber = reply.substring(6, 10);
        String option = reply.substring(10, 11);
        String revision = reply.substring(11, 12);
        int port = Integer.parseInt(reply.substring(12, 13));
        VelnoTor_Module module = ImportantConstants.createModule(moduleNumber, revision, option, port);
        if (module == null) {
            VelnoTorParameters parameters = ImportantConstants.getVelnoTorParameters("COM" + moduleNumber);
            module = new VelnoTor_Module(revision, option, port);
            module.blockID = "COM" + moduleNumber;
            module.velnoTorDescriptiveName = parameters.velnoTorDescriptiveName;
            module.numberOfRegisters = parameters.numberOfRegisters;
            module.numberOfStatusRegisters = parameters.numberOfStatusRegisters;
            module.noOfSectors = parameters.noOfSectors;
            module.canUpdateFirmware = parameters.noOfSectors > 0;
            if (parameters.velnoTorPlatform != null) {
                module.velnoTorPlatform = parameters.velnoTorPlatform;
            }
        }
        module.parentBlockAddress = Integer.parseInt(reply.substring(13, 16));
        return module;
    }

    private static void setNeighbor(VelnoTor_Module module, int port, int neighborAddress) {
        if (port == 1) {
            module.portNumber1 = neighborAddress;
        } else if (port == 2) {
            module.portNumber2 = neighborAddress;
        } else if (port == 3) {
            module.portNumber3 = neighborAddress;
        } else if (port == 4) {
            module.portNumber4 = neighborAddress;
        }
    }
}
