/*
 * Callback registered with ConfigHelper.addConfigSuccessListener and removed with
 * removeConfigSuccessListener.
 */
package app.config;

public interface ConfigSuccessListener {
    public void onConfigSuccess();
}
