/*
 * Stand-in for the Vungle SDK's InitializationListener: told how VungleAds.init ended.
 */
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
