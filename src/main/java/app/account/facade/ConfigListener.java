/*
 * Single-method callback that AccountFacade registers with ConfigManager for config success.
 */
package app.account.facade;

public interface ConfigListener {
    void onConfigSuccess();
}
