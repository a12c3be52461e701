/* Stand-in for Bigo Ads' AdLoadListener: the outcome of a load. */
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
