/*
 * Turns the chain in SetupInformation into a Swing tree and remembers which block the user picked,
 * so menu actions and their enabled states refer to one block. setupTree builds one node per block
 * in address order, hangs each under its parent, and installs a listener that updates
 * addressOfSelectedNode and the MainFrame items on each new selection. The query methods go
 * through selectedNode, which yields null when no valid block is selected, while the dialog
 * openers assume one is. The close methods walk every node from the last build.
 */
package velnotor;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the detected blocks, each a VelnoTorModuleAndDialogs node at treeNodeArray[address-1]
 * hanging under its parent, with block 1 at the root. The Operations items act on the selected
 * block, which is block 1 after each detection.
 */
class SetupTree {
    /**
     * Indexed by address - 1 and replaced on each setupTree call; empty before the first build, so
     * the close loops then do nothing.
     */
    public static VelnoTorModuleAndDialogs[] treeNodeArray = new VelnoTorModuleAndDialogs[0];
    /**
     * 0 means no block; otherwise a 1-based address into treeNodeArray.
     */
    private static int addressOfSelectedNode = 0;

    /** Builds the nodes and the tree from SetupInformation and selects block 1. */
    public static Component setupTree() {
        int noOfBlocks = SetupInformation.getNoOfBlocks();
        treeNodeArray = new VelnoTorModuleAndDialogs[noOfBlocks];
        for (int address = 1; address <= noOfBlocks; address++) {
            VelnoTor_Module module = (VelnoTor_Module) SetupInformation.vector.get(address - 1);
            treeNodeArray[address - 1] = new VelnoTorModuleAndDialogs(address,
                    module.blockID + " " + module.velnoTorDescriptiveName, module.blockID + module.option,
                    module.numberOfRegisters, module.numberOfStatusRegisters, module.firstStatusRegisterNo,
                    module.canUpdateFirmware, module.noOfSectors, module.velnoTorPlatform.sectorSize,
                    module.comScopeTraceAddress, module.comScopeTraceLength);
            int parent = module.parentBlockAddress;
            // Nodes are made in address order, so only a lower parent address already has a node;
            // block 1 has parent 0 and becomes the root, and a block whose parent is not below it
            // joins no branch.
            if (parent > 0 && parent < address) {
                treeNodeArray[parent - 1].add(treeNodeArray[address - 1]);
            }
        }
        // Reset on every build, so a detection that finds no blocks leaves 0 and every
        // selectedVelnoTor query returns false.
        addressOfSelectedNode = noOfBlocks > 0 ? 1 : 0;
        if (noOfBlocks == 0) {
            return new JScrollPane();
        }
        final JTree jTree = new JTree(treeNodeArray[0]);
        jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // getRowCount grows as rows expand, so the loop also reaches rows revealed by expanding
        // earlier ones and leaves the whole tree open.
        for (int row = 0; row < jTree.getRowCount(); row++) {
            jTree.expandRow(row);
        }
        // Done before the listener is added, so it matches addressOfSelectedNode = 1 without
        // calling the listener and without updating the MainFrame items.
        jTree.setSelectionRow(0);
        // A selection switches the Operations items to what the selected block offers. Clearing
        // the selection keeps the last block selected.
        jTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                TreePath path = jTree.getSelectionPath();
                if (path != null) {
                    addressOfSelectedNode = ((VelnoTorModuleAndDialogs) path.getLastPathComponent()).getAddress();
                    MainFrame.settingsItemsSetEnabled(selectedVelnoTorHasSettingsRegs());
                    MainFrame.statusRegisterItemsSetEnabled(selectedVelnoTorHasStatusRegs());
                    MainFrame.personalitiesItemsSetEnabled(selectedVelnoTorHasPersonalities());
                    MainFrame.flashProgrammingItemsSetEnabled(selectedVelnoTorIsFlashProgrammable());
                    MainFrame.comScopeItemsSetEnabled(selectedVelnoTorHasComScope());
                }
            }
        });
        return new JScrollPane(jTree);
    }

    /** The address of the selected block, 0 when nothing was detected. */
    public static int getAddressOfSelectedNode() {
        return addressOfSelectedNode;
    }

    private static VelnoTorModuleAndDialogs selectedNode() {
        // Covers address 0 and any address outside the current array.
        if (addressOfSelectedNode < 1 || addressOfSelectedNode > treeNodeArray.length) {
            return null;
        }
        return treeNodeArray[addressOfSelectedNode - 1];
    }

    public static String getVelnoTorDescriptiveName(int address) {
        return ((VelnoTor_Module) SetupInformation.vector.get(address - 1)).velnoTorDescriptiveName;
    }

    public static int getNoOfRegsInVelnoTor(int address) {
        return treeNodeArray[address - 1].getNoOfRegisters();
    }

    /**
     * Sums over every node from the last build, so an empty chain gives 0 and
     * velnoTorChainHasReadWriteRegs returns false.
     */
    public static int getNoOfRegsInTotalInEntireChain() {
        int total = 0;
        for (int i = 0; i < treeNodeArray.length; i++) {
            total += treeNodeArray[i].getNoOfRegisters();
        }
        return total;
    }

    public static boolean selectedVelnoTorHasStatusRegs() {
        return selectedNode() != null && selectedNode().getNoOfStatusRegisters() > 0;
    }

    public static boolean selectedVelnoTorHasSettingsRegs() {
        return selectedNode() != null && selectedNode().getNoOfRegisters() > 0;
    }

    /** True for a block whose firmware is an FPGA configuration held as personalities. */
    public static boolean selectedVelnoTorHasPersonalities() {
        // The vector lookup runs only after selectedNode has found a valid address and the block
        // has sectors.
        return selectedNode() != null && selectedNode().getNoOfSectors() > 0
                && ((VelnoTor_Module) SetupInformation.vector.get(addressOfSelectedNode - 1)).velnoTorPlatform.fpgaBased;
    }

    public static boolean selectedVelnoTorIsFlashProgrammable() {
        return selectedNode() != null && selectedNode().getNoOfSectors() > 0;
    }

    public static boolean selectedVelnoTorHasComScope() {
        return selectedNode() != null && selectedNode().getNoOfComScopeTraces() > 0;
    }

    public static boolean velnoTorChainHasReadWriteRegs() {
        return getNoOfRegsInTotalInEntireChain() > 0;
    }

    /**
     * Opens the selected block's basic settings dialog when it has one, otherwise the dialog of
     * all its registers.
     */
    public static void createAndShowSettingsDialog() {
        // Needs a selected block: this lookup uses addressOfSelectedNode - 1 directly, without the
        // range check of selectedNode.
        VelnoTor_Module module = (VelnoTor_Module) SetupInformation.vector.get(addressOfSelectedNode - 1);
        if (module.hasBasicSettings) {
            module.basicSettingsDialog();
        } else {
            selectedNode().createAndShowSettingsDialog();
        }
    }

    public static void createAndShowPersonalitiesDialog() {
        selectedNode().createAndShowPersonalitiesDialog();
    }

    public static void createAndShowMonitoringDialog() {
        selectedNode().createAndShowMonitoringDialog();
    }

    public static void createAndShowFlashProgrammingDialog() {
        selectedNode().createAndShowFlashProgrammingDialog();
    }

    public static void createAndShowComScopeDialog() {
        selectedNode().createAndShowComScopeDialog();
    }

    /** Closes the basic and register settings dialogs of every block. */
    public static void closeAndDisposeSettingsDialog() {
        for (int i = 0; i < treeNodeArray.length; i++) {
            treeNodeArray[i].closeAndDisposeSettingsDialog();
            // The vector can be shorter than the node array, for instance once a detection has
            // cleared it, so only blocks still in it get their basic settings dialog closed.
            if (i < SetupInformation.vector.size()) {
                ((VelnoTor_Module) SetupInformation.vector.get(i)).closeAndDisposeBasicSettingsDialog();
            }
        }
    }

    public static void closeAndDisposePersonalitiesDialog() {
        for (int i = 0; i < treeNodeArray.length; i++) {
            treeNodeArray[i].closeAndDisposePersonalitiesDialog();
        }
    }

    public static void closeAndDisposeMonitoringDialog() {
        for (int i = 0; i < treeNodeArray.length; i++) {
            treeNodeArray[i].closeAndDisposeMonitoringDialog();
        }
    }

    public static void closeAndDisposeComScopeDialog() {
        for (int i = 0; i < treeNodeArray.length; i++) {
            treeNodeArray[i].closeAndDisposeComScopeDialog();
        }
    }
}
