package velnotor;

import java.util.Vector;

/**
 * The chain found by the last detection: element address-1 of vector is the module object of the
 * block at that address. Each module knows its upstream port, its parent and its neighbour on
 * each of its four ports.
 */
class SetupInformation {
    public static Vector vector = new Vector();

    private static VelnoTor_Module module(int address) {
        return (VelnoTor_Module) vector.get(address - 1);
    }

    public static int getNoOfBlocks() {
        return vector.size();
    }

    public static int getNoOfBlocksInCurrentSetup() {
        return vector.size();
    }

    public static String getBlockID(int address) {
        return module(address).blockID;
    }

    public static String getOption(int address) {
        return module(address).option;
    }

    public static String getRevision(int address) {
        return module(address).revision;
    }

    /** The port of the block that faces the PC. */
    public static int getResponseCameFromPort(int address) {
        return module(address).responseCameFromPort;
    }

    /** The address of the upstream neighbour; 0 for the block on the PC link. */
    public static int getParentBlockAddress(int address) {
        return module(address).parentBlockAddress;
    }

    /** The address of the block on portNumber (1 to 4), or -1 when there is none. */
    public static int getNeighbor(int address, int portNumber) {
        VelnoTor_Module m = module(address);
        int[] ports = {m.portNumber1, m.portNumber2, m.portNumber3, m.portNumber4};
        return ports[portNumber - 1];
    }

    /**
     * Four entries per block, ports 1 to 4, as the settings export writes them: the parent's
     * block ID on the upstream port ("VelnoTor Control Center" for block 1), the neighbour's block
     * ID, or "None".
     */
    public static String[] getNeighborInformation() {
        String[] information = new String[4 * vector.size()];
        for (int address = 1; address <= vector.size(); address++) {
            for (int port = 1; port <= 4; port++) {
                String entry = "None";
                if (getResponseCameFromPort(address) == port) {
                    entry = address == 1 ? "VelnoTor Control Center" : getBlockID(getParentBlockAddress(address));
                } else if (getNeighbor(address, port) != -1) {
                    entry = getBlockID(getNeighbor(address, port));
                }
                information[4 * (address - 1) + port - 1] = entry;
            }
        }
        return information;
    }

    /** The address of the first block with one of these IDs, as 3 digits, or null. */
    private static String findBlock(String[] blockIDs) {
        for (int address = 1; address <= vector.size(); address++) {
            for (int i = 0; i < blockIDs.length; i++) {
                if (getBlockID(address).equals(blockIDs[i])) {
                    return MiscUsefulMethods.zeroPadNumber(address, 3);
                }
            }
        }
        return null;
    }

    private static final String[] NETWORK_INTERFACES = {"COM5001", "COM5002", "COM5003"};

    /**
     * "None", or the address of the COM-500x network interface, the address of the COM-8001
     * pattern generator memory and that block's option ('B' for 1 GB).
     */
    public static String findPatternGenerator() {
        String interfaceAddress = findBlock(NETWORK_INTERFACES);
        String generatorAddress = findBlock(new String[] {"COM8001"});
        if (interfaceAddress == null || generatorAddress == null) {
            return "None";
        }
        return interfaceAddress + generatorAddress + (getOption(Integer.parseInt(generatorAddress)) + " ").charAt(0);
    }

    /**
     * "None", or the address of the COM-500x network interface and the address of the COM-8002
     * logic analyzer memory. Also tells LogicAnalyzer which interface it downloads through.
     */
    public static String findLogicAnalyzer() {
        String interfaceAddress = findBlock(NETWORK_INTERFACES);
        String analyzerAddress = findBlock(new String[] {"COM8002"});
        if (interfaceAddress == null || analyzerAddress == null) {
            return "None";
        }
        LogicAnalyzer.NetworkInterfaceType = getBlockID(Integer.parseInt(interfaceAddress));
        return interfaceAddress + analyzerAddress;
    }
}
