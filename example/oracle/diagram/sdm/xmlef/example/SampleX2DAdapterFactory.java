package oracle.diagram.sdm.xmlef.example;

import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.x2d.DiagramObjectAdapter;
import oracle.diagram.sdm.xmlef.adapter.x2d.NoOpAdapter;
import oracle.diagram.sdm.xmlef.adapter.x2d.OverallDiagramAdapter;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapter;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * X->D adapters of the sample: the document element is the diagram, each <code>node</code> element
 * a node and each <code>link</code> element a link between the nodes its <code>from</code> and
 * <code>to</code> name.
 */
public class SampleX2DAdapterFactory implements X2DAdapterFactory {
  /**
   * @return null: the document element is the overall source element
   */
  public Element getOverallSourceElement(XmlContext context) {
    return null;
  }

  /**
   * @return the adapter for the element's tag
   */
  public X2DAdapter resolveAdapter(XmlContext context, Element sourceElement) {
    switch (sourceElement.getTagName()) {
      case "diagram":
        return mDiagramAdapter;
      case "node":
        return mNodeAdapter;
      case "link":
        return mLinkAdapter;
      default:
        return mNoOpAdapter;
    }
  }

  /**
   * @return the model's objects with the tag and the ID
   */
  static Set<Object> findObjects(IlvSDMModel diagramModel, String tag, String id) {
    Set<Object> objects = new LinkedHashSet<Object>();
    Enumeration all = diagramModel.getObjects();
    while (all.hasMoreElements()) {
      Object object = all.nextElement();
      if (tag.equals(((IlvSDMNode)object).getTag()) && id.equals(diagramModel.getID(object))) {
        objects.add(object);
      }
    }
    return objects;
  }

  /**
   * @return the first node object with the ID, or null
   */
  private static Object findNode(IlvSDMModel diagramModel, String id) {
    Set<Object> nodes = findObjects(diagramModel, NODE, id);
    return nodes.isEmpty() ? null : nodes.iterator().next();
  }

  /**
   * @return the node objects a link element's <code>from</code> and <code>to</code> name, or null
   *         when either has none
   */
  private static Object[] findEnds(IlvSDMModel diagramModel, Element link) {
    Object from = findNode(diagramModel, link.getAttribute(FROM));
    Object to = findNode(diagramModel, link.getAttribute(TO));
    return (from == null || to == null) ? null : new Object[] { from, to };
  }

  /**
   * @return the element's children with the tag
   */
  private static Set<Element> childElements(Node parent, String tag) {
    Set<Element> elements = new LinkedHashSet<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && tag.equals(((Element)child).getTagName())) {
        elements.add((Element)child);
      }
    }
    return elements;
  }

  /**
   * The diagram: nothing to set up; its nodes follow.
   */
  private static class DiagramAdapter implements OverallDiagramAdapter {
    public void refreshDiagramModel(XmlContext xmlContext, Element overallElement,
                                    IlvSDMModel diagramModel, IlvSDMEngine diagramEngine) {
    }

    public Set<Element> getPropertyElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.emptySet();
    }

    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return childElements(sourceElement, NODE);
    }
  }

  /**
   * A node, found by its ID, placed at the drop location when made by a drop; the links that
   * start or end at it follow.
   */
  private static class NodeAdapter implements DiagramObjectAdapter {
    public Set<Object> findDiagramObjects(XmlContext xmlContext, Element sourceElement,
                                          IlvSDMModel diagramModel, IlvSDMEngine diagramEngine) {
      return findObjects(diagramModel, sourceElement.getTagName(), sourceElement.getAttribute(ID));
    }

    public Object createDiagramObject(XmlContext xmlContext, Element sourceElement,
                                      IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                      IlvPoint dropLocation) {
      Object node = new IlvDefaultSDMNode(NODE);
      diagramModel.setID(node, sourceElement.getAttribute(ID));
      if (dropLocation != null) {
        diagramModel.setObjectProperty(node, "x", dropLocation.getX());
        diagramModel.setObjectProperty(node, "y", dropLocation.getY());
      }
      diagramModel.addObject(node, null, null);
      return refreshDiagramObject(xmlContext, sourceElement, diagramModel, diagramEngine, node);
    }

    public Object refreshDiagramObject(XmlContext xmlContext, Element sourceElement,
                                       IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                       Object diagramObject) {
      diagramModel.setObjectProperty(diagramObject, LABEL, sourceElement.getAttribute(LABEL));
      return diagramObject;
    }

    public Set<Element> getPropertyElements(XmlContext xmlContext, Element sourceElement) {
      return Collections.emptySet();
    }

    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      String id = sourceElement.getAttribute(ID);
      Set<Element> links = new LinkedHashSet<Element>();
      NodeList all = sourceElement.getOwnerDocument().getElementsByTagName(LINK);
      for (int i = 0; i < all.getLength(); i++) {
        Element link = (Element)all.item(i);
        if (id.equals(link.getAttribute(FROM)) || id.equals(link.getAttribute(TO))) {
          links.add(link);
        }
      }
      return links;
    }
  }

  /**
   * A link between the node objects its <code>from</code> and <code>to</code> name; without
   * both it is not in the diagram.
   */
  private static class LinkAdapter extends NodeAdapter {
    @Override
    public Object createDiagramObject(XmlContext xmlContext, Element sourceElement,
                                      IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                      IlvPoint dropLocation) {
      Object[] ends = findEnds(diagramModel, sourceElement);
      if (ends == null) {
        return null;
      }
      Object link = new IlvDefaultSDMLink(LINK);
      diagramModel.setID(link, sourceElement.getAttribute(ID));
      diagramModel.setFrom(link, ends[0]);
      diagramModel.setTo(link, ends[1]);
      diagramModel.addObject(link, null, null);
      return link;
    }

    @Override
    public Object refreshDiagramObject(XmlContext xmlContext, Element sourceElement,
                                       IlvSDMModel diagramModel, IlvSDMEngine diagramEngine,
                                       Object diagramObject) {
      Object[] ends = findEnds(diagramModel, sourceElement);
      if (ends == null) {
        diagramModel.removeObject(diagramObject);
        return null;
      }
      if (diagramModel.getFrom(diagramObject) != ends[0]) {
        diagramModel.setFrom(diagramObject, ends[0]);
      }
      if (diagramModel.getTo(diagramObject) != ends[1]) {
        diagramModel.setTo(diagramObject, ends[1]);
      }
      return diagramObject;
    }

    @Override
    public Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement) {
      return Collections.emptySet();
    }
  }

  // the vocabulary of the sample's XML, shared with SampleD2XAdapterFactory
  static final String NODE = "node";
  static final String LINK = "link";
  static final String ID = "id";
  static final String LABEL = "label";
  static final String FROM = "from";
  static final String TO = "to";

  private final X2DAdapter mDiagramAdapter = new DiagramAdapter();
  private final X2DAdapter mNodeAdapter = new NodeAdapter();
  private final X2DAdapter mLinkAdapter = new LinkAdapter();
  private final X2DAdapter mNoOpAdapter = new NoOpAdapter();
}
