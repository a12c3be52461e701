/*
 * Abstraction over a displayed surface. It lets callers reach its view and holder, show or size
 * it, and attach one SurfaceCallback.
 */
package app.surface;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceDisplay {
    public View getView();

    public SurfaceHolder getHolder();

    public void setVisibility(int visibility);

    public void setCallback(SurfaceCallback callback);

    public void setSurfaceSize(int width, int height);

    interface SurfaceListener {
    }
}
