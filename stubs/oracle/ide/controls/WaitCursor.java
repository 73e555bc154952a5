// Stand-in for the host's WaitCursor: counts the shows not yet hidden; it shows nothing.
package oracle.ide.controls;

/**
 * The IDE's wait cursor. Here it only counts show and hide calls.
 */
public class WaitCursor {
  /**
   * Shows the wait cursor.
   */
  public void show() {
    mCount++;
  }

  /**
   * Shows the wait cursor after a delay.
   *
   * @param delay the delay in milliseconds (not used here)
   */
  public void show(int delay) {
    mCount++;
  }

  /**
   * Hides the wait cursor once.
   */
  public void hide() {
    mCount--;
  }

  private int mCount;
}
