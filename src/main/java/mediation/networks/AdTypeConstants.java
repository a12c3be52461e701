/*
 * Holds three public int fields and an eight-element String array as shared static values.
 */
package mediation.networks;

public class AdTypeConstants {
    public static int typeFour = 0x04;

    public static int typeSeven = 0x07;

    public static int typeSix = 0x06;


    public static String[] emptyNames = {"", "", "", "", "", "", "", ""};
}
