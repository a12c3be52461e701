/*
 * Stand-in for AppLovin MAX's MaxAdViewAdListener: MaxAdListener plus the banner expand/collapse
 * callbacks (the stand-in banner never expands).
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
