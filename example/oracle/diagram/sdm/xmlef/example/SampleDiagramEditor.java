package oracle.diagram.sdm.xmlef.example;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvSDMNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.diagram.sdm.xmlef.editor.XmlSDMDiagram;
import oracle.diagram.sdm.xmlef.editor.XmlSDMDiagramEditor;
import oracle.diagram.sdm.xmlef.node.XmlSDMDiagramNode;
import oracle.ide.Context;

/**
 * The sample's diagram editor, and the start: plays the IDE opening the editor on an XML document
 * and prints the diagram.
 */
public class SampleDiagramEditor extends XmlSDMDiagramEditor {
  /**
   * @param diagram the editor's diagram
   */
  public SampleDiagramEditor(SampleDiagram diagram) {
    super(diagram);
  }

  /**
   * Opens the editor on the Swing event thread and prints the diagram.
   *
   * @param args the XML file, then optionally the saved diagram
   */
  public static void main(String[] args) throws InterruptedException {
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          URL diagramUrl = (args.length > 1) ? new File(args[1]).toURI().toURL() : null;
          print(open(new XmlSDMDiagramNode(false, diagramUrl), args[0]));
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      });
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }

  /**
   * Does what the IDE does to open an editor on a document: loads the document for the node,
   * then opens a new editor in a context of the node. Runs on the Swing event thread.
   *
   * @param node the diagram node
   * @param xmlPath the XML file
   * @return the open editor
   * @throws IOException when the XML file cannot be read
   */
  public static SampleDiagramEditor open(XmlSDMDiagramNode node, String xmlPath)
    throws IOException {
    JDevXmlContext.load(node, new File(xmlPath).toURI().toURL());
    SampleDiagramEditor editor = new SampleDiagramEditor(new SampleDiagram());
    editor.open(new Context(node));
    return editor;
  }

  /**
   * Prints the object counts and each diagram object.
   */
  private static void print(SampleDiagramEditor editor) {
    XmlSDMDiagram diagram = editor.getXmlSDMDiagram();
    System.out.println("objects before refresh: " + diagram.getDiagramObjectCountBeforeRefresh()
                       + ", after: " + diagram.getDiagramObjectCountAfterRefresh());
    IlvSDMEngine engine = diagram.getDiagramContext().getEngine();
    IlvSDMModel model = engine.getModel();
    Enumeration objects = model.getObjects();
    while (objects.hasMoreElements()) {
      Object object = objects.nextElement();
      StringBuilder line = new StringBuilder(((IlvSDMNode)object).getTag());
      line.append(' ').append(model.getID(object));
      for (String property : new String[] { "label", "x", "y" }) {
        line.append(' ').append(property).append('=').append(model.getObjectProperty(object, property));
      }
      if (model.isLink(object)) {
        line.append(" from=").append(model.getID(model.getFrom(object)));
        line.append(" to=").append(model.getID(model.getTo(object)));
      }
      String[] pseudoClasses = engine.getPseudoClasses(object);
      if (pseudoClasses != null) {
        line.append(' ').append(Arrays.toString(pseudoClasses));
      }
      System.out.println(line);
    }
  }
}
