package oracle.diagram.sdm.xmlef.adapter.d2x;

import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

/**
 * Base adapter class for the overall diagram; all change notifications are
 * ignored.
 */
public abstract class BaseOverallDiagramAdapter implements D2XAdapter
{
  /**
   * Invoked when a diagram object has been added to the overall diagram.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross reference
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void objectAdded(IlvSDMModel diagramModel,
                          Object diagramObject,
                          CrossReference crossReference,
                          XmlContext xmlContext,
                          AbstractModel xmlModel)
  {
  }
  
  /**
   * Invoked when a diagram object has been removed from the overall diagram.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross reference
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void objectRemoved(IlvSDMModel diagramModel,
                            Object diagramObject,
                            CrossReference crossReference,
                            XmlContext xmlContext,
                            AbstractModel xmlModel)
  {
  }
  
  /**
   * Invoked when a property of a diagram object has changed.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param property diagram model property name
   * @param oldValue diagram object's previous property value
   * @param newValue diagram object's new property value
   * @param crossReference cross reference
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void propertyChanged(IlvSDMModel diagramModel,
                              Object diagramObject,
                              String property,
                              Object oldValue,
                              Object newValue,
                              CrossReference crossReference,
                              XmlContext xmlContext,
                              AbstractModel xmlModel)
  {
  }
  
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
