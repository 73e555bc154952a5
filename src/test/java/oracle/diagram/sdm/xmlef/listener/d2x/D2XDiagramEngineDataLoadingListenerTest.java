/*
 * Checks that the XML model is reparsed exactly once when a diagram adjustment ends, and not on
 * each property change made inside it.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertEquals;

import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.dom.DomModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;

import org.junit.Test;

/**
 * The XML is reparsed once when an adjustment of the diagram ends.
 */
public class D2XDiagramEngineDataLoadingListenerTest {
  @Test
  public void xmlIsReparsedWhenAnAdjustmentEnds() throws Exception {
    SampleDiagramEditor editor = open();
    IlvSDMModel model = engine(editor).getModel();
    DomModel domModel = xmlModel(editor).getDomModel();

    edt(() -> {
      // The count is read just before the adjustment starts, so reparses done while opening do not
      // affect the comparison.
      int reparses = domModel.getReparseCount();
      model.setAdjusting(true);
      model.setObjectProperty(object(model, "a"), "x", "40");
      model.setObjectProperty(object(model, "a"), "y", "60");
      // Two property changes inside the adjustment leave the count unchanged; ending the
      // adjustment then adds exactly one.
      assertEquals(reparses, domModel.getReparseCount());
      model.setAdjusting(false);
      assertEquals(reparses + 1, domModel.getReparseCount());
      return null;
    });
  }
}
