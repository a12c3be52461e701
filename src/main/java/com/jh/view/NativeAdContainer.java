package com.jh.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered native ad: the adapter hands in its title, image, description and action views,
 * and render() lays them out in a column inside the native ad layout, with a close button on top,
 * and places it in the root at the position and size of the show parameters.
 */
public class NativeAdContainer {
    /** Milliseconds before the close button appears when the builder asks for a delayed one. */
    private static final long CLOSE_BUTTON_DELAY = 2000;

    public NativeAdContainerBuilder builder;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout frame;
    private ViewGroup root;
    private Runnable addCloseButton;

    private NativeAdContainer(NativeAdContainerBuilder builder) {
        this.builder = builder;
    }

    /** Lays the views out and adds them to root; on the UI thread. */
    public void render(Activity act, NativeAdShowParams params, final NativeAdRenderListener listener, ViewGroup root) {
        if (act == null || act.isFinishing() || root == null || builder.nativeAdLayout == null) {
            listener.onRenderFailure();
            return;
        }
        destory();
        this.root = root;
        LinearLayout column = new LinearLayout(act);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        if (builder.imageView != null) {
            column.addView(builder.imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        for (View view : new View[]{builder.titleView, builder.descView, builder.actionView}) {
            if (view != null) {
                column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        builder.nativeAdLayout.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        frame = new RelativeLayout(act);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(builder.nativeAdLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView close = new TextView(act);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setPadding(12, 4, 12, 4);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destory();
                listener.close();
            }
        });
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(builder.closeButtonLocation);
        addCloseButton = new Runnable() {
            @Override
            public void run() {
                if (frame != null) {
                    frame.addView(close, closeParams);
                }
            }
        };
        if (builder.delayAddCloseButton) {
            handler.postDelayed(addCloseButton, CLOSE_BUTTON_DELAY);
        } else {
            addCloseButton.run();
        }

        int width = params != null && params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = params != null && params.height > 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(frame, new ViewGroup.LayoutParams(width, height));
        if (params != null) {
            frame.setTranslationX(params.x);
            frame.setTranslationY(params.y);
        }
        listener.onRenderSuccess(builder);
    }

    /** Takes the shown ad out of the root and lets go of its views. */
    public void destory() {
        if (addCloseButton != null) {
            handler.removeCallbacks(addCloseButton);
            addCloseButton = null;
        }
        if (frame != null) {
            frame.removeAllViews();
            if (root != null) {
                root.removeView(frame);
            }
            frame = null;
        }
        if (builder.nativeAdLayout != null) {
            builder.nativeAdLayout.removeAllViews();
        }
        for (View view : builder.getClickView()) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        root = null;
    }

    /** Where the ad goes in the root (pixels) and the most room it may take (0 = as large as it needs). */
    public static class NativeAdShowParams {
        public int x;
        public int y;
        public int width;
        public int height;

        public NativeAdShowParams(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "x=" + x + " y=" + y + " width=" + width + " height=" + height;
        }
    }

    public interface NativeAdRenderListener {
        void onRenderSuccess(NativeAdContainerBuilder builder);

        void onRenderFailure();

        /** The user closed the ad; it has already been taken out of the root. */
        void close();
    }

    public static class NativeAdContainerBuilder {
        private ViewGroup nativeAdLayout;
        private View titleView;
        private View imageView;
        private View descView;
        private View actionView;
        private boolean delayAddCloseButton;
        private int closeButtonLocation = RelativeLayout.ALIGN_PARENT_RIGHT;

        public NativeAdContainerBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public NativeAdContainerBuilder setTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public NativeAdContainerBuilder setImageView(View imageView) {
            this.imageView = imageView;
            return this;
        }

        public NativeAdContainerBuilder setDescView(View descView) {
            this.descView = descView;
            return this;
        }

        public NativeAdContainerBuilder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public NativeAdContainerBuilder setDelayAddCloseButton(boolean delayAddCloseButton) {
            this.delayAddCloseButton = delayAddCloseButton;
            return this;
        }

        /** A RelativeLayout rule such as RelativeLayout.ALIGN_PARENT_LEFT (right by default). */
        public NativeAdContainerBuilder setCloseButtonLocation(int closeButtonLocation) {
            this.closeButtonLocation = closeButtonLocation;
            return this;
        }

        public NativeAdContainer build() {
            return new NativeAdContainer(this);
        }

        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        /** The views that take clicks: the title, image, description and action views that were given. */
        public List<View> getClickView() {
            List<View> views = new ArrayList<>();
            for (View view : new View[]{titleView, imageView, descView, actionView}) {
                if (view != null) {
                    views.add(view);
                }
            }
            return views;
        }
    }
}
