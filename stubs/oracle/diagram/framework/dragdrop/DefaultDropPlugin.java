// Stand-in for the host's DefaultDropPlugin: passes each drag and drop to a registered handler.
package oracle.diagram.framework.dragdrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDragEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetEvent;
import oracle.diagram.framework.dragdrop.handler.DropHandler;

/**
 * Passes each drag and drop to the highest-priority handler whose data flavor the event
 * supports; among equal priorities the first registered wins.
 */
public class DefaultDropPlugin implements DiagramDropPlugin {
  /**
   * Registers a handler.
   *
   * @param handler the handler
   * @param priority its priority; higher is asked first
   */
  protected void registerDropHandler(DropHandler handler, float priority) {
    int index = 0;
    while (index < mPriorities.size() && mPriorities.get(index) >= priority) {
      index++;
    }
    mHandlers.add(index, handler);
    mPriorities.add(index, priority);
  }

  /**
   * Passes the drag to the chosen handler, which becomes the current one.
   *
   * @param event the AWT event
   */
  @Override
  public void dragEnter(DropTargetDragEvent event) {
    mCurrentHandler = chooseHandler(event::isDataFlavorSupported);
    if (mCurrentHandler != null) {
      mCurrentHandler.dragEnter(new DiagramDropTargetDragEvent(event));
    }
  }

  /**
   * Passes the drag to the chosen handler, which becomes the current one.
   *
   * @param event the AWT event
   */
  @Override
  public void dragOver(DropTargetDragEvent event) {
    mCurrentHandler = chooseHandler(event::isDataFlavorSupported);
    if (mCurrentHandler != null) {
      mCurrentHandler.dragOver(new DiagramDropTargetDragEvent(event));
    }
  }

  /**
   * Passes the change to the chosen handler.
   *
   * @param event the AWT event
   */
  @Override
  public void dropActionChanged(DropTargetDragEvent event) {
    DropHandler handler = chooseHandler(event::isDataFlavorSupported);
    if (handler != null) {
      handler.dropActionChanged(new DiagramDropTargetDragEvent(event));
    }
  }

  /**
   * Passes the exit to the current handler and forgets it.
   *
   * @param event the AWT event
   */
  @Override
  public void dragExit(DropTargetEvent event) {
    DropHandler handler = mCurrentHandler;
    mCurrentHandler = null;
    if (handler != null) {
      handler.dragExit(new DiagramDropTargetEvent(event));
    }
  }

  /**
   * Passes the drop to the chosen handler, or rejects it when there is none. The drag is over,
   * so the current handler is forgotten.
   *
   * @param event the AWT event
   */
  @Override
  public void drop(DropTargetDropEvent event) {
    mCurrentHandler = null;
    DropHandler handler = chooseHandler(event::isDataFlavorSupported);
    if (handler != null) {
      handler.drop(new DiagramDropTargetDropEvent(event));
    } else {
      event.rejectDrop();
    }
  }

  /**
   * @return the first handler, in priority order, whose flavor is supported, or null
   */
  private DropHandler chooseHandler(Predicate<DataFlavor> supported) {
    for (DropHandler handler : mHandlers) {
      if (supported.test(handler.getDataFlavor())) {
        return handler;
      }
    }
    return null;
  }

  private final List<DropHandler> mHandlers = new ArrayList<DropHandler>();
  private final List<Float> mPriorities = new ArrayList<Float>();
  private DropHandler mCurrentHandler;
}
