/* Stand-in for BidMachine's InitializationCallback: told when init is done. */
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
