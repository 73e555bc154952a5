// Stand-in for the host's ModelDropHandler: turns AWT drags over a component into the XML model's
// drop location, and a dropped XML string into an insertion.
package oracle.bali.xml.gui.swing.dnd;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.util.PointToModelFinder;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

import org.w3c.dom.Node;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles AWT drags over a component for an XML gui: the position the finder gives for the mouse
 * point becomes the model's drop location, and a drop of an XML string inserts it there.
 */
public class ModelDropHandler {
  /**
   * @param gui the gui whose model receives drops
   * @param finder maps mouse points to the model
   */
  public ModelDropHandler(XmlGui gui, PointToModelFinder finder) {
    mGui = gui;
    mFinder = finder;
  }

  /**
   * @param event the AWT event
   */
  public void dragEnter(DropTargetDragEvent event) {
    dragMoved(event);
  }

  /**
   * @param event the AWT event
   */
  public void dragOver(DropTargetDragEvent event) {
    dragMoved(event);
  }

  /**
   * @param event the AWT event
   */
  public void dropActionChanged(DropTargetDragEvent event) {
    dragMoved(event);
  }

  /**
   * Clears the drop location.
   *
   * @param event the AWT event
   */
  public void dragExit(DropTargetEvent event) {
    mGui.getView().setDropLocation(null);
  }

  /**
   * Inserts the dropped XML element at the drop point, in a transaction of its own.
   *
   * @param event the AWT event
   */
  public void drop(DropTargetDropEvent event) {
    DomPosition position = findPosition(event, event.getLocation());
    if (position == null || !event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      event.rejectDrop();
      return;
    }
    event.acceptDrop(event.getDropAction());
    AbstractModel model = mGui.getView();
    boolean success = false;
    try {
      String text = (String)event.getTransferable().getTransferData(DataFlavor.stringFlavor);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Node dropped = factory.newDocumentBuilder()
        .parse(new InputSource(new StringReader(text))).getDocumentElement();
      Node imported = model.getDocument().importNode(dropped, true);
      model.startTransaction(DROP_TRANSACTION_NAME);
      position.insert(imported);
      model.commitTransaction();
      success = true;
    } catch (IOException | UnsupportedFlavorException | SAXException
             | ParserConfigurationException | XmlCommitException e) {
      // the drop fails
    }
    model.setDropLocation(null);
    event.dropComplete(success);
  }

  private void dragMoved(DropTargetDragEvent event) {
    DomPosition position = findPosition(event, event.getLocation());
    mGui.getView().setDropLocation(position);
    if (position != null) {
      event.acceptDrag(event.getDropAction());
    } else {
      event.rejectDrag();
    }
  }

  private DomPosition findPosition(DropTargetEvent event, Point point) {
    return mFinder.getClosestPosition(event.getDropTargetContext().getComponent(), null,
                                      point.x, point.y);
  }

  private static final String DROP_TRANSACTION_NAME = "Drop";

  private final XmlGui mGui;
  private final PointToModelFinder mFinder;
}
