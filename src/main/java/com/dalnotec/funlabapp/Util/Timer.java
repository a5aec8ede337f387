package com.dalnotec.funlabapp.Util;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * A timer driven by its owner's frame updates: Update() runs the task once intervalSec has passed
 * since the start (or since its last run, when repeating). Invalidate() stops it for good.
 */
public class Timer
{
    public double intervalSec;

    private final boolean repeat;
    private final Runnable task;
    private long lastRunMillis;
    private boolean valid = true;

    public Timer(double seconds, boolean repeat, Runnable task)
    {
        this.intervalSec = seconds;
        this.repeat = repeat;
        this.task = task;
        this.lastRunMillis = TimeUtils.millis();
    }

    public void Update()
    {
        // The interval is in seconds and the clock in milliseconds. For example, 1.5 s waits until
        // 1500 ms have passed.
        if(!valid || TimeUtils.timeSinceMillis(lastRunMillis) < intervalSec * 1000.0)
            return;

        // Counting from now rather than from the due time means a late frame pushes every later
        // run back.
        lastRunMillis = TimeUtils.millis();
        // Set before the task runs, so an Invalidate() called from inside the task still stops a
        // repeating timer.
        valid = repeat;
        task.run();
    }

    public void Invalidate()
    {
        valid = false;
    }
}
