/*
 * Reports device-wide transfer rates once a second. start takes a baseline of TrafficStats' total
 * received and sent bytes. Each tick turns the change since the last snapshot into byte counts and
 * formatted bit rates for the SpeedListener, then takes a new snapshot. stop cancels the schedule
 * and drops the executor, so a later start builds a new one.
 */
package com.greendao.bg.cores;

import android.net.TrafficStats;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TrafficMonitor
{
  public long lastRxBytes;
  public long lastTxBytes;

  public ScheduledFuture<?> scheduledTask;

  public ScheduledExecutorService executor = null;

  public SpeedListener listener = null;

  public void start() {
    stop();

    if (executor == null) {
      executor = Executors.newScheduledThreadPool(1);
    }

    snapshotCounters();

    scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        // With no listener the snapshot is not refreshed, so the first tick after a listener is
        // set reports everything since the last snapshot as one second's traffic.
        if (listener != null) {
          long downSize = 0,upSize = 0,currentRxBytes = TrafficStats.getTotalRxBytes(),currentTxBytes = TrafficStats.getTotalTxBytes();
          downSize = currentRxBytes - lastRxBytes;
          upSize = currentTxBytes - lastTxBytes;

          // A counter that went backwards, for example after a reset, gives a negative difference,
          // which is reported as 0.
          if (downSize < 0) {
            downSize = 0;
          }
          if (upSize < 0) {
            upSize = 0;
          }

          snapshotCounters();
          listener.onSpeed(downSize, upSize, formatRate(downSize,true), formatRate(upSize,true));
        }
      }
    }, 0, 1, TimeUnit.SECONDS);
  }

  public void stop() {
    try
    {
      if (scheduledTask != null) {
        // false lets a tick that is already running finish instead of interrupting it.
        scheduledTask.cancel( false );
      }
      if (executor != null) {
        executor.shutdown();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    executor = null;
  }

  public interface SpeedListener {
    public void onSpeed(long downSize, long upSize, String downSpeed, String upSpeed);
  }

  /**
   * Converts bytes to bits, then divides by 1024 while the value exceeds 900, up to Pbit. For
   * example, 150000 bytes is 1200000 bits, then 1171.875 Kbit, then about 1.14 Mbit, returned as "
   * 1.1 Mbit/s" with a leading space.
   */
  private String formatRate(long bytes, boolean include_ps)
  {
    float rate = bytes;
    if (rate < 0) {
      rate = -rate;
    }
    rate *= 8;

    String unit = "bit";
    if (include_ps) {
      unit += "/s";
    }

    long multiplier = 1;

    if (rate > 900) {
      unit = "Kbit";
      if (include_ps)
        unit += "/s";
        rate /= 1024;
        multiplier = 1024;
      }
    if (rate > 900) {
      unit = "Mbit";
      if (include_ps)
        unit += "/s";
        rate /= 1024;
        multiplier = 1048576;
      }
    if (rate > 900) {
      unit = "Gbit";
      if (include_ps)
        unit += "/s";
        rate /= 1024;
        multiplier = 1073741824;
      }
    if (rate > 900) {
      unit = "Tbit";
      if (include_ps)
        unit += "/s";
        rate /= 1024;
        multiplier = 1099511627776L;
      }
    if (rate > 900) {
      unit = "Pbit";
      if (include_ps)
        unit += "/s";
        rate /= 1024;
        multiplier = 1125899906842624L;
      }
    if (bytes < 0) {
      rate = -rate;
    }
    return String.format(" %s %s", String.format("%.1f", rate ), unit );
  }

  public final boolean snapshotCounters() {
    boolean success = true;

    try
    {
      lastRxBytes = TrafficStats.getTotalRxBytes();
      lastTxBytes = TrafficStats.getTotalTxBytes();

      if ((lastRxBytes == -1) ||
        (lastTxBytes == -1)) {
        success = false;
      }
    } catch (Exception exception) {
      success = false;
    }
    return success;
  }

}
