/*
 * Listener contract covering both SurfaceHolder lifecycle events and SurfaceTexture size and
 * destruction events, so one implementation can serve either kind of surface.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceCallback {
    public void onSurfaceCreated(SurfaceHolder holder);

    public boolean onTextureDestroyed(SurfaceTexture texture);

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    public void onTextureSizeChanged(SurfaceTexture texture, int width, int height);

    public void onSurfaceDestroyed(SurfaceHolder holder);
}
