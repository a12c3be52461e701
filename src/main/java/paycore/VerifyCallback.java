/*
 * The answer to an order verification: the server's reply, or the error code and message.
 */
package paycore;

public interface VerifyCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String errorMsg);
}
