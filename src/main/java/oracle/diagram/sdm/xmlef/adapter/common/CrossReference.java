package oracle.diagram.sdm.xmlef.adapter.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Element;

/**
 * Maintains correlated references between source elements and diagram objects.
 */
public class CrossReference
{
  /**
   * Constructs an empty CrossReference.
   */
  public CrossReference()
  {
  }
  
  /**
   * Returns the XML model the cross reference is linked to.
   * 
   * @return xml model
   */
  public AbstractModel getXmlModel()
  {
    return mXmlModel;
  }
  
  /**
   * Sets the XML model the cross reference is linked to.
   * 
   * @param xmlModel xml model
   */
  public void setXmlModel(AbstractModel xmlModel)
  {
    mXmlModel = xmlModel;
  }
  
  /**
   * Returns the overall source element reference (if any).
   * 
   * @return overall source element
   */
  public Element getOverallSourceElement()
  {
    return mOverallSourceElement;
  }
  
  /**
   * Sets or clears the overall source element reference.
   * 
   * @param overallSourceElement overall source element (or null to clear)
   */
  public void setOverallSourceElement(Element overallSourceElement)
  {
    mOverallSourceElement = overallSourceElement;
  }
  
  /**
   * Looks up a source element (if any) that corresponds with the diagram
   * object.
   * 
   * @param diagramObject diagram object
   * @return corresponding (or null if not found)
   */
  public Element resolveSourceElement(Object diagramObject)
  {
    return diagramToSource.get(diagramObject);
  }
  
  /**
   * Looks up a diagram object (if any) that corresponds with the source
   * element.
   * 
   * @param sourceElement source element
   * @return diagram object (or null if not found)
   */
  public Object resolveDiagramObject(Element sourceElement)
  {
    return sourceToDiagram.get(sourceElement);
  }
  
  /**
   * Records a correlated reference between a source element and a diagram
   * object.
   * 
   * @param sourceElement source element
   * @param diagramObject diagram object
   */
  public void putEntry(Element sourceElement, Object diagramObject)
  {
    // Both directions are written so that either side can be resolved to the other.
    sourceToDiagram.put(sourceElement, diagramObject);
    diagramToSource.put(diagramObject, sourceElement);
  }
  
  /**
   * Checks whether the xref has a recorded reference to the source element.
   * 
   * @param sourceElement source element
   * @return true if exists
   */
  public boolean hasEntry(Element sourceElement)
  {
    // The overload is picked by static type: an Element argument always checks the source side, so
    // cast to Object to check the diagram side.
    return sourceToDiagram.containsKey(sourceElement);
  }
  
  /**
   * Checks whether the xref has a recorded reference to the diagram object.
   * 
   * @param diagramObject diagram object
   * @return true if exists
   */
  public boolean hasEntry(Object diagramObject)
  {
    return diagramToSource.containsKey(diagramObject);
  }
  
  /**
   * Removes a recorded reference given the source element.
   * 
   * @param sourceElement source element
   */
  public void removeEntry(Element sourceElement)
  {
    // HashMap.remove returns null when the key is absent, and then the diagram-side map is left
    // alone.
    Object diagramObject = sourceToDiagram.remove(sourceElement);
    if (diagramObject != null)
    {
      diagramToSource.remove(diagramObject);
    }
  }
  
  /**
   * Removes a recorded reference given the diagram object.
   * 
   * @param diagramObject diagram object
   */
  public void removeEntry(Object diagramObject)
  {
    Element sourceElement = diagramToSource.remove(diagramObject);
    if (sourceElement != null)
    {
      sourceToDiagram.remove(sourceElement);
    }
  }
  
  /**
   * Removes all recorded references the target xml model no longer recognizes
   * as part of its document hierarchy.
   */
  public void clearNonDomSourceElements()
  {
    // Stale elements are collected first because removeEntry changes sourceToDiagram, and removing
    // while iterating its key set would throw ConcurrentModificationException.
    Set<Element> sourceElements = sourceToDiagram.keySet();
    Set<Element> nonDomSourceElements = new HashSet<Element>();
    for (Element sourceElement : sourceElements)
    {
      // Requires setXmlModel to have been called; with no model this throws NullPointerException.
      if (!mXmlModel.isInModelDocumentHierarchy(sourceElement))
      {
        nonDomSourceElements.add(sourceElement);
      }
    }
    for (Element nonDomSourceElement : nonDomSourceElements)
    {
      removeEntry(nonDomSourceElement);
    }
  }
  
  /**
   * Removes all correlated references.
   */
  public void clear()
  {
    // The XML model and overall source element are kept.
    sourceToDiagram.clear();
    diagramToSource.clear();
  }
  
  private AbstractModel mXmlModel = null;
  private Element mOverallSourceElement = null;
  
  /**
   * Keys are matched by equals and hashCode; each map mirrors the other.
   */
  private Map<Element, Object> sourceToDiagram = new HashMap<Element, Object>();
  private Map<Object, Element> diagramToSource = new HashMap<Object, Element>();
}
