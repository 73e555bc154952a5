// Stand-in for the host's DiagramDropTargetEvent: wraps an AWT drop target event.
package oracle.diagram.framework.dragdrop.event;

import java.awt.dnd.DropTargetEvent;

/**
 * A drag or drop event on a diagram, wrapping the AWT event.
 */
public class DiagramDropTargetEvent {
  /**
   * @param awtEvent the AWT event
   */
  public DiagramDropTargetEvent(DropTargetEvent awtEvent) {
    mAWTEvent = awtEvent;
  }

  /**
   * @return the AWT event
   */
  public DropTargetEvent getAWTEvent() {
    return mAWTEvent;
  }

  private final DropTargetEvent mAWTEvent;
}
