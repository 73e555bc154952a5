/*
 * Tests CrossReference against the node elements of the sample document, loaded through
 * JDevXmlContext. JUnit builds a new test instance for each test method, so each test starts with
 * a freshly loaded model and an empty cross reference. One test checks that entries resolve in
 * both directions and can be removed from either side. The other detaches an element and checks
 * that clearNonDomSourceElements drops only that element's entry.
 */
package oracle.diagram.sdm.xmlef.adapter.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.ide.model.Node;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The rules of CrossReference: both directions, the Element and Object overloads, and clearing
 * the entries of elements no longer in the document.
 */
public class CrossReferenceTest {
  private final AbstractModel mXml;
  private final CrossReference mCrossReference = new CrossReference();

  public CrossReferenceTest() throws Exception {
    mXml = JDevXmlContext.load(new Node(), new File("example/sample.xml").toURI().toURL())
      .getModel();
  }

  /**
   * Returns the node element at that index, in document order. The sample must hold at least two
   * node elements.
   */
  private Element child(int index) {
    return (Element)mXml.getDocument().getElementsByTagName("node").item(index);
  }

  @Test
  public void entriesResolveBothWaysAndAreRemovedByEitherSide() {
    Element a = child(0);
    Element b = child(1);
    mCrossReference.putEntry(a, "object a");
    mCrossReference.putEntry(b, "object b");

    assertSame("object a", mCrossReference.resolveDiagramObject(a));
    assertSame(a, mCrossReference.resolveSourceElement("object a"));
    assertTrue(mCrossReference.hasEntry(a));
    assertTrue(mCrossReference.hasEntry("object a"));
    // The cast selects the Object overload, so element a is looked up as a diagram object and is
    // not found.
    assertFalse(mCrossReference.hasEntry((Object)a));

    mCrossReference.removeEntry(a);
    assertNull(mCrossReference.resolveSourceElement("object a"));
    mCrossReference.removeEntry((Object)"object b");
    assertFalse(mCrossReference.hasEntry(b));
  }

  @Test
  public void entriesOfElementsOutsideTheDocumentAreCleared() {
    Element a = child(0);
    Element b = child(1);
    // The model is set first, so the clear has a document to check the recorded elements against.
    mCrossReference.setXmlModel(mXml);
    mCrossReference.putEntry(a, "object a");
    mCrossReference.putEntry(b, "object b");
    // Element b leaves the document while a stays, so only b's entry should be cleared.
    b.getParentNode().removeChild(b);

    mCrossReference.clearNonDomSourceElements();
    assertSame("object a", mCrossReference.resolveDiagramObject(a));
    assertFalse(mCrossReference.hasEntry(b));
    assertFalse(mCrossReference.hasEntry("object b"));
  }
}
