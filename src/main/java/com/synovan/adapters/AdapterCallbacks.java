package com.synovan.adapters;

/** Base of the SDK init managers (the init itself is BaseSdkInitManager's), with its listener names. */
public abstract class AdapterCallbacks extends BaseSdkInitManager {

    public interface InitListener extends SdkInitListener {
    }

    public interface InitCallback extends SdkInitListener {
    }
}
