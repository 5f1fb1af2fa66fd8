/*
 * Counts whole seconds since start. Each start stops any earlier schedule and records
 * SystemClock.uptimeMillis. From then on, once a second starting immediately, it reports the
 * elapsed milliseconds divided by 1000, so the first report is 0. uptimeMillis does not advance in
 * deep sleep, so that time is not counted.
 */
package com.greendao.bg.cores;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UptimeTimer
{
  public ScheduledFuture<?> scheduledTask;

  public long startTime = 0;

  public ScheduledExecutorService executor = null;

  public UptimeListener listener = null;

  public interface UptimeListener
  {
    void onUptime( Long duration );
  }


  public void setListener(UptimeListener listener)
  {
    this.listener = listener;
  }

  public void start()
  {
    stop();

    if (executor == null)
    {
      executor = Executors.newScheduledThreadPool(1);
    }

    startTime = SystemClock.uptimeMillis();
    scheduledTask = executor.scheduleAtFixedRate( new Runnable() {
      @Override
      public void run() {
        if (listener != null)
        {
          listener.onUptime( ( SystemClock.uptimeMillis() - startTime ) / 1000 );
        }
      }
    }, 0, 1, TimeUnit.SECONDS);
  }

  public void stop()
  {
    try
    {
      if (scheduledTask != null) {
        scheduledTask.cancel(false);
      }
      if (executor != null) {
        executor.shutdown();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The executor is dropped after shutdown because a shut-down executor accepts no new tasks;
    // the next start creates a fresh one.
    executor = null;
  }

}
