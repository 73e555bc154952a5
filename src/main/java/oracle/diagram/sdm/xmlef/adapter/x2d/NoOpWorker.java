/*
 * Implements both synchronization calls as doing nothing. No adapter is called, the diagram model
 * and cross reference are left unchanged, and an empty set of postrequisite elements is returned,
 * so no further elements follow from the source element.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Collections;
import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

import org.w3c.dom.Element;

/**
 * Implementation of a {@link X2DWorker} that does nothing.
 */
class NoOpWorker implements X2DWorker
{
  /**
   * Constructs a new worker.
   */
  NoOpWorker()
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
    // Collections.emptySet is immutable, so a caller that tries to add to the returned set gets
    // UnsupportedOperationException.
    return Collections.<Element>emptySet();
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
    // Removal likewise changes nothing and returns the shared empty set.
    return Collections.<Element>emptySet();
  }
}
