/*
 * Checks the XML-to-diagram direction. Element inserts, attribute changes and removals inside
 * transactions update the diagram model, and undo restores what a removal took. The XML selection
 * selects diagram objects, and validation issues become pseudo-classes on the objects they
 * concern. The constructor opens a fresh example editor and keeps its engine, model and XML model
 * in fields; JUnit builds a new instance for each test method, so each test starts from the sample
 * files.
 */
package oracle.diagram.sdm.xmlef.listener.x2d;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.addNode;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.ids;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.set;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;
import oracle.javatools.status.Issue;
import oracle.javatools.status.Severity;

import org.junit.Test;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/**
 * XML edits, the XML selection and validation issues reaching the diagram, through the example.
 */
public class X2DXmlModelListenerTest {
  private final SampleDiagramEditor mEditor;
  private final IlvSDMEngine mEngine;
  private final IlvSDMModel mModel;
  private final AbstractModel mXml;

  public X2DXmlModelListenerTest() throws Exception {
    mEditor = open();
    mEngine = engine(mEditor);
    mModel = mEngine.getModel();
    mXml = xmlModel(mEditor);
  }

  @Test
  public void xmlEditsReachTheDiagram() throws Exception {
    edt(() -> {
      addNode(mXml, "d", "New");
      assertEquals("New", mModel.getObjectProperty(object(mModel, "d"), "label"));

      mXml.startTransaction("label");
      element(mXml, "a").setAttribute("label", "Begin");
      mXml.commitTransaction();
      assertEquals("Begin", mModel.getObjectProperty(object(mModel, "a"), "label"));

      mXml.startTransaction("remove");
      Element b = element(mXml, "b");
      b.getParentNode().removeChild(b);
      mXml.commitTransaction();
      // Removing element b also drops links ab and bc from the diagram.
      assertEquals(set("a", "c", "d", "note", "attachment"), ids(mModel));

      // the diagram edits joined the removal's undo step
      mXml.getUndoManager().undo();
      assertEquals(set("a", "b", "c", "d", "note", "attachment", "ab", "bc"), ids(mModel));

      mXml.startTransaction("root");
      // Changing the root element's id attribute takes note and attachment out of the diagram
      // while the other objects stay.
      mXml.getDocument().getDocumentElement().setAttribute("id", "other");
      mXml.commitTransaction();
      assertEquals(set("a", "b", "c", "d", "ab", "bc"), ids(mModel));

      // a comment's text changing leaves the diagram as it was
      Comment comment = mXml.getDocument().createComment("first");
      mXml.startTransaction("comment");
      element(mXml, "a").appendChild(comment);
      mXml.commitTransaction();
      mXml.startTransaction("comment text");
      comment.setData("second");
      mXml.commitTransaction();
      assertEquals(set("a", "b", "c", "d", "ab", "bc"), ids(mModel));
      return null;
    });
  }

  @Test
  public void xmlSelectionReachesTheDiagram() throws Exception {
    edt(() -> {
      mXml.startTransaction("select");
      mXml.getSelection().add(element(mXml, "a"));
      mXml.getSelection().add(element(mXml, "b"));
      // The document node is added to the selection as well, and the test still expects exactly a
      // and b to be checked as selected.
      mXml.getSelection().add(mXml.getDocument());
      mXml.commitTransaction();
      assertTrue(mEngine.isSelected(object(mModel, "a")));
      assertTrue(mEngine.isSelected(object(mModel, "b")));

      mXml.startTransaction("deselect");
      // Removing a from the XML selection deselects only a; b stays selected.
      mXml.getSelection().remove(element(mXml, "a"));
      mXml.commitTransaction();
      assertFalse(mEngine.isSelected(object(mModel, "a")));
      assertTrue(mEngine.isSelected(object(mModel, "b")));
      return null;
    });
  }

  @Test
  public void validationIssuesShowOnTheDiagram() throws Exception {
    edt(() -> {
      Element a = element(mXml, "a");
      Element detail = mXml.getDocument().createElement("detail");
      mXml.startTransaction("detail");
      // A child element is added to c so that an issue placed on it can be checked against c.
      element(mXml, "c").appendChild(detail);
      mXml.commitTransaction();

      // Two issues target a, one on the element and one on its label attribute, and one targets
      // the detail child of c.
      mXml.getContext().setIssues(new Issue(Severity.WARNING, "A", a),
                                  new Issue(Severity.ERROR, "B", a.getAttributeNode("label")),
                                  new Issue(Severity.INCOMPLETE, "C", detail));
      // Both issues on a collapse into one status class, the error's rather than the warning's,
      // and into one description joining A and B with a semicolon in issue order.
      assertArrayEquals(new String[] { "errorStatus", "statusDescription:A; B" },
                        mEngine.getPseudoClasses(object(mModel, "a")));
      assertArrayEquals(new String[] { "incompleteStatus", "statusDescription:C" },
                        mEngine.getPseudoClasses(object(mModel, "c")));
      // An object with no issues gets null rather than an empty array.
      assertNull(mEngine.getPseudoClasses(object(mModel, "b")));

      // Setting an empty issue list clears the classes from a and c again.
      mXml.getContext().setIssues();
      assertNull(mEngine.getPseudoClasses(object(mModel, "a")));
      assertNull(mEngine.getPseudoClasses(object(mModel, "c")));
      return null;
    });
  }
}
