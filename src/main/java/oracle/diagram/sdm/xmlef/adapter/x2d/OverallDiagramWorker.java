/*
 * Synchronizes the diagram model as a whole from the overall diagram source element. Both refresh
 * and removal ask the adapter to refresh the diagram model from that element, and removal also
 * clears the overall source element held by the cross reference. Neither path touches individual
 * diagram objects, and both return the adapter's postrequisite elements via BaseWorker.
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
 * of top-level diagram model.
 *
 * @see BaseWorker
 */
class OverallDiagramWorker extends BaseWorker
{
  OverallDiagramWorker()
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
    OverallDiagramAdapter specificAdapter = (OverallDiagramAdapter)adapter;
    
    // The cross reference is not updated on refresh; this worker never sets the overall source
    // element, it only clears it on removal.
    specificAdapter.refreshDiagramModel(xmlContext,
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
    OverallDiagramAdapter specificAdapter = (OverallDiagramAdapter)adapter;
    
    // Removal also refreshes the model from the element being removed, rather than clearing the
    // model.
    specificAdapter.refreshDiagramModel(xmlContext,
                                        sourceElement,
                                        diagramModel,
                                        diagramEngine);
    
    // Only the overall element reference is cleared; the object mappings in the cross reference
    // are left as they are.
    crossReference.setOverallSourceElement(null);
    
    // BaseWorker still returns the adapter's postrequisites, so elements that follow from the
    // overall element are returned after its removal as well.
    return super.removeFromDiagramModel(adapter,
                                        xmlContext,
                                        sourceElement,
                                        crossReference,
                                        diagramModel,
                                        diagramEngine);
  }
}
