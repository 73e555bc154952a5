/*
 * Checks that diagram listeners are counted per node: with two editors open on one node, an XML
 * edit still reaches the shared diagram model after the first closes, and it stops reaching the
 * model once the second closes.
 */
package oracle.diagram.sdm.xmlef.editor;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.addNode;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagram;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;
import oracle.ide.Context;
import oracle.ide.model.Node;

import org.junit.Test;

/**
 * EditorNodeTally through two editors on one node: only closing the last removes the listeners.
 */
public class EditorNodeTallyTest {
  @Test
  public void onlyTheLastEditorClosedRemovesTheListeners() throws Exception {
    SampleDiagramEditor first = open();
    // The diagram model and the XML model are taken from the first editor and used after it
    // closes, so the assertions rely on the second editor sharing them.
    IlvSDMModel model = engine(first).getModel();
    AbstractModel xml = xmlModel(first);
    Node node = first.getDiagram().getContext().getNode();

    edt(() -> {
      SampleDiagramEditor second = new SampleDiagramEditor(new SampleDiagram());
      second.open(new Context(node));
      first.close();
      addNode(xml, "d", "Still");
      assertNotNull(object(model, "d"));

      // Closing the last editor on the node detaches the XML listener, so node e added afterwards
      // gets no diagram object.
      second.close();
      addNode(xml, "e", "Gone");
      assertNull(object(model, "e"));
      return null;
    });
  }
}
