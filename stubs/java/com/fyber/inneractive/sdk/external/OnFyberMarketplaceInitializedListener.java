/*
 * Stand-in for Fyber Marketplace's OnFyberMarketplaceInitializedListener: the outcome of
 * InneractiveAdManager.initialize.
 */
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus {
        SUCCESSFULLY, FAILED
    }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
