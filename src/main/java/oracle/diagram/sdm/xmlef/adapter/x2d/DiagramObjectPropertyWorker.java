/*
 * Maps a property source element to the diagram objects it affects and has the property adapter
 * refresh each one. The adapter names the property's base elements, and the cross reference turns
 * each base element into its diagram object. Only base elements that are already mapped get
 * refreshed, and the PropertyWorker base then decides the returned set. Refresh and removal update
 * the affected objects the same way, since the adapter offers only a refresh call. Removal then
 * returns an empty set, while refresh returns the adapter's postrequisite elements.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

import org.w3c.dom.Element;

/**
 * Extends methods calling relevant adapter methods during X2D synchronization
 * of diagram object properties.  Property workers refresh the object's
 * containing diagram object for every base element found.
 *
 * @see DiagramObjectWorker
 */
class DiagramObjectPropertyWorker extends PropertyWorker
{
  DiagramObjectPropertyWorker()
  {
  }

  /**
   * {@inheritDoc}
   */
  public Set<Element> refreshInDiagramModel(X2DAdapter adapter,
                                            XmlContext xmlContext,
                                            Element sourceElement,
                                            CrossReference crossReference,
                                            IlvSDMModel diagramModel,
                                            IlvSDMEngine diagramEngine,
                                            DiagramObjectTally diagramObjectTally)
  {
    // The adapter must be a DiagramObjectPropertyAdapter, or the cast throws ClassCastException.
    DiagramObjectPropertyAdapter specificAdapter = (DiagramObjectPropertyAdapter)adapter;
    Set<Element> baseElements = specificAdapter.getBaseElements(xmlContext,
                                                                sourceElement);
    
    for (Element baseElement : baseElements)
    {
      // The lookup goes through the cross reference, so a base element only resolves to a diagram
      // object once it has been mapped; base elements not yet mapped are skipped, as on removal.
      Object diagramObject = crossReference.resolveDiagramObject(baseElement);
      if (diagramObject != null)
      {
        // The adapter receives both the base element and the property source element. For example,
        // with three base elements of which two are mapped, it is called twice, each time with the
        // same source element and a different diagram object.
        specificAdapter.refreshPropertyInDiagramObject(xmlContext,
                                                       baseElement,
                                                       sourceElement,
                                                       diagramModel,
                                                       diagramEngine,
                                                       diagramObject);
      }
    }
    
    // Called after the loop, so the postrequisite elements are collected only once the affected
    // diagram objects have been refreshed.
    return super.refreshInDiagramModel(adapter,
                                       xmlContext,
                                       sourceElement,
                                       crossReference,
                                       diagramModel,
                                       diagramEngine,
                                       diagramObjectTally);
  }

  /**
   * {@inheritDoc}
   */
  public Set<Element> removeFromDiagramModel(X2DAdapter adapter,
                                             XmlContext xmlContext,
                                             Element sourceElement,
                                             CrossReference crossReference,
                                             IlvSDMModel diagramModel,
                                             IlvSDMEngine diagramEngine)
  {
    DiagramObjectPropertyAdapter specificAdapter = (DiagramObjectPropertyAdapter)adapter;
    Set<Element> baseElements = specificAdapter.getBaseElements(xmlContext,
                                                                sourceElement);
    
    // On removal a null set of base elements is tolerated and simply skips the refresh step.
    if (baseElements != null)
    {
      for (Element baseElement : baseElements)
      {
        Object diagramObject = crossReference.resolveDiagramObject(baseElement);
        if (diagramObject != null)
        {
          // The diagram object is refreshed, not removed. Deleting diagram objects is left to
          // DiagramObjectWorker, so removing a property only updates the objects its base elements
          // map to.
          specificAdapter.refreshPropertyInDiagramObject(xmlContext,
                                                         baseElement,
                                                         sourceElement,
                                                         diagramModel,
                                                         diagramEngine,
                                                         diagramObject);
        }
      }
    }
    
    // PropertyWorker returns an empty set on removal, so this method never yields postrequisite
    // elements.
    return super.removeFromDiagramModel(adapter,
                                        xmlContext,
                                        sourceElement,
                                        crossReference,
                                        diagramModel,
                                        diagramEngine);
  }
}
