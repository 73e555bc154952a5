/*
 * Supplies the shared final step of X2D synchronization for diagram-model and diagram-object
 * adapters: both refresh and removal ask the adapter for its postrequisite elements for the source
 * element and return that set unchanged. The cross reference, diagram model, engine and tally are
 * accepted but not used here. Subclasses do their own diagram work first and call these methods
 * last, so their return value comes from here.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

import org.w3c.dom.Element;

/**
 * Worker class calling relevant adapter implementation methods during
 * X2D (source elements modifying diagram objects in the diagram model)
 * synchronization; returns the adapter's postrequisite elements.
 *
 * @see BaseAdapter
 */
class BaseWorker implements X2DWorker
{
  BaseWorker()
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
    // The cast requires the adapter to be a BaseAdapter; any other X2DAdapter makes it throw
    // ClassCastException.
    BaseAdapter specificAdapter = (BaseAdapter)adapter;
    return specificAdapter.getPostrequisiteElements(xmlContext, sourceElement);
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
    // Removal yields the same postrequisites as refresh, so elements that follow from a removed
    // source element are still returned.
    BaseAdapter specificAdapter = (BaseAdapter)adapter;
    return specificAdapter.getPostrequisiteElements(xmlContext, sourceElement);
  }
}
