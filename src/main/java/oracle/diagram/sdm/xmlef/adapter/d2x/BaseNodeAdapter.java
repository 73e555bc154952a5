package oracle.diagram.sdm.xmlef.adapter.d2x;

import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

/**
 * Base adapter class for diagram objects serving as nodes; link changes are
 * ignored.
 */
public abstract class BaseNodeAdapter implements D2XAdapter
{
  /**
   * Invoked when a diagram object represents the source of a link.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross reference
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void linkSourceChanged(IlvSDMModel diagramModel,
                                Object diagramObject,
                                CrossReference crossReference,
                                XmlContext xmlContext,
                                AbstractModel xmlModel)
  {
  }
  
  /**
   * Invoked when a diagram object represents the target destination of a link.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross reference
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void linkDestinationChanged(IlvSDMModel diagramModel,
                                     Object diagramObject,
                                     CrossReference crossReference,
                                     XmlContext xmlContext,
                                     AbstractModel xmlModel)
  {
  }
}
