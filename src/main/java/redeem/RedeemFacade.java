/*
 * Forwards redeem requests, such as fetching, verifying and deactivating codes, to whichever
 * RedeemProvider the ServiceLocator holds, passing the caller's arguments and callback unchanged.
 */
package redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import service.ServiceLocator;

public class RedeemFacade {

    public static void getRedeemCode(final String msisdn, final RedeemCallback callback) {
        // The provider is looked up on every call; when none is registered, the request is dropped
        // and the callback is never invoked.
        RedeemProvider provider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetCode(msisdn, callback);
        }
    }

    public static void deactivateRedeemCode(final String code, final String msisdn, final RedeemCallback callback) {
        RedeemProvider provider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemOffCode(code, msisdn, callback);
        }
    }

    public static void verifyRedeemCode(final String code, final RedeemCallback callback) {
        RedeemProvider provider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemVerifyCode(code, callback);
        }
    }

    public static void fetchRedeemInfo(final RedeemCallback callback) {
        RedeemProvider provider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetAllInfo(callback);
        }
    }
}
