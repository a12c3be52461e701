/*
 * Finds bitmaps drawn much larger than their views and hands them to the reporter. As a global
 * layout listener, each layout restarts a 1.5 second delay on a handler bound to the reporter's
 * looper, so a burst of layouts leads to one scan. The scan walks the tree from the weakly held
 * root and checks each visible, non-empty view's background and ImageView drawable. It collects a
 * report bean when the bitmap exceeds the view by more than half in width or height. A static list
 * of up to 200 recent hash codes is consulted before a bean is added.
 */
package apm.bigimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.common.apm.bean.BigImageReportBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import monitor.BigImageReporter;

/**
 * 大图检测器，用于检测大图并上报统计
 */
@SuppressWarnings("all")
public final class BigImageDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared by all detectors; the newest hash codes sit at the front.
     */
    public static final LinkedList<Integer> recentReports = new LinkedList<>();//用于检测
    /**
     * Weak, so the detector does not keep a detached view alive; once it is cleared, checkView
     * does nothing because null fails the instanceof test.
     */
    public final WeakReference viewRef;
    public final DetectorHandler handler;
    public final String viewTag;
    public final String viewName;

    public BigImageDetector(String viewTag, String viewName, View targetView) {
        this.handler = new DetectorHandler(this, BigImageReporter.getInstance().looper);
        this.viewTag = viewTag;
        this.viewName = viewName;
        this.viewRef = new WeakReference(targetView);
    }

    /**
     * Only a ViewGroup root is scanned. The path starts with the view name and root class name,
     * and the reporter is called only when at least one bean was collected.
     */
    public static void checkView(BigImageDetector detector) {
        View targetView = (View) detector.viewRef.get();
        if (targetView instanceof ViewGroup) {
            ArrayList list = new ArrayList();
            detector.scanViewTree(list, detector.viewName + "\n " + targetView.getClass().getName(), targetView);
            if (!list.isEmpty()) {
                BigImageReporter.getInstance().report(list);
            }

        }
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the pending message before posting means only the last layout within any 1.5 s
        // window leads to a scan.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 1500L);
    }

    public final void scanViewTree(ArrayList reports, String path, View view) {
        // Only GONE views and views with zero width or height are skipped, together with their
        // subtree; invisible views are still scanned. This also keeps the view area used for the
        // ratio above zero.
        if (view != null && view.getVisibility() != View.GONE && view.getWidth() > 0 && view.getHeight() > 0) {
            Drawable background = view.getBackground();
            Drawable imageDrawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
            this.checkDrawable(reports, path, view, background, true);
            this.checkDrawable(reports, path, view, imageDrawable, false);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                if (group.getChildCount() > 0) {
                    for (int i = 0; i < group.getChildCount(); ++i) {
                        View child = group.getChildAt(i);
                        if (child != null) {
                            // Each child adds a line with its class name and index, e.g.
                            // android.widget.ImageView[2].
                            String childName = child.getClass().getName() + "[" + i + "]";
                            this.scanViewTree(reports, path + " \n " + childName, child);
                        }
                    }
                }
            }

        }
    }

    public final void checkDrawable(ArrayList reports, String path, View view, Drawable drawable, boolean isBackground) {
        if (view != null && drawable != null) {
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof StateListDrawable && drawable.getCurrent() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
            }

            BitmapSize bitmapSize = null;
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int height = bitmap.getHeight();
                long allocationByteCount = bitmap.getAllocationByteCount();
                bitmapSize = new BitmapSize(bitmapWidth, height, allocationByteCount);
            }

            if (bitmapSize != null) {
                int width = bitmapSize.width;
                int height = bitmapSize.height;
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                // Example: a 1080x720 bitmap in a 600x400 view is reported because 1080 > 900,
                // while 880x590 is not.
                if (width > 1.5F * (float) viewWidth || height > 1.5F * (float) viewHeight) {
                    String description = path + (isBackground ? "\n setBackground()" : "\n setImageXxx()");
                    String otherInfo = viewTag;
                    // Width and height are joined with no separator, e.g. 1080 and 720 give
                    // 1080720; the view size is built the same way.
                    String bitmapSizeInfo = bitmapSize.width + "" + bitmapSize.height;
                    String viewSizeInfo = view.getWidth() + "" + view.getHeight();
                    long byteCount = bitmapSize.byteCount;
                    // Bitmap area over view area, e.g. 1080*720 / (600*400) = 3.24.
                    float sizeRatio = (float) ((double) (bitmapSize.width * bitmapSize.height) * 1.0D / (double) (view.getWidth() * view.getHeight()) * 1.0D);
                    Object tag = view.getTag();
                    BigImageReportBean bigImageReportBean =
                            new BigImageReportBean(otherInfo
                                    , description
                                    , bitmapSizeInfo
                                    , viewSizeInfo
                                    , byteCount
                                    , sizeRatio
                                    , tag
                            );
                    String reportKey = bigImageReportBean.toString();
                    // The bean is skipped when the hash code of its string form is already in the
                    // list.
                    if (!recentReports.isEmpty()) {
                        if (recentReports.contains(reportKey.hashCode())) {
                            return;
                        }
                    }

                    reports.add(bigImageReportBean);
                    // Stores the bean's own hashCode at the front and drops the oldest entry once
                    // the list passes 200.
                    recentReports.addFirst(bigImageReportBean.hashCode());
                    if (recentReports.size() > 200) {
                        recentReports.removeLast();
                    }

                }
            }
        }
    }
}
