package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for handling diagram object property synchronization to
 * source elements.
 *
 * @see PropertyAdapter
 */
public interface DiagramObjectPropertyAdapter extends PropertyAdapter
{
  /**
   * Refreshes the diagram object based on its local base element.
   *
   * @param xmlContext xml context
   * @param baseElement diagram object base element
   * @param sourceElement source element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   * @param diagramObject diagram object
   */
  public void refreshPropertyInDiagramObject(XmlContext xmlContext,
                                             Element baseElement,
                                             Element sourceElement,
                                             IlvSDMModel diagramModel,
                                             IlvSDMEngine diagramEngine,
                                             Object diagramObject);
}
