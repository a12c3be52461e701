/*
 * A SurfaceView subclass that adds only a Context constructor.
 */
package app.surface;

import android.content.Context;
import android.view.SurfaceView;

public class PreviewSurfaceView
extends SurfaceView {
    public PreviewSurfaceView(Context context) {
        super(context);
    }
}
