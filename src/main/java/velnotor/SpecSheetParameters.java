package velnotor;

/**
 * The specifications file of a module and how many leading characters of its ID, option and
 * revision select it.
 */
class SpecSheetParameters {
    public String specSheetFileName = "";
    public int noOfCharsToCompare = 7;
}
