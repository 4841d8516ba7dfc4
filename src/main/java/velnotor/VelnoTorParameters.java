package velnotor;

/**
 * What the program knows of a module type, looked up by its ID. velnoTorPlatform is null for an
 * ID the program does not recognise.
 */
class VelnoTorParameters {
    public String velnoTorDescriptiveName = "";
    public int numberOfRegisters = 0;
    public int numberOfStatusRegisters = 0;
    public int noOfSectors = 0;
    public VelnoTorPlatform velnoTorPlatform = null;
}
