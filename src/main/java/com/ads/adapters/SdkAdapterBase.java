package com.ads.adapters;

import com.synovan.adapters.BaseAdsSdkAdapter;

/**
 * Base of this generation's SDK-init adapters (SdkAdsAdapter, AdsSdkAdapter, InMobiAdapter): the
 * platform ids one network SDK serves, its start at launch, privacy updates and the online
 * delay switch are BaseAdsSdkAdapter's.
 */
public abstract class SdkAdapterBase extends BaseAdsSdkAdapter {
}
