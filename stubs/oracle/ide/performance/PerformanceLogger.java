// Stand-in for the host's PerformanceLogger: times named tasks and logs them at level FINE.
package oracle.ide.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Times named tasks.
 */
public final class PerformanceLogger {
  private PerformanceLogger() {
  }

  /**
   * @return the one performance logger
   */
  public static PerformanceLogger get() {
    return sInstance;
  }

  /**
   * Starts timing a task.
   *
   * @param key the task's name
   */
  public void startTiming(String key) {
    mStarts.put(key, System.nanoTime());
  }

  /**
   * Stops timing a task and logs the message with the elapsed time.
   *
   * @param key the task's name
   * @param message the message to log
   */
  public void stopTiming(String key, String message) {
    Long start = mStarts.remove(key);
    if (start == null) {
      LOGGER.log(Level.FINE, "{0}: {1} (not started)", new Object[] { key, message });
    } else {
      double millis = (System.nanoTime() - start) / 1e6;
      LOGGER.log(Level.FINE, "{0}: {1} in {2} ms", new Object[] { key, message, millis });
    }
  }

  private static final Logger LOGGER = Logger.getLogger(PerformanceLogger.class.getName());
  private static final PerformanceLogger sInstance = new PerformanceLogger();

  private final Map<String, Long> mStarts = new HashMap<String, Long>();
}
