/*
 * Defines the strategy that X2DUtils calls once the registry has picked a worker for an adapter:
 * one method brings diagram objects into line with a source element, and the other removes them.
 * Both return elements for further passes, and X2DUtils keeps looping until a pass returns an
 * empty set.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

import org.w3c.dom.Element;

interface X2DWorker
{
    /**
     * The tally is null when this is reached from the removal loop in X2DUtils.
     */
    Set<Element> refreshInDiagramModel(X2DAdapter adapter,
                                       XmlContext context,
                                       Element sourceElement,
                                       CrossReference crossReference,
                                       IlvSDMModel diagramModel,
                                       IlvSDMEngine diagramEngine,
                                       DiagramObjectTally diagramObjectTally);
    Set<Element> removeFromDiagramModel(X2DAdapter adapter,
                                        XmlContext context,
                                        Element sourceElement,
                                        CrossReference crossReference,
                                        IlvSDMModel diagramModel,
                                        IlvSDMEngine diagramEngine);
}
