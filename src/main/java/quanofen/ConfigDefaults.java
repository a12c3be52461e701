/*
 * Holds a public, mutable default int of 4 and an initially empty string array.
 */
package quanofen;

public class ConfigDefaults {
    public static int defaultValue = 4;
    public static String[] entries = {};
}
