/*
 * Stand-in for BidMachine's BannerRequest: one banner auction. request() runs it on the stand-in
 * network: a placement id listed in the system property bidmachine.units (comma-separated) wins
 * at the price in the system property bidmachine.price (default 0.5); any other gets no fill.
 * The listener hears on the main thread, after the call.
 */
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class BannerRequest {
    private static final AtomicInteger creativeCount = new AtomicInteger();
    final BannerSize size;
    private final String placementId;
    private final AdRequestListener listener;
    AuctionResult auctionResult;
    private Boolean mediationWin;

    public interface AdRequestListener {
        void onRequestSuccess(BannerRequest request, AuctionResult result);

        void onRequestFailed(BannerRequest request, BMError error);

        void onRequestExpired(BannerRequest request);
    }

    private BannerRequest(BannerSize size, String placementId, AdRequestListener listener) {
        this.size = size;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The listener here never gets onRequestExpired and a won result never ages, while a real
     * BidMachine request expires after a while and reports it through onRequestExpired.
     */
    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!serves(placementId)) {
                auctionResult = null;
                if (listener != null) {
                    listener.onRequestFailed(this, new BMError(BMError.NO_FILL, "No fill for placement " + placementId));
                }
                return;
            }
            auctionResult = new AuctionResult(Double.parseDouble(System.getProperty("bidmachine.price", "0.5").trim()),
                    placementId + "-" + creativeCount.incrementAndGet());
            if (listener != null) {
                listener.onRequestSuccess(this, auctionResult);
            }
        });
    }

    /**
     * This only stores the outcome in mediationWin, whereas the real BidMachine request sends the
     * mediation result on to BidMachine.
     */
    public void notifyMediationWin() {
        mediationWin = true;
    }

    public void notifyMediationLoss() {
        mediationWin = false;
    }

    private static boolean serves(String placementId) {
        for (String unit : System.getProperty("bidmachine.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private BannerSize size = BannerSize.Size_320x50;
        private String placementId;
        private AdRequestListener listener;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(size, placementId, listener);
        }
    }
}
