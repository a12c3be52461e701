/*
 * Receives the outcome of one request: the result on success, or an error code and message on
 * failure.
 */
package app.announcement;

public interface ResultCallback<T> {

    void onSuccess(T response);

    void onFailed( String errCode, String errMsg);
}
