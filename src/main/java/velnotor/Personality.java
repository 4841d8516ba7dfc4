package velnotor;

/**
 * One personality slot of a multi-personality module, as the module reports it.
 */
class Personality {
    /** The 4-digit module number of the configuration in this slot. */
    public String MID = "";
    public String desiredOption = "";
    public boolean authorized = false;
    public boolean bootProtection = false;
    /** Byte address in flash where the slot's configuration starts. */
    public long startAddress = 0;
}
