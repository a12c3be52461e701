/*
 * Receives the configuration JSON each time a fetched config is saved.
 */
package app.ellevel;

public interface ResultCallback {
    public void result(String config);
}
