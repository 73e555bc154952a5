/*
 * Checks that a press on the diagram puts the XML cursor inside the element of the pressed object,
 * or inside the document element when nothing is hit.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.press;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;

import org.junit.Test;

/**
 * A press on the diagram moves the XML cursor inside the pressed object's element.
 */
public class D2XDiagramPressHookTest {
  @Test
  public void pressMovesTheXmlCursor() throws Exception {
    SampleDiagramEditor editor = open();
    AbstractModel xml = xmlModel(editor);

    // Point (300, 50) lands on node c in the sample diagram.
    press(editor, 300, 50);
    assertTrue(xml.getCursorLocation().isInside());
    assertSame(element(xml, "c"), xml.getCursorLocation().getTargetNode());

    // A press on an empty spot moves the cursor inside the document element instead.
    press(editor, 500, 500);
    assertTrue(xml.getCursorLocation().isInside());
    assertSame(xml.getDocument().getDocumentElement(), xml.getCursorLocation().getTargetNode());
  }
}
