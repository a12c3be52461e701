/*
 * Stand-in for the Moloco SDK's MolocoAdError: why a load or show failed; AdCreateError says why
 * an ad object could not be made.
 */
package com.moloco.sdk.publisher;

public class MolocoAdError {
    private final String networkName;
    private final String adUnitId;
    private final ErrorType errorType;
    private final String description;

    MolocoAdError(String adUnitId, ErrorType errorType, String description) {
        this.networkName = StandInNetwork.NAME;
        this.adUnitId = adUnitId;
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "MolocoAdError{" + networkName + ", " + adUnitId + ", " + errorType + ", " + description + "}";
    }

    /**
     * This stub has only three error types; the real enum has many more, so code that branches on
     * it sees fewer cases here.
     */
    public enum ErrorType {
        SDK_INIT_ERROR(1000, "SDK is not initialized"),
        AD_LOAD_FAILED(1001, "Ad failed to load"),
        AD_SHOW_ERROR(1002, "Ad failed to show");

        private final int errorCode;
        private final String description;

        ErrorType(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }

    public enum AdCreateError {
        SDK_INIT_WAS_NOT_COMPLETED(2000, "Moloco.initialize has not succeeded");

        private final int errorCode;
        private final String description;

        AdCreateError(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }
}
