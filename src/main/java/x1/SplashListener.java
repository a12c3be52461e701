/*
 * Callbacks that report a splash ad's load, show, click and close.
 */
package x1;

/** Splash events. */
public interface SplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
