/*
 * Stand-in for the Moloco SDK's entry point Moloco: initialize succeeds at once (on the main
 * thread, after the call) for any app key; the create* calls make ad objects for a unit once it
 * has, and getBidToken hands out a token naming the app key and mediation. Ads load from the
 * stand-in network (see StandInNetwork).
 */
package com.moloco.sdk.publisher;

import android.content.Context;

import com.moloco.sdk.publisher.init.MolocoInitParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class Moloco {
    private static Context appContext;
    private static volatile String appKey;
    private static volatile boolean initialized;

    private Moloco() {
    }

    public static void initialize(MolocoInitParams initParams, MolocoInitializationListener listener) {
        Context context = initParams.getAppContext();
        StandInNetwork.track(context);
        // Initialization always reports SUCCESS in this stub, for any app key and with no network
        // call, unlike the real SDK, which checks the key with Moloco's servers and can report
        // FAILURE.
        StandInNetwork.post(() -> {
            appContext = context.getApplicationContext();
            appKey = initParams.getAppKey();
            initialized = true;
            if (listener != null) {
                listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.SUCCESS,
                        "Initialized with app key " + appKey));
            }
        });
    }

    /** Called on a worker thread, since callers may wait for it on the main thread. */
    public static void getBidToken(MediationInfo mediationInfo, Context context, MolocoBidTokenListener listener) {
        new Thread(() -> {
            if (!initialized) {
                listener.onBidTokenResult("", MolocoAdError.ErrorType.SDK_INIT_ERROR);
                return;
            }
            // The token here is readable JSON holding the app key and mediator name, while the
            // real SDK returns an opaque encoded token meant only for the bidding server.
            listener.onBidTokenResult("{\"app_key\":\"" + appKey + "\",\"mediator\":\""
                    + (mediationInfo == null ? "" : mediationInfo.getName()) + "\"}", null);
        }, "moloco-bid-token").start();
    }

    public static void createBanner(String adUnitId, String watermark, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        create(callback, () -> new Banner(appContext, adUnitId));
    }

    public static void createBanner(MediationInfo mediationInfo, String adUnitId, String watermark,
                                    Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        createBanner(adUnitId, watermark, callback);
    }

    public static void createInterstitial(String adUnitId, String watermark,
                                          Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(callback, () -> new InterstitialAd(adUnitId));
    }

    public static void createInterstitial(MediationInfo mediationInfo, String adUnitId, String watermark,
                                          Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        createInterstitial(adUnitId, watermark, callback);
    }

    public static void createRewardedInterstitial(String adUnitId, String watermark,
                                                  Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(callback, () -> new RewardedInterstitialAd(adUnitId));
    }

    public static void createNativeAd(MediationInfo mediationInfo, String adUnitId, String watermark,
                                      Function2<NativeAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(callback, () -> new NativeAd(appContext, adUnitId));
    }

    private static <T> void create(Function2<T, MolocoAdError.AdCreateError, Unit> callback,
                                   java.util.function.Supplier<T> maker) {
        StandInNetwork.post(() -> {
            if (!initialized) {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
            } else {
                callback.invoke(maker.get(), null);
            }
        });
    }
}
