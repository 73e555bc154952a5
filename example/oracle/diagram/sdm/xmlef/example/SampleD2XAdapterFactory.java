/*
 * Carries changes made on the diagram into the sample's XML document. resolveAdapter returns one
 * of three shared adapters, chosen by the diagram object's tag, with null standing for the
 * background. The node and link adapters add, remove and update child elements of the document
 * element, and they keep the cross reference between each element and its diagram object. Later
 * removals, label changes, selections and cursor moves all find their element through that cross
 * reference. The link adapter reuses the node adapter's steps and only fills in writeEnds, which
 * the node adapter leaves empty, to store the from and to IDs.
 */
package oracle.diagram.sdm.xmlef.example;

import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.FROM;
import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.ID;
import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.LABEL;
import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.LINK;
import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.NODE;
import static oracle.diagram.sdm.xmlef.example.SampleX2DAdapterFactory.TO;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvSDMNode;

import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.BaseNodeAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.BaseOverallDiagramAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * D->X adapters of the sample: the background stands for the document element; node and link
 * objects get <code>node</code> and <code>link</code> elements in the document element. Notes and
 * attachments get no adapter.
 */
public class SampleD2XAdapterFactory implements D2XAdapterFactory {
  /**
   * @return the adapter for the object's tag, or null
   */
  public D2XAdapter resolveAdapter(Object diagramObject) {
    // A null object stands for the diagram background, so the overall adapter is returned. Any
    // other object is cast to IlvSDMNode below, and the cast throws if the object is not one.
    if (diagramObject == null) {
      return mDiagramAdapter;
    }
    // Only the tags "node" and "link" get an adapter. Every other tag, a note for example, gets
    // null, so the XML is not changed for it.
    switch (((IlvSDMNode)diagramObject).getTag()) {
      case NODE:
        return mNodeAdapter;
      case LINK:
        return mLinkAdapter;
      default:
        return null;
    }
  }

  /**
   * Selects or deselects the element in the XML model.
   */
  private static void select(AbstractModel xmlModel, Element element, boolean selected) {
    // An element that could not be resolved is null, and the selection is then left unchanged.
    if (element != null) {
      if (selected) {
        xmlModel.getSelection().add(element);
      } else {
        xmlModel.getSelection().remove(element);
      }
    }
  }

  /**
   * Sets the XML model's cursor location inside the element.
   */
  private static void moveCursor(AbstractModel xmlModel, Element element) {
    if (element != null) {
      // The cursor is placed inside the element, as a DomPositionFactory position, and not before
      // or after it.
      xmlModel.setCursorLocation(DomPositionFactory.inside(element));
    }
  }

  /**
   * The background: the document element.
   */
  private static class DiagramAdapter extends BaseOverallDiagramAdapter {
    public void selectionChanged(IlvSDMEngine diagramEngine, Object diagramObject,
                                 boolean selected, CrossReference crossReference,
                                 XmlContext xmlContext, AbstractModel xmlModel) {
      select(xmlModel, getSourceElement(diagramObject, crossReference, xmlContext, xmlModel),
             selected);
    }

    public void cursorLocationChanged(IlvSDMEngine diagramEngine, Object diagramObject,
                                      CrossReference crossReference, XmlContext xmlContext,
                                      AbstractModel xmlModel) {
      moveCursor(xmlModel, getSourceElement(diagramObject, crossReference, xmlContext, xmlModel));
    }

    public Element getSourceElement(Object diagramObject, CrossReference crossReference,
                                    XmlContext xmlContext, AbstractModel xmlModel) {
      // The background always resolves to the document element, whatever the object or the cross
      // reference holds.
      return xmlModel.getDocument().getDocumentElement();
    }
  }

  /**
   * A node object: its element carries its ID and label.
   */
  private static class NodeAdapter extends BaseNodeAdapter {
    public void objectAdded(IlvSDMModel diagramModel, Object diagramObject,
                            CrossReference crossReference, XmlContext xmlContext,
                            AbstractModel xmlModel) {
      Document document = xmlModel.getDocument();
      String tag = ((IlvSDMNode)diagramObject).getTag();
      String id = diagramModel.getID(diagramObject);
      // When the object has no ID, the code picks the tag followed by the smallest positive number
      // that no element in the document uses as its id. For example, with node1 and node2 present,
      // the loop tries node1, then node2, then node3, and stops at node3. The ID is then written
      // back to the diagram model, so both sides hold the same ID.
      if (id == null || id.isEmpty()) {
        int number = 1;
        // Each probe scans the whole document, so picking an ID costs one scan per number already
        // in use.
        while (findElement(document, tag + number) != null) {
          number++;
        }
        id = tag + number;
        diagramModel.setID(diagramObject, id);
      }
      // The element's name is the diagram tag itself, so it is either node or link.
      Element element = document.createElement(tag);
      element.setAttribute(ID, id);
      // The label is written only when the model has one, and it is stored through toString.
      Object label = diagramModel.getObjectProperty(diagramObject, LABEL);
      if (label != null) {
        element.setAttribute(LABEL, label.toString());
      }
      // The ends are written before the element is attached. For a node this does nothing; for a
      // link it sets from and to.
      writeEnds(diagramModel, diagramObject, element);
      // New elements always go last among the document element's children.
      document.getDocumentElement().appendChild(element);
      // The other methods of this adapter find the element only through this entry. Without it,
      // they would do nothing for this object.
      crossReference.putEntry(element, diagramObject);
    }

    public void objectRemoved(IlvSDMModel diagramModel, Object diagramObject,
                              CrossReference crossReference, XmlContext xmlContext,
                              AbstractModel xmlModel) {
      Element element = crossReference.resolveSourceElement(diagramObject);
      if (element != null) {
        // The element is detached from its parent. Its entry is then removed, so the cross
        // reference keeps no element that has left the document.
        element.getParentNode().removeChild(element);
        crossReference.removeEntry(element);
      }
    }

    public void propertyChanged(IlvSDMModel diagramModel, Object diagramObject, String property,
                                Object oldValue, Object newValue, CrossReference crossReference,
                                XmlContext xmlContext, AbstractModel xmlModel) {
      Element element = crossReference.resolveSourceElement(diagramObject);
      // Only the label property is mirrored into the XML; all other properties are ignored. A null
      // new value is written as the text "null".
      if (element != null && LABEL.equals(property)) {
        element.setAttribute(LABEL, String.valueOf(newValue));
      }
    }

    public void selectionChanged(IlvSDMEngine diagramEngine, Object diagramObject,
                                 boolean selected, CrossReference crossReference,
                                 XmlContext xmlContext, AbstractModel xmlModel) {
      select(xmlModel, getSourceElement(diagramObject, crossReference, xmlContext, xmlModel),
             selected);
    }

    public void cursorLocationChanged(IlvSDMEngine diagramEngine, Object diagramObject,
                                      CrossReference crossReference, XmlContext xmlContext,
                                      AbstractModel xmlModel) {
      moveCursor(xmlModel, getSourceElement(diagramObject, crossReference, xmlContext, xmlModel));
    }

    public Element getSourceElement(Object diagramObject, CrossReference crossReference,
                                    XmlContext xmlContext, AbstractModel xmlModel) {
      // This resolves to null for an object that objectAdded never recorded, or whose entry has
      // since been removed.
      return crossReference.resolveSourceElement(diagramObject);
    }

    /**
     * Writes a link's ends as the IDs of its end objects; a node has none.
     */
    void writeEnds(IlvSDMModel diagramModel, Object diagramObject, Element element) {
    }

    /**
     * @return the element with the ID, or null
     */
    private static Element findElement(Document document, String id) {
      // getElementsByTagName("*") walks every element in document order, including the document
      // element. The first element whose id matches is returned.
      NodeList all = document.getElementsByTagName("*");
      for (int i = 0; i < all.getLength(); i++) {
        if (id.equals(((Element)all.item(i)).getAttribute(ID))) {
          return (Element)all.item(i);
        }
      }
      return null;
    }
  }

  /**
   * A link object: its element carries its ends too.
   */
  private static class LinkAdapter extends NodeAdapter {
    /**
     * A source change rewrites both ends from the model's current from and to values, not only the
     * source.
     */
    @Override
    public void linkSourceChanged(IlvSDMModel diagramModel, Object diagramObject,
                                  CrossReference crossReference, XmlContext xmlContext,
                                  AbstractModel xmlModel) {
      Element element = crossReference.resolveSourceElement(diagramObject);
      if (element != null) {
        writeEnds(diagramModel, diagramObject, element);
      }
    }

    @Override
    public void linkDestinationChanged(IlvSDMModel diagramModel, Object diagramObject,
                                       CrossReference crossReference, XmlContext xmlContext,
                                       AbstractModel xmlModel) {
      // A destination change is handled exactly as a source change, since writeEnds rewrites both
      // attributes.
      linkSourceChanged(diagramModel, diagramObject, crossReference, xmlContext, xmlModel);
    }

    @Override
    void writeEnds(IlvSDMModel diagramModel, Object diagramObject, Element element) {
      // An end that is null leaves its attribute as it is.
      Object from = diagramModel.getFrom(diagramObject);
      Object to = diagramModel.getTo(diagramObject);
      if (from != null) {
        // Each end is stored as the ID of its end object. For nodes added through objectAdded,
        // that ID equals the id attribute of the node's element.
        element.setAttribute(FROM, diagramModel.getID(from));
      }
      if (to != null) {
        element.setAttribute(TO, diagramModel.getID(to));
      }
    }
  }

  /**
   * There is one instance of each adapter per factory, shared by all calls. The adapters hold no
   * fields, and all their state comes from the arguments.
   */
  private final D2XAdapter mDiagramAdapter = new DiagramAdapter();
  private final D2XAdapter mNodeAdapter = new NodeAdapter();
  private final D2XAdapter mLinkAdapter = new LinkAdapter();
}
