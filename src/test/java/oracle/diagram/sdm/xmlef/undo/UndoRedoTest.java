/*
 * Runs one undo and redo scenario twice, once for each way of recording property changes that open
 * accepts, against the sample diagram and its XML model. A diagram edit made inside one adjustment
 * is undone and redone as a single step through the XML model's undo manager, then an XML edit is
 * undone and redone. After each step both the XML elements and the diagram objects are compared.
 */
package oracle.diagram.sdm.xmlef.undo;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.addNode;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.ids;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.set;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import javax.swing.undo.UndoManager;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;

import org.junit.Test;

/**
 * The XML model's undo manager undoes and redoes a diagram edit, and an XML edit that
 * changed the diagram, on both sides.
 */
public class UndoRedoTest {
  @Test
  public void undoAndRedoWithPropertyChangesRecordedBySetter() throws Exception {
    undoAndRedo(false);
  }

  @Test
  public void undoAndRedoWithPropertyChangesRecordedByListener() throws Exception {
    undoAndRedo(true);
  }

  private static void undoAndRedo(boolean propertyChangesByListener) throws Exception {
    SampleDiagramEditor editor = open(propertyChangesByListener, "example/sample.sdm");
    IlvSDMModel model = engine(editor).getModel();
    AbstractModel xml = xmlModel(editor);
    UndoManager undoManager = xml.getUndoManager();

    edt(() -> {
      Object a = object(model, "a");
      // The label change and the added node share one adjustment, so the single undo below reverts
      // both.
      model.setAdjusting(true);
      model.setObjectProperty(a, "label", "Begin");
      model.addObject(new IlvDefaultSDMNode("node"), null, null);
      model.setAdjusting(false);
      assertEquals("Begin", element(xml, "a").getAttribute("label"));
      // The node added without an id is given node1, which shows up as an XML element with that
      // id.
      assertEquals("node1", element(xml, "node1").getAttribute("id"));

      undoManager.undo();
      assertEquals("Start", element(xml, "a").getAttribute("label"));
      assertEquals("Start", model.getObjectProperty(a, "label"));
      assertNull(element(xml, "node1"));
      assertNull(object(model, "node1"));

      undoManager.redo();
      assertEquals("Begin", element(xml, "a").getAttribute("label"));
      assertEquals("Begin", model.getObjectProperty(a, "label"));
      assertEquals("node1", element(xml, "node1").getAttribute("id"));
      assertEquals("node1", model.getID(object(model, "node1")));
      // Editing node1 after the redo checks that the restored diagram object is still tied to its
      // XML element.
      model.setAdjusting(true);
      model.setObjectProperty(object(model, "node1"), "label", "Again");
      model.setAdjusting(false);
      assertEquals("Again", element(xml, "node1").getAttribute("label"));

      addNode(xml, "d", "New");
      // The undo after addNode removes d from the XML, and the id set shows the diagram lost it
      // too while keeping node1 and the sample's objects.
      undoManager.undo();
      assertNull(element(xml, "d"));
      assertEquals(set("a", "b", "c", "node1", "note", "attachment", "ab", "bc"), ids(model));

      undoManager.redo();
      assertEquals("New", element(xml, "d").getAttribute("label"));
      assertEquals("New", model.getObjectProperty(object(model, "d"), "label"));
      return null;
    });
  }
}
