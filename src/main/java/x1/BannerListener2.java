package x1;

/** Banner events. The same interface stands for listener.BannerListener2. */
public interface BannerListener2 {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);

    void onShowAd();

    void onClickAd();
}
