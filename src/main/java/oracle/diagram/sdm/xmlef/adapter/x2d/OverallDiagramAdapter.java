package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for handling diagram model synchronization from an
 * overall diagram source element.
 *
 * @see BaseAdapter
 */
public interface OverallDiagramAdapter extends BaseAdapter
{
  /**
   * Sets up the diagram model based on the overall diagram source element.
   *
   * @param xmlContext xml context
   * @param overallElement overall diagram source element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   */
  public void refreshDiagramModel(XmlContext xmlContext,
                                  Element overallElement,
                                  IlvSDMModel diagramModel,
                                  IlvSDMEngine diagramEngine);
}
