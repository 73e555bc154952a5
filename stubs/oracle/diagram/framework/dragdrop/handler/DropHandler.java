// Stand-in for the host's DropHandler: handles the drags and drops of one data flavor.
package oracle.diagram.framework.dragdrop.handler;

import java.awt.datatransfer.DataFlavor;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDragEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetEvent;

/**
 * Handles the drags and drops of one data flavor.
 */
public interface DropHandler {
  /**
   * @return the data flavor this handler takes
   */
  DataFlavor getDataFlavor();

  /**
   * @param event the drag entering the view
   */
  void dragEnter(DiagramDropTargetDragEvent event);

  /**
   * @param event the drag moving over the view
   */
  void dragOver(DiagramDropTargetDragEvent event);

  /**
   * @param event the drag whose drop action changed
   */
  void dropActionChanged(DiagramDropTargetDragEvent event);

  /**
   * @param event the drag leaving the view
   */
  void dragExit(DiagramDropTargetEvent event);

  /**
   * @param event the drop
   */
  void drop(DiagramDropTargetDropEvent event);
}
