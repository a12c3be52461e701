/*
 * The answer to a permission request: whether all that was asked for is granted.
 */
package permission;

public interface PermissionResultListener {
    void onPermissionResult(boolean granted);
}
