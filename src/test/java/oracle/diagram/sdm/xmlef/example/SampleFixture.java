package oracle.diagram.sdm.xmlef.example;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.node.XmlSDMDiagramNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Opens the example as its main does and reads what the tests check.
 */
public final class SampleFixture {
  private SampleFixture() {
  }

  /**
   * Runs the task on the Swing event thread and returns its result; what it throws is thrown.
   */
  @SuppressWarnings("unchecked")
  public static <T> T edt(Callable<T> task) throws Exception {
    Object[] result = new Object[1];
    Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = task.call();
      } catch (Throwable t) {
        failure[0] = t;
      }
    });
    if (failure[0] instanceof Error) {
      throw (Error)failure[0];
    }
    if (failure[0] != null) {
      throw (Exception)failure[0];
    }
    return (T)result[0];
  }

  /**
   * Opens the example on example/sample.xml with the saved diagram at the path.
   */
  public static SampleDiagramEditor open(boolean propertyChangesByListener, String diagramPath)
    throws Exception {
    URL diagramUrl = new File(diagramPath).toURI().toURL();
    return edt(() -> SampleDiagramEditor.open(
      new XmlSDMDiagramNode(propertyChangesByListener, diagramUrl), "example/sample.xml"));
  }

  /**
   * Opens the example on example/sample.xml and example/sample.sdm.
   */
  public static SampleDiagramEditor open() throws Exception {
    return open(false, "example/sample.sdm");
  }

  public static IlvSDMEngine engine(SampleDiagramEditor editor) {
    return editor.getDiagram().getDiagramContext().getEngine();
  }

  public static AbstractModel xmlModel(SampleDiagramEditor editor) {
    return editor.getCurrentXmlGui().getView();
  }

  /**
   * @return the top-level diagram object with the ID, or null
   */
  public static Object object(IlvSDMModel model, String id) {
    for (Object object : objects(model)) {
      if (id.equals(model.getID(object))) {
        return object;
      }
    }
    return null;
  }

  /**
   * @return the IDs of the top-level diagram objects
   */
  public static Set<String> ids(IlvSDMModel model) {
    Set<String> ids = new TreeSet<String>();
    for (Object object : objects(model)) {
      ids.add(model.getID(object));
    }
    return ids;
  }

  private static List<Object> objects(IlvSDMModel model) {
    List<Object> objects = new ArrayList<Object>();
    for (Enumeration e = model.getObjects(); e.hasMoreElements(); ) {
      objects.add(e.nextElement());
    }
    return objects;
  }

  /**
   * @return the IDs as a set, to compare with what ids returns
   */
  public static Set<String> set(String... ids) {
    return new TreeSet<String>(Arrays.asList(ids));
  }

  /**
   * @return the element with the ID, or null
   */
  public static Element element(AbstractModel xmlModel, String id) {
    NodeList all = xmlModel.getDocument().getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      if (id.equals(((Element)all.item(i)).getAttribute("id"))) {
        return (Element)all.item(i);
      }
    }
    return null;
  }

  /**
   * Presses the mouse on the manager view on the Swing event thread, then waits there until the
   * selection gesture has ended (250 ms after its last event).
   */
  public static void press(SampleDiagramEditor editor, int x, int y) throws Exception {
    IlvManagerView view = editor.getDiagram().getDiagramContext().getManagerView();
    edt(() -> {
      view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                        0, x, y, 1, false));
      return null;
    });
    Thread.sleep(500);
    edt(() -> null);
  }

  /**
   * Appends a <code>node</code> element to the document element in a transaction.
   */
  public static Element addNode(AbstractModel xmlModel, String id, String label) throws Exception {
    Element node = xmlModel.getDocument().createElement("node");
    node.setAttribute("id", id);
    node.setAttribute("label", label);
    xmlModel.startTransaction("Add " + id);
    xmlModel.getDocument().getDocumentElement().appendChild(node);
    xmlModel.commitTransaction();
    return node;
  }
}
