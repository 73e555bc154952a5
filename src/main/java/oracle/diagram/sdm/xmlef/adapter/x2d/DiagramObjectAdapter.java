package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for handling diagram object synchronization to source
 * elements.
 *
 * @see BaseAdapter
 */
public interface DiagramObjectAdapter extends BaseAdapter
{
  /**
   * Retrieves existing diagram model objects best matching the source element.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   * @return existing diagram objects
   */
  public Set<Object> findDiagramObjects(XmlContext xmlContext,
                                        Element sourceElement,
                                        IlvSDMModel diagramModel,
                                        IlvSDMEngine diagramEngine);
  
  /**
   * Creates a new diagram model object based on the source element.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   * @param dropLocation native drop location in the diagram scene
   * @return new diagram object
   */
  public Object createDiagramObject(XmlContext xmlContext,
                                    Element sourceElement,
                                    IlvSDMModel diagramModel,
                                    IlvSDMEngine diagramEngine,
                                    IlvPoint dropLocation);
  
  /**
   * Refreshes an existing diagram model object based on the source element.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   * @param diagramModel diagram model
   * @param diagramEngine diagram engine
   * @param diagramObject existing diagram object
   * @return refreshed result
   */
  public Object refreshDiagramObject(XmlContext xmlContext,
                                     Element sourceElement,
                                     IlvSDMModel diagramModel,
                                     IlvSDMEngine diagramEngine,
                                     Object diagramObject);
}
