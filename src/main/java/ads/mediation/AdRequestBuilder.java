/*
 * Turns a mediation ad configuration into a Google Mobile Ads AdRequest through a lazily created
 * shared builder. Each build first pushes the configuration's child-directed, under-age and
 * maximum content rating tags into the global request configuration. It then attaches the
 * mediation extras as AdMob network extras.
 */
package ads.mediation;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

public class AdRequestBuilder {
    private static final Object lock = new Object();
    private static AdRequestBuilder instance;

    /**
     * Creation happens inside the lock, so concurrent first callers all receive the same instance.
     */
    public static AdRequestBuilder getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdRequestBuilder();
            }
        }

        return instance;
    }

    public AdRequest buildAdRequest(MediationAdConfiguration conf) {
        RequestConfiguration.Builder reqConfBuilder = new RequestConfiguration.Builder();
        reqConfBuilder.setTagForChildDirectedTreatment(conf.taggedForChildDirectedTreatment());
        reqConfBuilder.setTagForUnderAgeOfConsent(conf.taggedForUnderAgeTreatment());
        reqConfBuilder.setMaxAdContentRating(conf.getMaxAdContentRating());
        // This setting is process-wide, so it also governs requests made elsewhere and is replaced
        // on every call.
        MobileAds.setRequestConfiguration(reqConfBuilder.build());
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, conf.getMediationExtras());
        return builder.build();
    }
}
