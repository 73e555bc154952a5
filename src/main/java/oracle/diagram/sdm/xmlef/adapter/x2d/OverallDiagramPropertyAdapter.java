package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for handling diagram model property synchronization from
 * overall diagram base element.
 *
 * @see PropertyAdapter
 */
public interface OverallDiagramPropertyAdapter extends PropertyAdapter
{
  /**
   * Refreshes the diagram model based on its local base element.
   *
   * @param xmlContext xml context
   * @param baseElement overall base element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   */
  public void refreshPropertyInDiagramModel(XmlContext xmlContext,
                                            Element baseElement,
                                            IlvSDMModel diagramModel,
                                            IlvSDMEngine diagramEngine);
}
