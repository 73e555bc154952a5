// Stand-in for the host's Ide: gives access to the one wait cursor.
package oracle.ide;

import oracle.ide.controls.WaitCursor;

/**
 * The IDE's shared services.
 */
public final class Ide {
  private Ide() {
  }

  /**
   * @return the one shared wait cursor
   */
  public static WaitCursor getWaitCursor() {
    return sWaitCursor;
  }

  private static final WaitCursor sWaitCursor = new WaitCursor();
}
