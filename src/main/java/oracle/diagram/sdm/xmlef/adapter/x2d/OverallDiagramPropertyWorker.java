/*
 * Applies a property of the overall diagram to the diagram model. Unlike the per-object property
 * worker, it neither asks for base elements nor consults the cross reference; the source element
 * itself is handed to the adapter as the base element. Refresh and removal run the same model
 * refresh. PropertyWorker then returns the postrequisite elements on refresh and an empty set on
 * removal.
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
 * of overall diagram properties.  Property workers refresh the diagram model
 * from the property source element.
 *
 * @see OverallDiagramWorker
 */
class OverallDiagramPropertyWorker extends PropertyWorker
{
  OverallDiagramPropertyWorker()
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
    // The cast requires an OverallDiagramPropertyAdapter, or it throws ClassCastException.
    OverallDiagramPropertyAdapter specificAdapter = (OverallDiagramPropertyAdapter)adapter;
    
    // The property source element is passed in the base-element position, so the adapter reads the
    // property directly from it.
    specificAdapter.refreshPropertyInDiagramModel(xmlContext,
                                                  sourceElement,
                                                  diagramModel,
                                                  diagramEngine);
    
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
    // Removal performs the same refresh as refresh does, because this adapter has no separate call
    // for removing a property.
    OverallDiagramPropertyAdapter specificAdapter = (OverallDiagramPropertyAdapter)adapter;
    
    specificAdapter.refreshPropertyInDiagramModel(xmlContext,
                                                  sourceElement,
                                                  diagramModel,
                                                  diagramEngine);
    
    // PropertyWorker returns an empty set here, so removing an overall property yields no
    // postrequisite elements.
    return super.removeFromDiagramModel(adapter,
                                        xmlContext,
                                        sourceElement,
                                        crossReference,
                                        diagramModel,
                                        diagramEngine);
  }
}
