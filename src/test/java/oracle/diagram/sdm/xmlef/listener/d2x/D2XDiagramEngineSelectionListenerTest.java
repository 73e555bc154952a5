/*
 * Checks that a mouse press on the diagram selects the object under it in the engine and that,
 * once the gesture ends, the XML selection follows. Because press waits and then flushes the event
 * thread, the assertions see the settled state.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.press;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMEngine;

import java.util.Collections;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;

import org.junit.Test;

/**
 * A press on the diagram selects in the engine and, once the gesture ends, in the XML.
 */
public class D2XDiagramEngineSelectionListenerTest {
  @Test
  public void diagramSelectionReachesTheXml() throws Exception {
    SampleDiagramEditor editor = open();
    IlvSDMEngine engine = engine(editor);
    AbstractModel xml = xmlModel(editor);

    // Point (160, 30) falls on node b in the sample diagram, so b must be selected both in the
    // engine and in the XML.
    press(editor, 160, 30);
    edt(() -> {
      assertTrue(engine.isSelected(object(engine.getModel(), "b")));
      assertEquals(Collections.singletonList(element(xml, "b")), xml.getSelection().getSelectedNodes());
      return null;
    });

    // A press at (500, 500) hits no object, so b is deselected and the XML selection falls back to
    // the document element.
    press(editor, 500, 500);
    edt(() -> {
      assertFalse(engine.isSelected(object(engine.getModel(), "b")));
      assertEquals(Collections.singletonList(xml.getDocument().getDocumentElement()),
                   xml.getSelection().getSelectedNodes());
      return null;
    });
  }
}
