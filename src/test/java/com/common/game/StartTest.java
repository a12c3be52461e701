package com.common.game;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.ChannelUtil;
import com.common.common.workmanager.WorkManagerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback2.GameCallbackHelper;
import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void appStartsItsGameScreenAndAnswersActions() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        assertSame(activity, ActivityStack.getInstance().getTopActivity());
        assertTrue(activity.getGameGLSurfaceView().isAttachedToWindow());
        assertEquals(AppType.C_GAME_APP, UserAppHelper.getAppTypeName());
        assertTrue(UserAppHelper.getApplication() instanceof UserApp);
        assertSame(activity, UserAppHelper.getInstance().getAppContext());
        assertEquals("google-", ChannelUtil.getInstance().getChannel());
        assertNotNull(WorkManagerHelper.getExecutor().submit(() -> Thread.currentThread().getName()).get());
        assertEquals("", GameActHelper.callAction(9999, "a", "b", "[]"));
    }

    @Test
    public void failedLoginStateReachesACGameAsZero() {
        GameCallbackHelper.getInstance().onLogin(-1, "user");
        String callback = GameEngine.received.get(GameEngine.received.size() - 1);
        assertTrue(callback, callback.startsWith("callback 11 ") && callback.contains("\"code\":0"));
    }
}
