/*
 * Checks that each diagram adjustment reaches the XML as one model event under a named undoable
 * transaction, covering added nodes and links, property changes, link retargeting and removal. A
 * second test opens the example on a node whose model filter installation does nothing, and checks
 * that the adjustment is still committed.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;
import oracle.diagram.sdm.xmlef.node.XmlSDMDiagramNode;
import oracle.diagram.sdm.xmlef.resources.XmlSDMArb;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Diagram edits, one adjustment at a time, reach the XML in one named transaction each.
 */
public class D2XDiagramModelListenerTest {
  @Test
  public void diagramEditsReachTheXml() throws Exception {
    SampleDiagramEditor editor = open();
    IlvSDMModel model = engine(editor).getModel();
    AbstractModel xml = xmlModel(editor);
    List<XmlModelEvent> events = new ArrayList<XmlModelEvent>();

    edt(() -> {
      // Every XML model event is collected, so the counts below show how many transactions each
      // adjustment produced.
      xml.addModelListener(events::add);
      // The document starts without XML declaration info; the first write from the diagram adds
      // it.
      assertNull(xml.getDomModel().getXmlDeclarationInfo());

      model.setAdjusting(true);
      IlvDefaultSDMNode node = new IlvDefaultSDMNode("node");
      model.setObjectProperty(node, "label", "Fresh");
      model.addObject(node, null, null);
      model.setAdjusting(false);
      // The element is looked up by the ID the diagram model assigned to the new node, and it must
      // carry the label set before addObject.
      Element added = element(xml, model.getID(node));
      assertEquals("Fresh", added.getAttribute("label"));
      assertNotNull(xml.getDomModel().getXmlDeclarationInfo());
      assertEquals(1, events.size());
      assertUndoName(xml, XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY);

      Object a = object(model, "a");
      model.setAdjusting(true);
      model.setObjectProperty(a, "label", "Begin");
      model.setObjectProperty(a, "x", "99");
      model.setAdjusting(false);
      assertEquals("Begin", element(xml, "a").getAttribute("label"));
      // Only the label is written; the x position stays out of the XML element, and the two
      // changes together count as one more event.
      assertFalse(element(xml, "a").hasAttribute("x"));
      assertEquals(2, events.size());

      model.setAdjusting(true);
      IlvDefaultSDMLink link = new IlvDefaultSDMLink("link");
      model.setFrom(link, a);
      model.setTo(link, object(model, "c"));
      model.addObject(link, null, null);
      // Adding a link and retargeting link ab share one adjustment, and the undo name is checked
      // against the link source transaction name.
      model.setTo(object(model, "ab"), object(model, "c"));
      model.setAdjusting(false);
      Element linkElement = element(xml, model.getID(link));
      assertEquals("a", linkElement.getAttribute("from"));
      assertEquals("c", linkElement.getAttribute("to"));
      assertEquals("c", element(xml, "ab").getAttribute("to"));
      assertUndoName(xml, XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE);

      model.setAdjusting(true);
      model.removeObject(node);
      model.setAdjusting(false);
      assertNull(element(xml, model.getID(node)));
      assertUndoName(xml, XmlSDMArb.TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT);
      // Four events in all, one for each of the four adjustments.
      assertEquals(4, events.size());
      return null;
    });
  }

  @Test
  public void anAdjustmentOnADiagramWithoutAnUndoFilterIsCommitted() throws Exception {
    URL diagramUrl = new File("example/sample.sdm").toURI().toURL();
    XmlSDMDiagramNode node = new XmlSDMDiagramNode(false, diagramUrl) {
      // The empty override installs no model filters, which gives the diagram without an undo
      // filter that the test name describes.
      protected void installModelFilters(IlvSDMEngine diagramEngine) {
      }
    };
    SampleDiagramEditor editor = edt(() -> SampleDiagramEditor.open(node, "example/sample.xml"));
    IlvSDMModel model = engine(editor).getModel();
    AbstractModel xml = xmlModel(editor);

    edt(() -> {
      model.setAdjusting(true);
      model.setObjectProperty(object(model, "a"), "label", "Begin");
      model.setAdjusting(false);
      // Even without the filter, ending the adjustment must leave no XML transaction open and must
      // still record its undo name.
      assertFalse(xml.getDomModel().isInTransaction());
      assertEquals("Begin", element(xml, "a").getAttribute("label"));
      assertUndoName(xml, XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY);
      return null;
    });
  }

  /**
   * Passes if the undo presentation name ends with a space followed by the resource string for the
   * ID, whatever comes before it; the full name is used as the failure message.
   */
  private static void assertUndoName(AbstractModel xml, int resourceId) {
    String undoName = xml.getUndoManager().getUndoPresentationName();
    assertTrue(undoName, undoName.endsWith(" " + XmlSDMArb.getString(resourceId)));
  }
}
