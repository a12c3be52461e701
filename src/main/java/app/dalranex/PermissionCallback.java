/*
 * Holds the requested authorization type and forwards it, with the grant result mapped to 1 or 0,
 * to GameCallback.
 */
package app.dalranex;

import com.common.game.GameCallback;

import permission.PermissionResultListener;

class PermissionCallback implements PermissionResultListener {
    final int type;

    PermissionCallback(int type) { this.type = type; }

    @Override
    public void onPermissionResult(boolean granted) {
        GameCallback.onPhotoCameraAuthorizationResult(type, granted ? 1 : 0);
    }
}
