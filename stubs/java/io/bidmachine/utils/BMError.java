/* Stand-in for BidMachine's BMError: an error code and message. */
package io.bidmachine.utils;

public class BMError {
    public static final int NO_FILL = 103;
    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BMError{" + code + ", " + message + "}";
    }
}
