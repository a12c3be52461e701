/*
 * A named piece of background work. The worker thread takes the task's name while it runs.
 */
package com.common.common.workmanager;

public abstract class WorkTask implements Runnable {
    public final String name;

    public WorkTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        Thread current = Thread.currentThread();
        String previousName = current.getName();
        current.setName(name);
        try {
            execute();
        } finally {
            current.setName(previousName);
        }
    }

    protected abstract void execute();
}
