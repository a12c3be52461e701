/*
 * The answer to one pay-server request: the parsed reply, or the error code and message.
 */
package paycore;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
