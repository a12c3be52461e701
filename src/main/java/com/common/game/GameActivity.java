/*
 * The game's screen. The engine draws into the view that fits the app type: a GL surface for C
 * games, a frame layout for U3D games, a surface view for JS games. The engine is not part of this
 * program, so the view only shows a plain colour, under a welcome background that stays until
 * removeWeclomeBg is called. The screen is the context that the bridge's UI actions use; it starts
 * the bridge's game services and the consent request, shows the exit dialog, keeps the game's multi-touch and back-key
 * settings, hands the soft keyboard's height (dp, 0 when hidden) to the bridge, asks for the camera and album, and hands permission answers and activity results on.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.announcement.AnnouncementManager;
import com.common.common.utils.LogUtils;

import apm.bigimage.BigImageDetector;
import app.callback.GameLoginManager;
import app.channel.OpenSourceParser;
import app.channel.TestDeviceReporter;
import app.dalranex.DalraNexHelper6;
import app.exitdialog.ExitDialog;
import features.AudioDecibelMeter;
import gdpr.ConsentManager;
import fileselect.FileSelectHelper;
import permission.CameraAlbumPermission;
import permission.PermissionResultListener;
import statistics.PhotoPickHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends ActivityTemplate {
    private GLSurfaceView glSurfaceView;
    private FrameLayout u3dFrameLayout;
    private SurfaceView jsSurfaceView;
    private View welcomeBg;
    private FrameLayout root;
    private boolean multipleTouchEnabled = true;
    private boolean forbiddenBackPress;

    /** The activity on top of the stack when it is the game screen, else null. */
    public static GameActivity getTopGameActivity() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top instanceof GameActivity ? (GameActivity) top : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAppHelper.getInstance().attachContext(this);
        TestDeviceReporter.reportTestDevice();
        OpenSourceParser.parseIntentData(getIntent());
        root = new FrameLayout(this);
        View gameView;
        if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            u3dFrameLayout = new FrameLayout(this);
            u3dFrameLayout.setBackgroundColor(Color.rgb(40, 60, 90));
            gameView = u3dFrameLayout;
        } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
            jsSurfaceView = new SurfaceView(this);
            jsSurfaceView.setBackgroundColor(Color.rgb(40, 90, 60));
            gameView = jsSurfaceView;
        } else {
            glSurfaceView = new GLSurfaceView(this);
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    GLES20.glClearColor(0.35f, 0.16f, 0.16f, 1f);
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    GLES20.glViewport(0, 0, width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            });
            gameView = glSurfaceView;
        }
        root.addView(gameView);
        welcomeBg = new View(this);
        welcomeBg.setBackgroundColor(Color.rgb(230, 230, 230));
        root.addView(welcomeBg);
        setContentView(root);
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new BigImageDetector("GameActivity", getClass().getName(), content));
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            int keyboard = insets.getInsets(WindowInsets.Type.ime()).bottom;
            DalraNexHelper6.setKeyBoardHeight(Math.round(keyboard / getResources().getDisplayMetrics().density));
            return insets;
        });
        DalraNexHelper6.initGame(this);
        AnnouncementManager.start(this);
        ConsentManager.getInstance().requestConsent(this, (type, code, msg) -> LogUtils.d("GameActivity", "consent at start: " + code + " " + msg));
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return glSurfaceView;
    }

    public FrameLayout getU3dFrameLayout() {
        return u3dFrameLayout;
    }

    public SurfaceView getJSSurfaceView() {
        return jsSurfaceView;
    }

    public void removeWeclomeBg() {
        runOnUiThread(() -> {
            if (welcomeBg != null) {
                root.removeView(welcomeBg);
                welcomeBg = null;
            }
        });
    }

    /** With multi-touch off, a second finger's touches do not reach the game. */
    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!multipleTouchEnabled && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setForbiddenBackPress(boolean forbidden) {
        forbiddenBackPress = forbidden;
    }

    @Override
    public void onBackPressed() {
        if (!forbiddenBackPress) {
            super.onBackPressed();
        }
    }

    /** The exit dialog; its yes ends the game. */
    public void showExitGame() {
        ExitDialog dialog = new ExitDialog(this, android.R.style.Theme_Material_Dialog);
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            finishAct();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AudioDecibelMeter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraAlbumPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        PhotoPickHelper.onActivityResult(this, requestCode, resultCode, data);
        FileSelectHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /** Asks for the camera and album permissions; the listener hears whether both are granted. */
    public void checkCameraAlbumPermission(PermissionResultListener listener) {
        CameraAlbumPermission.request(this, listener);
    }

    public void finishAct() {
        finish();
    }
}
