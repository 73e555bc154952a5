/*
 * Base class for the property workers. Refresh returns the property adapter's postrequisite
 * elements, while removal returns an empty set without calling the adapter. Subclasses do their
 * diagram updates first and delegate here last, so a removed property never reports
 * postrequisites.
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
 * Worker class calling relevant adapter implementation methods during
 * X2D (source elements modifying diagram objects in the diagram model)
 * synchronization of element properties.
 *
 * @see BaseWorker
 */
class PropertyWorker implements X2DWorker
{
  PropertyWorker()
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
    // The cast requires a PropertyAdapter; removal does no cast, so it accepts any adapter.
    PropertyAdapter specificAdapter = (PropertyAdapter)adapter;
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
    // The result is the immutable shared empty set, so no postrequisites follow from a removed
    // property.
    return Collections.<Element>emptySet();
  }
}
