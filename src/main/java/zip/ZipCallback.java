/*
 * The result of an unzip: the caller's mark comes back as content, with the output folder on success
 * or the error text on failure.
 */
package zip;

public interface ZipCallback {
    void onSuccess(String content, String path);

    void onFail(String content, String err);
}
