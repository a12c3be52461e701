/*
 * The outcome of one online-config sync: whether the server sent new parameters.
 */
package app.onlineconfig;

public class ConfigResult {
    public final boolean updated;

    public ConfigResult(boolean updated) {
        this.updated = updated;
    }
}
