package com.synovan.adapters;

/** Base of the SDK init managers; holds the listener told when an ad SDK's init ends. */
public class AdapterCallbacks {

    public interface InitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }
}
