// Stand-in for the host's DiagramDropTargetDragEvent: wraps an AWT drag event.
package oracle.diagram.framework.dragdrop.event;

import java.awt.dnd.DropTargetDragEvent;

/**
 * A drag event on a diagram, wrapping the AWT event.
 */
public class DiagramDropTargetDragEvent extends DiagramDropTargetEvent {
  /**
   * @param awtEvent the AWT event
   */
  public DiagramDropTargetDragEvent(DropTargetDragEvent awtEvent) {
    super(awtEvent);
  }
}
