/*
 * Static slots through which the services reach each other. register stores an object under the
 * first of StateListener, Refreshable or Stoppable that it implements, replacing the earlier
 * holder. stopTunnel and refreshService call the current holder if there is one.
 */
package com.greendao.bg.cores;

public class ServiceRegistry
{
  public static StateListener stateListener;
  public static Stoppable stoppable;
  public static Refreshable refreshable;

  public static void register(Object obj) {
    if (obj instanceof StateListener) {
      stateListener = (StateListener)obj;
    }
    else if (obj instanceof Refreshable) {
      refreshable = (Refreshable)obj;
    }
    else if (obj instanceof Stoppable)
      stoppable = (Stoppable)obj;
  }

  public static void stopTunnel() {
    if (stoppable != null)
      stoppable.stop();
  }

  public static void refreshService() {
    if (refreshable != null)
      refreshable.refresh();
  }

  public interface StateListener {
    void onState(int state);
  }

  public interface Refreshable {
    void refresh();
  }

  public interface Stoppable {
    void stop();
  }
}
