package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class DetectionTest {

    @AfterAll
    static void stop() {
        ChainFixture.stop();
    }

    @Test
    void detectsTheChainWithItsModulesAndNeighbours() throws Exception {
        // Addresses follow the argument order from 1. So 5003B is address 2 with option B, 8002C2
        // is address 3 with revision 2, and 9999 is address 4.
        ChainFixture.start("1202", "5003B", "8002C2", "9999", "3001");
        assertEquals(5, ChainFixture.detect());
        assertEquals("COM5003", SetupInformation.getBlockID(2));
        assertEquals("B", SetupInformation.getOption(2));
        assertEquals("2", SetupInformation.getRevision(3));
        // vector is indexed from 0, one below the address.
        assertSame(COM_1202.class, SetupInformation.vector.get(0).getClass());
        assertTrue(((COM_5003) SetupInformation.vector.get(1)).hasLAN);
        // Module numbers without a class get a plain module; the logic analyzer memory is known.
        assertSame(VelnoTor_Module.class, SetupInformation.vector.get(2).getClass());
        assertEquals(22, SetupTree.getNoOfRegsInVelnoTor(3));
        assertEquals("COM9999", SetupInformation.getBlockID(4));
        assertEquals(0, SetupTree.getNoOfRegsInVelnoTor(4));
        // Block 4 hangs off block 3: its parent is 3 and block 3's neighbour 2 is 4. The last
        // block has no neighbour 2 and gets -1.
        assertEquals(3, SetupInformation.getParentBlockAddress(4));
        assertEquals(4, SetupInformation.getNeighbor(3, 2));
        assertEquals(-1, SetupInformation.getNeighbor(5, 2));
        assertArrayEquals(new String[] {"VelnoTor Control Center", "COM5003", "None", "None", "COM1202", "COM8002"},
                Arrays.copyOf(SetupInformation.getNeighborInformation(), 6));
        assertEquals("002003", SetupInformation.findLogicAnalyzer());
        assertEquals("COM5003", LogicAnalyzer.NetworkInterfaceType);
        assertEquals("None", SetupInformation.findPatternGenerator());
        // After detection the first block is selected, and the test expects it to be the one with
        // a ComScope.
        assertEquals(1, SetupTree.getAddressOfSelectedNode());
        assertTrue(SetupTree.selectedVelnoTorHasComScope());
    }

    @Test
    void noAnswerFindsNothingAndTellsTheUser() throws Exception {
        ChainFixture.start("1202", "5003B", "8001", "8002");
        assertEquals(4, ChainFixture.detect());
        String[] blockItems = {"menuSendFile", "menuReceiveFile", "menuHighlevelArbWaveformGen", "menuHighlevelLogicAnalyzer"};
        for (String item : blockItems) {
            assertTrue(((JMenuItem) ChainFixture.field(MainFrame.class, item)).isEnabled(), item);
        }
        ChainFixture.stop();
        assertEquals(0, ChainFixture.detect());
        assertTrue(ChainFixture.dialogsSeen.get(0).startsWith("No ComBlocks Found"));
        // The detection ran to its end: the menus follow the empty chain and take clicks again.
        assertFalse(MainFrame.aButtonIsAlreadyPressed);
        for (String item : blockItems) {
            assertFalse(((JMenuItem) ChainFixture.field(MainFrame.class, item)).isEnabled(), item);
        }
    }
}
