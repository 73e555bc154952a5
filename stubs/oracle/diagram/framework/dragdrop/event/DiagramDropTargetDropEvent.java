// Stand-in for the host's DiagramDropTargetDropEvent: wraps an AWT drop event and gives its point.
package oracle.diagram.framework.dragdrop.event;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Point;
import java.awt.dnd.DropTargetDropEvent;

/**
 * A drop event on a diagram, wrapping the AWT event.
 */
public class DiagramDropTargetDropEvent extends DiagramDropTargetEvent {
  /**
   * @param awtEvent the AWT event
   */
  public DiagramDropTargetDropEvent(DropTargetDropEvent awtEvent) {
    super(awtEvent);
  }

  /**
   * @param view the view (not used; may be null)
   * @return the drop point of the AWT event
   */
  public IlvPoint getLocation(IlvManagerView view) {
    Point location = ((DropTargetDropEvent) getAWTEvent()).getLocation();
    return new IlvPoint(location.x, location.y);
  }
}
