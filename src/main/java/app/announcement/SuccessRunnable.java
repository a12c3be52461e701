/*
 * Posted to the UI thread after a finished download; it passes the task's imageName to the task's
 * callback when one is set.
 */
package app.announcement;

class SuccessRunnable implements Runnable {
    final ImageDownloadTask owner;

    SuccessRunnable(ImageDownloadTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(this.owner.imageName);
        }
    }
}
