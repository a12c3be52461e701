package com.common.game;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.ChannelUtil;
import com.common.common.workmanager.WorkManagerHelper;
import com.common.common.workmanager.monitor.ThreadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.callback2.GameCallbackHelper;
import app.threads.MonitorThreadPool;
import app.threads.NamedRunnable;
import app.threads.ThreadPools;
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

    @Test
    public void theThreadMonitorRecordsTwoOverlappingTasksUnderTheirOwnNames() throws Exception {
        WorkManagerHelper.start(false, "1", null);
        MonitorThreadPool pool = ThreadPools.getSyncPool();
        CyclicBarrier bothRunning = new CyclicBarrier(3);
        NamedRunnable first = overlapping("monitor_first", bothRunning);
        NamedRunnable second = overlapping("monitor_second", bothRunning);
        try {
            ThreadPools.executeSync(first);
            ThreadPools.executeSync(second);
            bothRunning.await(10, TimeUnit.SECONDS);
            waitFor("both tasks to finish", () -> pool.getActiveCount() == 0);
            List<String> names = new ArrayList<>();
            for (ThreadInfoBean bean : pool.getThreadInfos()) {
                names.add(bean.nm);
            }
            assertTrue(names.toString(), names.contains(first.name) && names.contains(second.name));
        } finally {
            ThreadPools.shutdownPools();
        }
    }

    private static NamedRunnable overlapping(String name, CyclicBarrier bothRunning) {
        return new NamedRunnable(name) {
            @Override
            public void execute() {
                try {
                    bothRunning.await(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    @Test
    public void aTaskBeyondTheFullSyncPoolRunsOnTheSubmittingThread() throws Exception {
        MonitorThreadPool pool = ThreadPools.getSyncPool();
        CountDownLatch allRunning = new CountDownLatch(pool.getMaximumPoolSize());
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        try {
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                ThreadPools.executeSync(new NamedRunnable("blocking_" + i) {
                    @Override
                    public void execute() {
                        allRunning.countDown();
                        try {
                            release.await(30, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                });
            }
            assertTrue(allRunning.await(10, TimeUnit.SECONDS));
            ThreadPools.executeSync(new NamedRunnable("one_more") {
                @Override
                public void execute() {
                    ranOn.set(Thread.currentThread());
                }
            });
            assertSame(Thread.currentThread(), ranOn.get());
        } finally {
            release.countDown();
        }
    }
}
