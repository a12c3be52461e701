/*
 * Base overlay for login dialogs. On creation it lays a translucent, touch-blocking mask over the
 * current activity. Once bindKeyboardListener has run, it slides a content view up when the
 * visible window shrinks and back down when it recovers. The decor view, cached decor height and a
 * single reused animator are shared by the keyboard callbacks and removeMask. removeMask tears
 * down the mask and, once bindKeyboardListener has run, rechecks the shift, releases the keyboard
 * watcher and removes the layout listener. In portrait, that layout listener hides the content view while
 * another view sits above it in the same parent.
 */
package app.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.act.v2.ActivityStack;

import com.common.common.OnlineConfig;

import com.common.common.utils.AppInfoUtils;

public class LoginOverlayView extends FrameLayout {

    private int navBarHeight = 0;
    private boolean portrait;
    /**
     * Marks the shared mask in the activity decor tree, so only one mask is added at a time.
     */
    private String maskTag = "LOGIN_NO_TOUCH_TAG";
    /**
     * Set only when this instance added the mask. If a mask already existed it stays null, and
     * removeMask then leaves that mask in place.
     */
    private FrameLayout maskLayer;

    private com.common.game.KeyboardStatusWatcher keyboardWatcher;
    private View decorView;
    private Rect windowRect;
    private int decorHeight;
    private int shiftOffset;
    private ObjectAnimator shiftAnimator;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public LoginOverlayView(@NonNull Context context) {
        super(context);
        loadNavigationBarHeight();
        addMaskLayer();
        portrait = isPortraitScreen();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer() {
        Activity activity = ActivityStack.getInstance().getTopActivity();

        if (activity != null && !activity.isFinishing()) {
            View tagView = activity.getWindow().getDecorView().findViewWithTag(maskTag);
            // Another overlay's mask is already showing, so it is reused rather than stacking a
            // second dim layer.
            if (tagView != null) return;
            maskLayer = new FrameLayout(activity);
            maskLayer.setTag(maskTag);
            maskLayer.setBackgroundColor(Color.argb(160, 0, 0, 0));
            maskLayer.setOnTouchListener(this::onMaskTouch);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(maskLayer, layoutParams);
        }
    }

    /**
     * 点击蒙版时收起键盘并拦截事件
     */
    private boolean onMaskTouch(View view, MotionEvent motionEvent) {
        OnlineConfig.hideKeyboard(this);
        return true;
    }

    /**
     * 键盘弹出时将contentView上移
     */
    private void applyKeyboardShift(View contentView) {
        // Caches the first non-zero decor height, so the full window height is kept after the
        // visible frame shrinks.
        if (decorHeight == 0) decorHeight = decorView.getHeight();
        decorView.getWindowVisibleDisplayFrame(windowRect);
        // A visible frame bottom above the full decor height means the bottom of the window is
        // covered, as when the keyboard is up.
        if (decorHeight > windowRect.bottom) {
            Rect targetRect = new Rect();
            contentView.getLocalVisibleRect(targetRect);
            // Moves a view centred in the window so its bottom edge sits 15 px above the visible
            // bottom. For example, with decor height 2000, visible bottom 1200 and view height
            // 600: 1200 - (300 + 1000) - 15 = -115, so the view animates up 115 px.
            int offset = windowRect.bottom - (contentView.getHeight() / 2 + decorHeight / 2);
            offset -= 15;
            //如果再次出现 则需要复位回去
            shiftOffset = offset;
            if (shiftAnimator == null) {
                shiftAnimator = ObjectAnimator.ofFloat(contentView, "translationY", offset);
                shiftAnimator.setDuration(200);
            } else {
                shiftAnimator.setFloatValues(offset);
            }
            shiftAnimator.start();
        } else if (shiftOffset != 0 && shiftAnimator != null) {
            // The window is uncovered again after an earlier shift, so the view animates back to
            // translationY 0.
            shiftAnimator.setFloatValues(0);
            shiftAnimator.start();
        }
    }

    public static boolean isPortrait(LoginOverlayView loginOverlayView) {
        return loginOverlayView.portrait;
    }

    private void loadNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        navBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static void applyKeyboardShiftFor(LoginOverlayView loginOverlayView, View contentView) {
        loginOverlayView.applyKeyboardShift(contentView);
    }

    public void removeMask() {
        if (maskLayer != null) {
            ViewGroup viewGroup = (ViewGroup) maskLayer.getParent();
            if (viewGroup != null) viewGroup.removeView(maskLayer);
        }
        // Rechecks this view against the visible frame and animates any shift back to 0 once the
        // window is uncovered, before the watcher is released.
        if (keyboardWatcher != null) {
            applyKeyboardShift(this);
            keyboardWatcher.release();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 获取 dp对应的px值
     */
    public int dpToPx(float value) {
        return AppInfoUtils.dpToPx(getContext(), value);
    }

    public boolean isPortraitScreen() {
        return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public void bindKeyboardListener(View contentView) {
        Context context = getContext();
        // Keyboard tracking needs an Activity window; with any other context nothing is bound and
        // keyboardWatcher stays null.
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
            decorHeight = decorView.getHeight();
            windowRect = new Rect();
            keyboardWatcher = new com.common.game.KeyboardStatusWatcher((Activity) getContext());
            keyboardWatcher.startWatch();
            keyboardWatcher.setOnKeyboardStatusChangeListener(new com.common.game.KeyboardStatusWatcher.OnKeyboardStatusChangeListener() {
                @Override
                public void onKeyboardShow(int keyboardHeightInPx) {
                    applyKeyboardShiftFor(LoginOverlayView.this, contentView);
                }

                @Override
                public void onKeyboardHide(int keyboardHeightInPx) {
                    applyKeyboardShiftFor(LoginOverlayView.this, contentView);
                }
            });

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only portrait overlays hide themselves when covered.
                    if (!isPortrait(LoginOverlayView.this))
                        return;
                    ViewParent parent = contentView.getParent();
                    if (parent == null)
                        return;
                    // The last child of the parent is drawn on top, and the content view is
                    // visible only while it is that child. For example, a second dialog added to
                    // the same parent makes the first invisible until the second is removed.
                    int size = ((ViewGroup) contentView.getParent()).getChildCount();
                    View view = ((ViewGroup) contentView.getParent()).getChildAt(size - 1);
                    if (view != contentView) {
                        contentView.setVisibility(View.INVISIBLE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
            };
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public int getScreenOrientation() {
        return getContext() == null ? Configuration.ORIENTATION_PORTRAIT : getContext().getResources().getConfiguration().orientation;
    }
}
