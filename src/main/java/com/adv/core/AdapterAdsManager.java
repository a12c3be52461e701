/*
 * Runs each ad slot as a waterfall over the networks in its config's adPlatConfigs. A Slot creates
 * the next network's adapter by reflection, from the ADAPTERS class that declares the platform id
 * and takes the slot's config class. The adapter's AdapterListener callbacks then decide whether
 * the round waits, moves on or ends. A loaded adapter stays until its ad closes or fails to show;
 * either event finishes it and starts a new round. A round in which nothing loads is retried after
 * a growing delay. Banner and native ads sit in layers added over the activity's content view.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ads.adapters.AdmobBanner;
import com.ads.adapters.AdmobRewardedVideo;
import com.ads.adapters.FacebookRewardedVideoAdapter;
import com.ads.adapters.InMobiAdapter;
import com.ads.adapters.IronSourceInterstitialAdapter;
import com.ads.adapters.MaticooBannerAdapter;
import com.ads.adapters.MaticooBannerAdapter2;
import com.ads.adapters.MaticooInterstitialAdapter;
import com.ads.adapters.MaticooNativeBannerAdapter;
import com.ads.adapters.MaticooS2sInterstitialAdapter;
import com.ads.adapters.MolocoBanner;
import com.ads.adapters.MolocoRewardedVideoAdapter;
import com.ads.adapters.NativeBannerAdapter;
import com.ads.adapters.SdkAdsAdapter;
import com.ads.adapters.UnityBannerAdapter;
import com.ads.adapters.ZMaticooRewardedAdapter;
import com.ads.manager.BaseAdsManager;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.utils.LogUtils;
import com.google.gson.Gson;
import com.jh.sdk.SdkConfigManager;
import com.jh.view.NativeAdContainer;
import com.synovan.adapters.AdapterBase;
import com.synovan.adapters.BaseAdsSdkAdapter;
import com.synovan.adapters.BidMachineC2sBanner;
import com.synovan.adapters.BigoInterstitialAdapter;
import com.synovan.adapters.MaxBannerAdapter;
import com.synovan.adapters.MaxHotSplashAdapter;
import com.synovan.adapters.MaxInterstitialAdapter;
import com.synovan.adapters.MaxRewardedAdapter;
import com.synovan.adapters.MintegralInterstitialVideoAdapter;
import com.synovan.adapters.MintegralNativeBannerAdapter;
import com.synovan.adapters.MintegralS2SNativeAd;
import com.synovan.adapters.MintegralSdkAdapter;
import com.synovan.adapters.MolocoS2SBannerAdapter;
import com.synovan.adapters.MolocoS2sNativeBanner;
import com.synovan.adapters.NativeAdAdapter;
import com.synovan.adapters.VungleNativeAdapter;
import com.synovan.adapters.VungleS2SHotSplashAdapter;
import com.synovan.adapters.VungleS2SInterstitialAdapter;
import com.synovan.adapters.VungleSplashAdapter;
import com.utils.AdsBidType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;
import x1.AdEventCallbacks;
import x1.AdapterListener;
import x1.BannerListener2;
import x1.SplashListener;

/**
 * The ads manager of the slots that the ad networks' adapters serve (adzUnionType other than 3).
 * A slot tries the networks of its config (adPlatConfigs) in their order, one adapter at a time,
 * until one loads; that adapter shows the ad, and a closed ad loads the slot again. The adapter of
 * a network is the class that declares the network's platform id (its ADPLAT_* constants) and takes
 * the slot's kind of config; the SDK-init adapters of the networks in the configs start with the app.
 */
public class AdapterAdsManager extends BaseAdsManager {
    private static final String TAG = "COM-AdapterAdsManager";

    /**
     * findAdapter searches these classes in this order. When two classes declare the same platform
     * id and both take the config class, the earlier one wins. A network with no class listed here
     * cannot serve any slot.
     */
    static final Class<?>[] ADAPTERS = {
            MaxBannerAdapter.class, MaxInterstitialAdapter.class, MaxRewardedAdapter.class, MaxHotSplashAdapter.class,
            BidMachineC2sBanner.class, BigoInterstitialAdapter.class, MintegralInterstitialVideoAdapter.class,
            MintegralNativeBannerAdapter.class, com.synovan.adapters.MolocoInterstitialAdapter.class,
            MolocoS2SBannerAdapter.class, MolocoS2sNativeBanner.class, VungleS2SHotSplashAdapter.class,
            VungleS2SInterstitialAdapter.class, VungleSplashAdapter.class, VungleNativeAdapter.class, MintegralS2SNativeAd.class,
            AdmobBanner.class, AdmobRewardedVideo.class, NativeBannerAdapter.class, FacebookRewardedVideoAdapter.class,
            IronSourceInterstitialAdapter.class, MaticooBannerAdapter.class, MaticooBannerAdapter2.class,
            MaticooInterstitialAdapter.class, MaticooNativeBannerAdapter.class, MaticooS2sInterstitialAdapter.class,
            ZMaticooRewardedAdapter.class, MolocoBanner.class, com.ads.adapters.MolocoInterstitialAdapter.class,
            MolocoRewardedVideoAdapter.class, UnityBannerAdapter.class};

    /** The adapters that report each shown ad's revenue to the ad core themselves. */
    static final List<Class<?>> REVENUE_REPORTING = Arrays.asList(MaxBannerAdapter.class, MaxInterstitialAdapter.class,
            MaxRewardedAdapter.class);

    /**
     * Keyed by adzCode. Setting up a code again replaces its Slot with a fresh one that holds no
     * adapter.
     */
    private final HashMap<String, Slot> slots = new HashMap<>();
    /**
     * The Activity from the latest putSlot or startRquestAds call. Adapters are built with it and
     * the layers are added to its content view, so the context passed in must be an Activity.
     */
    private Activity activity;
    /**
     * Created on first use and hidden until showBanner. Its visibility tells a newly loaded banner
     * whether to show at once.
     */
    private RelativeLayout bannerRoot;
    private RelativeLayout nativeRoot;
    private Slot nativeSlot;
    /** Who shows the native slot's ad: the native game ad or a native widget. */
    private Object nativeOwner;

    /** The constructor of the network's adapter for this kind of slot config, or null. */
    static Constructor<?> findAdapter(int platId, Class<?> configClass) {
        // Example: for a BannerAdConfig slot with platform id p, the result is the first public
        // constructor whose parameter list contains BannerAdConfig.class itself, taken from the
        // first listed class that declares p. A constructor that takes only the AdzConfig
        // supertype does not match, since contains compares classes by equality.
        for (Class<?> cls : ADAPTERS) {
            if (declaresPlatId(cls, platId)) {
                for (Constructor<?> constructor : cls.getConstructors()) {
                    if (Arrays.asList(constructor.getParameterTypes()).contains(configClass)) {
                        return constructor;
                    }
                }
            }
        }
        return null;
    }

    /**
     * getFields returns public fields, including inherited ones, so an ADPLAT constant on a public
     * superclass counts for every subclass. A field that cannot be read is logged, and the scan
     * goes on.
     */
    private static boolean declaresPlatId(Class<?> cls, int platId) {
        for (Field field : cls.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("ADPLAT")
                        && field.getType() == int.class && field.getInt(null) == platId) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                LogUtils.d(TAG, cls.getName() + ": " + e);
            }
        }
        return false;
    }

    /** At the app's start: the SDK-init adapters of the networks that the configs name. */
    @Override
    public void initAdsSdk(Application application) {
        // Maps each platform id to its adIdVals, over every config not of union type 3. When two
        // configs name the same platform, the one iterated later wins.
        HashMap<Integer, String> plats = new HashMap<>();
        for (AdzConfig config : SdkConfigManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType != 3) {
                for (AdzConfig2 plat : config.adPlatConfigs) {
                    plats.put(plat.platId, plat.adIdVals);
                }
            }
        }
        // Each SDK-init adapter starts at most once. It uses the adIdVals of the first of its ids,
        // in getPLAT_IDS order, that some config names; an adapter none of whose ids appear is not
        // started.
        BaseAdsSdkAdapter[] sdkAdapters = {new com.synovan.adapters.AdsSdkAdapter(), new MintegralSdkAdapter(),
                new com.ads.adapters.AdsSdkAdapter(), new SdkAdsAdapter(), new InMobiAdapter()};
        for (BaseAdsSdkAdapter sdkAdapter : sdkAdapters) {
            for (int platId : sdkAdapter.getPLAT_IDS()) {
                if (plats.containsKey(platId)) {
                    sdkAdapter.initAdsSdk(application, plats.get(platId));
                    break;
                }
            }
        }
    }

    /**
     * One slot: its config, the listener of the ad core, and the adapter that is loading or loaded.
     */
    private class Slot implements AdapterListener {
        final AdzConfig config;
        final AdEventCallbacks listener;
        final BannerListener2 bannerListener;
        final SplashListener splashListener;
        /**
         * Index of the next network to try in this round. It is advanced before the adapter is
         * created, so a failed network is not tried twice in one round.
         */
        int next;
        /**
         * The adapter the round is waiting on, for a bid or a load. Callbacks from any other
         * adapter count as stale.
         */
        AdapterBase requesting;
        /**
         * The adapter whose ad is ready or on screen. While it is set, load does nothing.
         */
        AdapterBase loaded;
        boolean showing;
        /**
         * Counts consecutive rounds in which no network loaded. It sets the retry delay and goes
         * back to 0 on a load.
         */
        int failures;

        /**
         * Events are forwarded to the first non-null of listener, bannerListener and
         * splashListener, tried in that order. With all three null, as for the native slot,
         * nothing is reported.
         */
        Slot(AdzConfig config, AdEventCallbacks listener, BannerListener2 bannerListener, SplashListener splashListener) {
            this.config = config;
            this.listener = listener;
            this.bannerListener = bannerListener;
            this.splashListener = splashListener;
        }

        void load() {
            // Keeps one round per slot. The retry timer, showBanner and onCloseAd can all call
            // this, and a call made during a round or while an ad is held is ignored.
            if (requesting != null || loaded != null) {
                return;
            }
            next = 0;
            tryNext();
        }

        private void tryNext() {
            while (next < config.adPlatConfigs.size()) {
                AdapterBase adapter = create(config.adPlatConfigs.get(next++));
                // A null adapter or a non-bidder gives no bid request; handleBidder is asked only
                // of bidding adapters.
                BidRequest bid = adapter != null && adapter.isBidding() ? adapter.handleBidder() : null;
                // With a bid request, the adapter owns the round. A pre-load bidder sends nothing
                // from here, and the round waits for its onBidPrice or a failure.
                if (bid != null) {
                    requesting = adapter;
                    if (!adapter.isPreLoadBid()) {
                        requestBid(adapter, bid);
                    }
                    return;
                }
                // A client-side bidder that has no bid yet (its SDK is starting) sits this round out,
                // and so does a server-side bidder without a bid request.
                if (adapter != null && !adapter.isPreLoadBid() && adapter.adPlatConfig.bidding != AdsBidType.S2S
                        && adapter.handle()) {
                    // handle() returning true means a load has started; false moves the loop on to
                    // the next network.
                    requesting = adapter;
                    return;
                }
            }
            requesting = null;
            // As MAX's slots do: the slot asks again after 2, 4, 8... s (a bidder whose SDK was
            // starting bids then).
            failures++;
            // The delay is 2 to the power min(failures, 6) seconds: 1 failure gives 2000 ms, 3
            // give 8000 ms, and 6 or more stay at 64000 ms. When the timer fires, load does
            // nothing if a round has started or an ad is held by then.
            new Handler(Looper.getMainLooper()).postDelayed(this::load, (long) Math.pow(2, Math.min(failures, 6)) * 1000);
            String msg = "no network of " + config.adzCode + " loaded";
            if (listener != null) {
                listener.onAdLoadFailed(config.adzCode, msg);
            } else if (bannerListener != null) {
                bannerListener.onReceiveAdFailed(msg);
            } else if (splashListener != null) {
                splashListener.onReceiveAdFailed(msg);
            }
        }

        private AdapterBase create(AdzConfig2 plat) {
            Constructor<?> constructor = findAdapter(plat.platId, config.getClass());
            if (constructor == null) {
                LogUtils.d(TAG, "no adapter for platform " + plat.platId + " of " + config.adzCode);
                return null;
            }
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Any ViewGroup parameter of a banner slot gets the banner layer. Otherwise a
                // parameter typed exactly RelativeLayout gets the native layer, and any other
                // ViewGroup gets the content view. Parameters matched by no branch are passed as
                // null.
                if (ViewGroup.class.isAssignableFrom(types[i])) {
                    args[i] = config instanceof BannerAdConfig ? bannerRoot()
                            : types[i] == RelativeLayout.class ? nativeRoot() : activity.findViewById(android.R.id.content);
                } else if (Context.class.isAssignableFrom(types[i])) {
                    args[i] = activity;
                } else if (types[i] == config.getClass()) {
                    args[i] = config;
                } else if (types[i] == AdzConfig2.class) {
                    args[i] = plat;
                } else if (types[i] == AdapterListener.class) {
                    // The Slot is the adapter's listener, which is how the load and show callbacks
                    // below come back to it.
                    args[i] = this;
                }
            }
            try {
                // A constructor that throws is wrapped in InvocationTargetException, so it too is
                // logged and the network is skipped.
                return (AdapterBase) constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                LogUtils.d(TAG, "cannot make " + constructor.getName() + ": " + e);
                return null;
            }
        }

        boolean isReady() {
            // The adapter is asked as well, so a held adapter that no longer reports a loaded ad
            // is not ready.
            return loaded != null && loaded.isLoaded();
        }

        boolean show() {
            return show(null);
        }

        /** A native adapter's ad shows at the place and size of params. */
        boolean show(NativeAdContainer.NativeAdShowParams params) {
            if (!isReady()) {
                return false;
            }
            // Set before startShowAd, so callbacks fired during that call already see the ad as
            // showing.
            showing = true;
            if (loaded instanceof NativeAdAdapter) {
                ((NativeAdAdapter) loaded).startShowAd(params);
            } else {
                loaded.startShowAd();
            }
            return true;
        }

        @Override
        public void onReceiveAdSuccess(AdapterBase adapter) {
            // Clearing requesting ends the round. Resetting failures puts the next retry delay
            // back to 2 s.
            requesting = null;
            loaded = adapter;
            failures = 0;
            // A client-side bidder that loaded with its price has won the slot.
            if (adapter.adPlatConfig.bidding == AdsBidType.C2S && !adapter.isPreLoadBid()) {
                adapter.receiveBidResult(true, adapter.adPlatConfig.floorPrice, "", new HashMap<>());
            }
            if (listener != null) {
                listener.onAdLoad(config.adzCode);
            } else if (bannerListener != null) {
                bannerListener.onReceiveAdSuccess();
                // A banner that loads after showBanner made the layer visible shows at once. With
                // the layer hidden, it waits for the next showBanner.
                if (bannerRoot != null && bannerRoot.getVisibility() == View.VISIBLE) {
                    // After the adapter's own success handling has ended.
                    new Handler(Looper.getMainLooper()).post(this::show);
                }
            } else if (splashListener != null) {
                splashListener.onReceiveAdSuccess();
            }
        }

        @Override
        public void onReceiveAdFailed(AdapterBase adapter, String msg) {
            LogUtils.d(TAG, config.adzCode + " platform " + adapter.adPlatConfig.platId + " failed: " + msg);
            // Only the current requester moves the round on. A late failure from an adapter the
            // round has left is only logged, and a failure of the loaded adapter does not clear
            // it.
            if (adapter == requesting) {
                tryNext();
            }
        }

        /**
         * The bid server's answer for a server-side bidder: the adapter keeps its payload and
         * tells its price, then loads as the winner.
         */
        private void requestBid(final AdapterBase adapter, BidRequest bid) {
            // The bid request is serialized to JSON once, and getBody hands out these same bytes.
            final byte[] body = new Gson().toJson(bid).getBytes(StandardCharsets.UTF_8);
            final Handler main = new Handler(Looper.getMainLooper());
            VolleySingleton.getInstance(activity).addToRequestQueue(new StringRequest(Request.Method.POST, "/bid",
                    response -> main.post(() -> {
                        // Both answers are handled on the main thread and dropped if the round has
                        // moved to another adapter or ended.
                        if (adapter == requesting) {
                            adapter.onBidResult(new Gson().fromJson(response, BidResult.class));
                        }
                    }),
                    error -> main.post(() -> {
                        if (adapter == requesting) {
                            // A failed bid request counts as no bid, and the next network is
                            // tried.
                            tryNext();
                        }
                    })) {
                @Override
                public byte[] getBody() {
                    return body;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            });
        }

        /** A bid price: a bidder with a price wins this slot's round and loads; none tries the next. */
        @Override
        public void onBidPrice(AdapterBase adapter) {
            LogUtils.d(TAG, config.adzCode + " bid " + adapter.getAdPrice());
            // A late price from an adapter the round has left is logged and ignored.
            if (adapter != requesting) {
                return;
            }
            // Example: a price of 1.2 makes the adapter the winner at its floorPrice and asks it
            // to load. If handle() returns false, or the price is 0 or below, the next network is
            // tried.
            if (adapter.getAdPrice() > 0) {
                adapter.receiveBidResult(true, adapter.adPlatConfig.floorPrice, "", new HashMap<>());
                if (adapter.handle()) {
                    return;
                }
            }
            tryNext();
        }

        @Override
        public void onShowAd(AdapterBase adapter) {
            if (listener != null) {
                listener.onShowAd(config.adzCode);
            } else if (bannerListener != null) {
                bannerListener.onShowAd();
            } else if (splashListener != null) {
                splashListener.onShowAd();
            }
            // The revenue of this one ad: a server-side bid's price is per thousand ads, the price
            // that an adapter loaded with is the revenue of its ad already.
            if (!REVENUE_REPORTING.contains(adapter.getClass())) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, adapter.adPlatConfig.bidding == AdsBidType.S2S
                        ? adapter.getAdPrice() / 1000 : adapter.getAdPrice());
            }
        }

        @Override
        public void onShowAdError(AdapterBase adapter, String msg) {
            // A failed show is closed like a finished ad, so the adapter is released and the slot
            // loads again instead of keeping it.
            onCloseAd(adapter);
        }

        @Override
        public void onClickAd(AdapterBase adapter) {
            if (listener != null) {
                listener.onClickAd(config.adzCode);
            } else if (bannerListener != null) {
                bannerListener.onClickAd();
            } else if (splashListener != null) {
                splashListener.onClickAd();
            }
        }

        /** The ad is over: the slot loads its next one. */
        @Override
        public void onCloseAd(AdapterBase adapter) {
            // showing is cleared for any adapter, but only the loaded one is finished and
            // replaced.
            showing = false;
            if (adapter != loaded) {
                return;
            }
            // loaded must be null before load runs, or load returns at once. The banner listener
            // has no close event, so a banner slot only reloads.
            loaded.finish();
            loaded = null;
            if (listener != null) {
                listener.onCloseAd(config.adzCode);
            } else if (splashListener != null) {
                splashListener.onCloseAd();
            }
            load();
        }

        @Override
        public void onVideoCompleted(AdapterBase adapter) {
            listener.onVideoCompleted(config.adzCode);
        }

        @Override
        public void onVideoRewarded(AdapterBase adapter, String reward) {
            listener.onVideoRewarded(config.adzCode, reward);
        }
    }

    private RelativeLayout bannerRoot() {
        // Created as a hidden, full-width layer one banner high on the current activity's content
        // view. showBanner later sets its gravity and top margin.
        if (bannerRoot == null) {
            bannerRoot = new RelativeLayout(activity);
            bannerRoot.setVisibility(View.GONE);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerRoot,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBannerHeight()));
        }
        return bannerRoot;
    }

    /** The native ads' layer over the game screen; each ad is placed in it at the game's x and y. */
    private RelativeLayout nativeRoot() {
        // Unlike the banner layer, this one covers the whole content view and stays visible;
        // hideNative empties it.
        if (nativeRoot == null) {
            nativeRoot = new RelativeLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeRoot,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return nativeRoot;
    }

    private void putSlot(AdzConfig config, Context context, AdEventCallbacks listener, BannerListener2 bannerListener,
                         SplashListener splashListener) {
        activity = (Activity) context;
        slots.put(config.adzCode, new Slot(config, listener, bannerListener, splashListener));
    }

    private void load(String adzCode) {
        Slot slot = slots.get(adzCode);
        if (slot != null) {
            slot.load();
        }
    }

    private boolean isReady(String adzCode) {
        Slot slot = slots.get(adzCode);
        return slot != null && slot.isReady();
    }

    private void show(String adzCode, AdEventCallbacks.TryShowCallback callback) {
        Slot slot = slots.get(adzCode);
        if (slot != null && slot.show()) {
            // On success the ad core gets the shown ad's price and platform id. A missing slot and
            // an unready one both fail with the same message.
            callback.onTryShowSuccess(adzCode, slot.loaded.getAdPrice(), slot.loaded.adPlatConfig.platId, "");
        } else {
            callback.onTryShowFailed(adzCode, adzCode + " not ready");
        }
    }

    @Override
    public void startRquestAds(Context context) {
        // Only records the activity. Slots load when the ad core calls the load methods or when a
        // slot retries by itself.
        activity = (Activity) context;
    }

    /**
     * Slots load on demand, so first-init loading, the lifecycle calls and test mode do nothing
     * here.
     */
    @Override
    public void loadAdsFirstinit() {
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void openTestMode() {
    }

    @Override
    public void initInterstitial(InterstitialConfig config, Context context, AdEventCallbacks listener) {
        putSlot(config, context, listener, null, null);
    }

    @Override
    public void initGamePlayInterstitial(InterstitialConfig config, Context context, AdEventCallbacks listener) {
        putSlot(config, context, listener, null, null);
    }

    @Override
    public void initVideo(VideoAdConfig config, Context context, AdEventCallbacks listener) {
        putSlot(config, context, listener, null, null);
    }

    @Override
    public void initCustomVideo(VideoAdConfig config, Context context, AdEventCallbacks listener) {
        putSlot(config, context, listener, null, null);
    }

    @Override
    public void initBanner(BannerAdConfig config, Context context, BannerListener2 listener, ViewGroup viewGroup) {
        putSlot(config, context, null, listener, null);
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig config, Context context, SplashListener listener) {
        // After a close the slot itself loads the next splash.
        if (!slots.containsKey(config.adzCode)) {
            putSlot(config, context, null, null, listener);
        }
        load(config.adzCode);
    }

    /** Sets up the native slot and loads it. */
    public void initNative(AdzConfig config, Context context) {
        // The native slot has no listener, so its failures and events reach no one. It starts
        // loading at once.
        putSlot(config, context, null, null, null);
        nativeSlot = slots.get(config.adzCode);
        nativeSlot.load();
    }

    public boolean isNativeReady() {
        // A shown native ad stays loaded until hideNative, so showing must also be false here.
        return nativeSlot != null && !nativeSlot.showing && nativeSlot.isReady();
    }

    /** Shows the native slot's loaded ad for its owner; false when none is loaded. */
    public boolean showNative(Object owner, NativeAdContainer.NativeAdShowParams params) {
        if (!isNativeReady()) {
            return false;
        }
        // Remembered so that only an equal owner can end this ad.
        nativeOwner = owner;
        return nativeSlot.show(params);
    }

    /** The owner's native ad is over: it leaves the game screen, and the slot loads the next. */
    public void hideNative(Object owner) {
        // owner must not be null, since equals is called on it. The close finishes the adapter and
        // loads the next native ad.
        if (nativeSlot != null && nativeSlot.showing && owner.equals(nativeOwner)) {
            nativeRoot.removeAllViews();
            nativeSlot.onCloseAd(nativeSlot.loaded);
        }
    }

    @Override
    public void loadInterstitial() {
        // Each fixed slot code must equal the adzCode of the config given to the matching init
        // call; a code with no slot is ignored.
        load("INTERSTITAL");
    }

    @Override
    public void loadGamePlayInterstitial() {
        load("INTERSTITAL5");
    }

    @Override
    public void loadVideo() {
        load("VIDEO");
    }

    @Override
    public void loadCustomVideo() {
        load("VIDEO3");
    }

    @Override
    public void loadBanner() {
        load("BANNER");
    }

    @Override
    public boolean isInterstitialReady() {
        return isReady("INTERSTITAL");
    }

    @Override
    public boolean isGamePlayInterstitialReady() {
        return isReady("INTERSTITAL5");
    }

    @Override
    public boolean isVideoReady() {
        return isReady("VIDEO");
    }

    @Override
    public boolean isCustomVideoReady() {
        return isReady("VIDEO3");
    }

    @Override
    public boolean isHotSplashShow() {
        // True while the splash is on screen, not merely when one is loaded.
        Slot slot = slots.get("SPLASH2");
        return slot != null && slot.showing;
    }

    @Override
    public void showInterstitial(AdEventCallbacks.TryShowCallback callback) {
        show("INTERSTITAL", callback);
    }

    @Override
    public void showGamePlayInterstitial(AdEventCallbacks.TryShowCallback callback) {
        show("INTERSTITAL5", callback);
    }

    @Override
    public void showVideo(AdEventCallbacks.TryShowCallback callback) {
        show("VIDEO", callback);
    }

    @Override
    public void showCustomVideo(AdEventCallbacks.TryShowCallback callback) {
        show("VIDEO3", callback);
    }

    @Override
    public boolean showHotSplash() {
        Slot slot = slots.get("SPLASH2");
        return slot != null && slot.show();
    }

    /**
     * At the bottom of the game screen, or at the top for position 2, or with its top at the
     * game's Y when that is above 0; the loaded banner shows in it.
     */
    @Override
    public void showBanner(int adPos, boolean isHighMemorySDK, int bannerTopY) {
        Slot slot = slots.get("BANNER");
        if (slot == null) {
            return;
        }
        RelativeLayout root = bannerRoot();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Examples: adPos 1 with bannerTopY 0 gives the bottom with no margin. adPos 1 with
        // bannerTopY 300 gives the top with a 300-pixel margin. adPos 2 with bannerTopY -1 gives
        // the top with margin 0.
        params.gravity = adPos == 2 || bannerTopY > 0 ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM;
        params.topMargin = Math.max(bannerTopY, 0);
        root.setLayoutParams(params);
        root.setVisibility(View.VISIBLE);
        // With no ad ready, a round starts. Because the layer is now visible, onReceiveAdSuccess
        // shows the banner as soon as it loads.
        if (!slot.show()) {
            slot.load();
        }
    }

    @Override
    public void hiddenBanner() {
        // Only the layer is hidden: the adapter and the showing flag stay, so the next showBanner
        // shows the held ad again.
        if (bannerRoot != null) {
            bannerRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public double getCacheBestPrice(String adzCode) {
        Slot slot = slots.get(adzCode);
        // Returns 0 when the slot is missing or has no ready ad.
        return slot != null && slot.isReady() ? slot.loaded.getAdPrice() : 0;
    }

    @Override
    public HashMap<String, Double> getIntVideoSecondPrice(AdapterBase adapter, String adzCode) {
        return null;
    }

    @Override
    public int getRequestAdsCount(String adzCode) {
        return 0;
    }

    @Override
    public void reportGameAdsRequest(String adzCode) {
    }

    @Override
    public void reportGameAdsBack(String adzCode) {
    }

    @Override
    public void reportVideoClick() {
    }

    @Override
    public void reportCustomVideoClick() {
    }
}
