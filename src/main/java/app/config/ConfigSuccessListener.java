/*
 * Callback registered with ConfigHelper.addConfigSuccessListener and removed with
 * removeConfigSuccessListener.
 */
package app.config;

import app.account.facade.ConfigListener;

public interface ConfigSuccessListener extends ConfigListener {
    public void onConfigSuccess();
}
