/*
 * Runnable that gives the running thread the task's name for the length of execute and restores
 * the old name afterwards, even when execute throws.
 */
package app.threads;

import androidx.annotation.NonNull;

public abstract class NamedRunnable implements Runnable {
    public static final String THREAD_PREFIX = "";

    public final String name;

    public NamedRunnable(@NonNull String name) {
        this.name = THREAD_PREFIX + name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String previousName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(previousName);
        }
    }

    public abstract void execute();
}
