package com.melvinor.ott.util;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a task on the main thread after a first delay and then at a fixed period, until stopped.
 * The task may touch views.
 */
public class TimerScheduler {
    private final Runnable task;
    private final Handler handler;
    private boolean running;
    private long periodMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Scheduled before the task runs, so a task that throws does not end the schedule.
            handler.postDelayed(this, periodMs);
            task.run();
        }
    };

    public TimerScheduler(Context context, Runnable task) {
        this.task = task;
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Starts (or restarts) the schedule: first run after firstDelaySec seconds, then every
     * periodSec seconds.
     */
    public void start(int firstDelaySec, int periodSec) {
        handler.removeCallbacks(tick);
        periodMs = periodSec * 1000L;
        running = true;
        handler.postDelayed(tick, firstDelaySec * 1000L);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
