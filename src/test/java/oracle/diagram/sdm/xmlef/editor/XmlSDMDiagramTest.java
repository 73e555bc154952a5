/*
 * Drives the example editor on example/sample.xml and its saved diagram to check how the diagram
 * is built on open and that a second editor on the same node shares its state. It also covers
 * show, hide, activation, selection, refresh and close. Each test opens through SampleFixture,
 * runs the editor calls on the Swing event thread via edt, and then reads back the engine's
 * diagram model and the XML model.
 */
package oracle.diagram.sdm.xmlef.editor;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.addNode;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.ids;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.set;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.util.Collections;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagram;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.Test;

/**
 * Opening a diagram on an XML document and the editor's lifecycle, through the example.
 */
public class XmlSDMDiagramTest {
  @Test
  public void openBuildsTheDiagramFromTheXmlAndTheSavedDiagram() throws Exception {
    SampleDiagramEditor editor = open();
    XmlSDMDiagram diagram = (XmlSDMDiagram)editor.getDiagram();
    IlvSDMEngine engine = engine(editor);
    IlvSDMModel model = engine.getModel();

    // The saved diagram supplies six objects, and the refresh from the XML brings the count to
    // seven, the seven IDs checked on the next line.
    assertEquals(6, diagram.getDiagramObjectCountBeforeRefresh());
    assertEquals(7, diagram.getDiagramObjectCountAfterRefresh());
    assertEquals(set("a", "b", "c", "note", "attachment", "ab", "bc"), ids(model));
    Object a = object(model, "a");
    assertEquals("Start", model.getObjectProperty(a, "label"));
    // The x and y values come from the saved diagram; without one, as the second test shows, a has
    // no x.
    assertEquals("10", model.getObjectProperty(a, "x"));
    assertEquals("20", model.getObjectProperty(a, "y"));
    assertSame(a, model.getFrom(object(model, "ab")));
    assertSame(object(model, "c"), model.getTo(object(model, "bc")));
    assertSame(a, model.getTo(object(model, "attachment")));
    assertTrue(engine.isNodeLayoutEnabled() && engine.isLinkLayoutEnabled()
               && engine.isLabelLayoutEnabled());

    // a second editor on the node shares the cross reference and its listeners
    SampleDiagramEditor second = edt(() -> {
      SampleDiagramEditor editor2 = new SampleDiagramEditor(new SampleDiagram());
      editor2.open(new Context(diagram.getContext().getNode()));
      return editor2;
    });
    assertSame(diagram.getCrossReference(),
               ((XmlSDMDiagram)second.getDiagram()).getCrossReference());
    // The node is added inside an adjustment, and ending that adjustment writes it to the XML.
    edt(() -> {
      model.setAdjusting(true);
      model.addObject(new IlvDefaultSDMNode("node"), null, null);
      model.setAdjusting(false);
      return null;
    });
    // The assertion passes only if the document holds four node elements after the addition, one
    // more than the three subtracted here.
    assertEquals(1, xmlModel(editor).getDocument().getElementsByTagName("node").getLength() - 3);
  }

  @Test
  public void openWithoutASavedDiagramBuildsItFromTheXmlAlone() throws Exception {
    // At this path the test expects nothing read from a saved diagram: a count of zero before
    // refresh, only the XML's IDs without note and attachment, and no x property on a.
    SampleDiagramEditor editor = open(false, "example/missing.sdm");
    XmlSDMDiagram diagram = (XmlSDMDiagram)editor.getDiagram();
    IlvSDMModel model = engine(editor).getModel();

    assertEquals(0, diagram.getDiagramObjectCountBeforeRefresh());
    assertEquals(set("a", "b", "c", "ab", "bc"), ids(model));
    assertNull(model.getObjectProperty(object(model, "a"), "x"));
  }

  @Test
  public void editorLifecycle() throws Exception {
    SampleDiagramEditor editor = open();
    XmlSDMDiagram diagram = (XmlSDMDiagram)editor.getDiagram();
    Context context = diagram.getContext();
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    IlvSDMEngine engine = engine(editor);
    IlvSDMModel model = engine.getModel();
    AbstractModel xmlModel = xmlModel(editor);
    XmlGui gui = editor.getCurrentXmlGui();

    edt(() -> {
      assertTrue(gui.isShown());
      assertSame(editor, gui.getOwningJDevView());
      editor.editorHidden();
      assertFalse(gui.isShown());
      editor.editorShown();
      assertTrue(gui.isShown());
      // The active GUI is cleared first, so the next assertion proves that activate sets it rather
      // than leaving it over from opening.
      xmlContext.acquireActiveGui(null);
      diagram.activate();
      assertSame(gui, xmlContext.getActiveGui());

      // nothing selected anywhere, then the XML selection, then the diagram's
      assertNull(editor.getSelection());
      org.w3c.dom.Element root = xmlModel.getDocument().getDocumentElement();
      xmlModel.getSelection().add(root);
      Element[] selection = editor.getSelection();
      // An XML selection comes back as one Element whose data is the list of selected DOM nodes,
      // and the same array is pushed into the IDE context.
      assertEquals(Collections.singletonList(root), selection[0].getData());
      assertSame(selection, context.getSelection());
      assertEquals("diagram", diagram.getHelpInfo().getTopic());
      Object a = object(model, "a");
      engine.setSelected(a, true);
      // Once the engine has a selection it takes over, and the editor's selection now wraps the
      // diagram object itself.
      assertSame(a, editor.getSelection()[0].getData());

      model.setObjectProperty(a, "label", "Changed");
      // Refreshing reloads the object from the XML, so the label set directly on the model is lost
      // and the XML's value returns.
      diagram.refreshDiagramObject(a);
      assertEquals("Start", model.getObjectProperty(a, "label"));

      // Closing hides and disposes the GUI, clears its owner and the context selection, and
      // detaches the XML listener, so node d gets no diagram object.
      editor.close();
      assertFalse(gui.isShown());
      assertNull(gui.getOwningJDevView());
      assertTrue(gui.isDisposed());
      assertNull(context.getSelection());
      addNode(xmlModel, "d", "Later");
      assertNull(object(model, "d"));

      SampleDiagramEditor reopened = new SampleDiagramEditor(new SampleDiagram());
      reopened.open(new Context(context.getNode()));
      // The model read here is still the one captured from the first editor; reopening on the same
      // node must pick up d, added while no editor was open, and must keep listening for e.
      assertEquals("Later", model.getObjectProperty(object(model, "d"), "label"));
      addNode(xmlModel, "e", "Latest");
      assertEquals("Latest", model.getObjectProperty(object(model, "e"), "label"));
      return null;
    });
  }
}
