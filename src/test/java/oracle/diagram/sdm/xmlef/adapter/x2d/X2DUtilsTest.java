/*
 * Tests X2DUtils on a small temporary document. It holds r with postrequisites 1 and 2, node 1
 * containing property p and naming 3, node 2 naming 3, node 3 naming 4, node 4, diagram property
 * q, and node 5 marked for replacement. Each adapter appends a line to mCalls, so each test
 * asserts the order of refreshes or the IDs left in the diagram model. The tests cover pass order,
 * removal of unrecorded objects, when the cross reference is kept or cleared, removal, the
 * property adapters, and remapping.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.ids;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.ide.model.Node;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The rules of X2DUtils and its workers, with a factory whose adapters follow the document:
 * <code>r</code> is the diagram, <code>n</code> a node object, <code>p</code> a property of its
 * parent's object and <code>q</code> a property of the diagram; <code>then</code> lists the ids of
 * an element's postrequisites; <code>replace</code> makes a node's refresh return a new object.
 */
public class X2DUtilsTest {
  private final XmlContext mContext;
  private final AbstractModel mXml;
  /**
   * Maps each id attribute to its element; every element in the document has a distinct id.
   */
  private final Map<String, Element> mElements = new HashMap<String, Element>();
  private final List<String> mCalls = new ArrayList<String>();
  private final IlvSDMEngine mEngine = new IlvSDMEngine();
  private final IlvSDMModel mModel = mEngine.getModel();
  private final CrossReference mCrossReference = new CrossReference();
  private final X2DAdapterFactory mFactory = new Factory();
  /**
   * While this is null, the document element r stays the overall source element. The third test
   * sets it to element 2 to change the root.
   */
  private Element mOverallSourceElement = null;

  public X2DUtilsTest() throws Exception {
    // The document is written to a temporary file because JDevXmlContext loads from a URL. The
    // file is deleted when the JVM exits.
    File file = File.createTempFile("x2d", ".xml");
    file.deleteOnExit();
    Files.writeString(file.toPath(), "<r id='r' then='1 2'><n id='1' then='3'><p id='p'/></n>"
                      + "<n id='2' then='3'/><n id='3' then='4'/><n id='4'/><q id='q'/>"
                      + "<n id='5' replace='yes'/></r>");
    mContext = JDevXmlContext.load(new Node(), file.toURI().toURL());
    mXml = mContext.getModel();
    NodeList all = mXml.getDocument().getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      mElements.put(((Element)all.item(i)).getAttribute("id"), (Element)all.item(i));
    }
  }

  /**
   * r is refreshed first. Then 1 and 2 are refreshed, in either order, in the next pass. Element
   * 3, named by both 1 and 2, is refreshed only once, followed by 4. That makes five calls.
   * Element 5 is named by nobody, so it never enters the model.
   */
  @Test
  public void postrequisitesAreRefreshedInPassesEachElementOnceAPass() {
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("r"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    assertEquals("refresh r", mCalls.get(0));
    assertEquals(set("refresh 1", "refresh 2"), new TreeSet<String>(mCalls.subList(1, 3)));
    assertEquals(Arrays.asList("refresh 3", "refresh 4"), mCalls.subList(3, 5));
    assertEquals(5, mCalls.size());
    // ids comes from SampleFixture and collects the IDs of the model's objects.
    assertEquals(set("1", "2", "3", "4"), ids(mModel));
  }

  @Test
  public void unrecordedObjectsAreRemovedUnlessTheRefreshFilterKeepsThem() {
    // The filter below rejects only this object. The refresh filter keeps objects that the filter
    // does not accept.
    Object kept = addObject(new IlvDefaultSDMNode("note"), "note");
    Object stale = addObject(new IlvDefaultSDMNode("n"), "stale");
    // This link runs from the stale node to the kept note, so it has no element of its own and
    // ends at an object that is removed.
    Object dangling = addObject(new IlvDefaultSDMLink("link"), "dangling");
    mModel.setFrom(dangling, stale);
    mModel.setTo(dangling, kept);
    // The selection is made so the test can check that a removed object is also deselected.
    mEngine.setSelected(stale, true);
    D2XFilter keepNotes = new D2XFilter() {
      public boolean accept(Object object) {
        return object != kept;
      }

      public boolean accept(Object object, String property) {
        return true;
      }
    };

    X2DUtils.refreshDiagramModel(mContext, mXml, mCrossReference, mFactory, keepNotes, mModel,
                                 mEngine);
    // The stale node and the dangling link are gone, while the rejected note stays alongside the
    // four nodes reached from r.
    assertEquals(set("1", "2", "3", "4", "note"), ids(mModel));
    assertFalse(mEngine.isSelected(stale));

    // With no filter, nothing is protected, so the note is removed too.
    X2DUtils.refreshDiagramModel(mContext, mXml, mCrossReference, mFactory, null, mModel, mEngine);
    assertEquals(set("1", "2", "3", "4"), ids(mModel));
  }

  @Test
  public void crossReferenceIsKeptForTheSameModelAndRootAndClearedOtherwise() {
    // The first refresh records the nodes' objects, and the second refresh is compared against
    // them.
    X2DUtils.refreshDiagramModel(mContext, mXml, mCrossReference, mFactory, null, mModel, mEngine);
    Object one = mCrossReference.resolveDiagramObject(mElements.get("1"));
    Element q = mElements.get("q");
    Element detached = mXml.getDocument().createElement("n");
    mCrossReference.putEntry(q, "q object");
    mCrossReference.putEntry(detached, "detached object");

    // The model and root are the same as before, so entries whose elements are still in the
    // document are kept. That includes the hand-made entry for q. Only the detached element's
    // entry is dropped.
    X2DUtils.refreshDiagramModel(mContext, mXml, mCrossReference, mFactory, null, mModel, mEngine);
    assertSame(one, mCrossReference.resolveDiagramObject(mElements.get("1")));
    assertEquals("q object", mCrossReference.resolveDiagramObject(q));
    assertFalse(mCrossReference.hasEntry(detached));

    // Changing the overall source element makes the next refresh clear the whole cross reference
    // and record the new root.
    mOverallSourceElement = mElements.get("2");
    X2DUtils.refreshDiagramModel(mContext, mXml, mCrossReference, mFactory, null, mModel, mEngine);
    assertFalse(mCrossReference.hasEntry(q));
    assertSame(mElements.get("2"), mCrossReference.getOverallSourceElement());
  }

  @Test
  public void removalRefreshesPostrequisitesStillInTheDocument() {
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("r"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    Element three = mElements.get("3");
    // Element 3 is detached while its object stays in the model, and the call log is cleared so
    // that only the removal's calls remain.
    three.getParentNode().removeChild(three);
    mCalls.clear();

    // Removing 1 also removes the object of 3, whose element is no longer in the document. Of 3's
    // postrequisites, only 4, which is still in the document, is refreshed. Element 2 is not
    // touched.
    X2DUtils.removeFromDiagramModel(mContext, mElements.get("1"), mCrossReference, mFactory,
                                    mModel, mEngine);
    assertNull(object(mModel, "1"));
    assertNull(object(mModel, "3"));
    assertEquals(Arrays.asList("refresh 4"), mCalls);
  }

  /**
   * ObjectProperty uses the parent element as its base element, and OverallProperty has no base
   * elements at all.
   */
  @Test
  public void propertyAdaptersOfBothKindsAreServedByTheirWorkers() {
    // a property of an element with no diagram object yet refreshes no object
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("p"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    // With no object for 1, nothing is recorded for p itself. Only its postrequisite 4 runs,
    // through createDiagramObject.
    assertEquals(Arrays.asList("refresh 4"), mCalls);
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("1"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    mCalls.clear();
    // The expected log reads: refreshing p records it against object 1 and then refreshes 4;
    // refreshing q records q. Removing p or q records the property call again, with no
    // postrequisite refresh.
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("p"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    X2DUtils.refreshInDiagramModel(mContext, mElements.get("q"), mCrossReference, mFactory, mModel,
                                   mEngine, null);
    X2DUtils.removeFromDiagramModel(mContext, mElements.get("p"), mCrossReference, mFactory, mModel,
                                    mEngine);
    X2DUtils.removeFromDiagramModel(mContext, mElements.get("q"), mCrossReference, mFactory, mModel,
                                    mEngine);
    assertEquals(Arrays.asList("property p of 1", "refresh 4", "diagram property q",
                               "property p of 1", "diagram property q"), mCalls);
  }

  /**
   * The first refresh creates the object through createDiagramObject. The second refresh calls
   * refreshDiagramObject, which returns a new node for an element with a replace attribute.
   */
  @Test
  public void anAdapterWhoseRefreshReturnsAnotherObjectRemapsIt() {
    Element five = mElements.get("5");
    X2DUtils.refreshInDiagramModel(mContext, five, mCrossReference, mFactory, mModel, mEngine, null);
    Object first = mCrossReference.resolveDiagramObject(five);
    X2DUtils.refreshInDiagramModel(mContext, five, mCrossReference, mFactory, mModel, mEngine, null);
    Object second = mCrossReference.resolveDiagramObject(five);
    // The cross reference must drop the old object and map element 5 to the returned one.
    assertTrue(first != second);
    assertFalse(mCrossReference.hasEntry(first));
    assertSame(five, mCrossReference.resolveSourceElement(second));
  }

  /**
   * Adds an object to the model with no parent, and with the ID set first so that lookups by ID
   * can find it.
   */
  private Object addObject(Object object, String id) {
    mModel.setID(object, id);
    mModel.addObject(object, null, null);
    return object;
  }

  /**
   * Reads the then attribute as space-separated ids, in attribute order.
   */
  private Set<Element> then(Element element) {
    Set<Element> elements = new LinkedHashSet<Element>();
    for (String id : element.getAttribute("then").split(" ")) {
      // An element without then yields a single empty token, which is skipped, so the result is an
      // empty set.
      if (!id.isEmpty()) {
        elements.add(mElements.get(id));
      }
    }
    return elements;
  }

  private class Factory implements X2DAdapterFactory {
    public Element getOverallSourceElement(XmlContext context) {
      return mOverallSourceElement;
    }

    /**
     * A new adapter is built for every resolve, so the adapters keep no state of their own. They
     * share only the test's fields.
     */
    public X2DAdapter resolveAdapter(XmlContext context, Element element) {
      switch (element.getTagName()) {
        case "r":
          return new Overall();
        case "n":
          return new NodeObject();
        case "p":
          return new ObjectProperty();
        case "q":
          return new OverallProperty();
        default:
          return new NoOpAdapter();
      }
    }
  }

  /**
   * The root adapter records its refresh and names its postrequisites through then.
   */
  private class Overall implements OverallDiagramAdapter {
    public void refreshDiagramModel(XmlContext xmlContext, Element overallElement,
                                    IlvSDMModel diagramModel, IlvSDMEngine diagramEngine) {
      mCalls.add("refresh " + overallElement.getAttribute("id"));
    }

    public Set<Element> getPropertyElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.emptySet();
    }

    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return then(sourceElement);
    }
  }

  private class NodeObject implements DiagramObjectAdapter {
    /**
     * The object is found by ID through SampleFixture.object; there is at most one such object.
     */
    public Set<Object> findDiagramObjects(XmlContext xmlContext, Element sourceElement,
                                          IlvSDMModel diagramModel, IlvSDMEngine diagramEngine) {
      Object found = object(diagramModel, sourceElement.getAttribute("id"));
      return (found == null) ? Collections.emptySet() : Collections.singleton(found);
    }

    /**
     * Creation logs the same "refresh" line as a refresh, so the expected lists count both as one
     * refresh.
     */
    public Object createDiagramObject(XmlContext xmlContext, Element sourceElement,
                                      IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                      IlvPoint dropLocation) {
      mCalls.add("refresh " + sourceElement.getAttribute("id"));
      return addObject(new IlvDefaultSDMNode("n"), sourceElement.getAttribute("id"));
    }

    public Object refreshDiagramObject(XmlContext xmlContext, Element sourceElement,
                                       IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                       Object diagramObject) {
      mCalls.add("refresh " + sourceElement.getAttribute("id"));
      // Only element 5 carries replace, and it gets a new, unadded node on every refresh.
      if (sourceElement.hasAttribute("replace")) {
        return new IlvDefaultSDMNode("n");
      }
      return diagramObject;
    }

    public Set<Element> getPropertyElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.emptySet();
    }

    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return then(sourceElement);
    }
  }

  private class ObjectProperty implements DiagramObjectPropertyAdapter {
    public void refreshPropertyInDiagramObject(XmlContext xmlContext, Element baseElement,
                                               Element sourceElement, IlvSDMModel diagramModel,
                                               IlvSDMEngine diagramEngine, Object diagramObject) {
      mCalls.add("property " + sourceElement.getAttribute("id") + " of "
                 + diagramModel.getID(diagramObject));
    }

    /**
     * The base element is the parent element, so p's base is node 1.
     */
    public Set<Element> getBaseElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.singleton((Element)sourceElement.getParentNode());
    }

    /**
     * Element 4 is always returned, which is why refreshing p also refreshes 4.
     */
    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return Collections.singleton(mElements.get("4"));
    }
  }

  private class OverallProperty implements OverallDiagramPropertyAdapter {
    public void refreshPropertyInDiagramModel(XmlContext xmlContext, Element baseElement,
                                              IlvSDMModel diagramModel,
                                              IlvSDMEngine diagramEngine) {
      mCalls.add("diagram property " + baseElement.getAttribute("id"));
    }

    /**
     * An empty base set leaves the worker to refresh the diagram property without a base element
     * from this adapter.
     */
    public Set<Element> getBaseElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.emptySet();
    }

    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return Collections.emptySet();
    }
  }
}
