package oracle.diagram.sdm.xmlef.adapter.d2x;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;

import org.w3c.dom.Element;

/**
 * Interface for retrieving cross-referenced source elements and handling
 * change events notified when a diagram model changes.
 * <p>
 * Adapters for diagram objects are resolved through a
 * {@link D2XAdapterFactory}.
 * 
 * @see D2XAdapterFactory#resolveAdapter
 */
public interface D2XAdapter
{
  /**
   * Invoked when a diagram object has been added to the overall diagram.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void objectAdded(IlvSDMModel diagramModel,
                          Object diagramObject,
                          CrossReference crossReference,
                          XmlContext xmlContext,
                          AbstractModel xmlModel);
  
  /**
   * Invoked when a diagram object has been removed from the overall diagram.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void objectRemoved(IlvSDMModel diagramModel,
                            Object diagramObject,
                            CrossReference crossReference,
                            XmlContext xmlContext,
                            AbstractModel xmlModel);
  
  /**
   * Invoked when a diagram object represents the source of a link.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void linkSourceChanged(IlvSDMModel diagramModel,
                                Object diagramObject,
                                CrossReference crossReference,
                                XmlContext xmlContext,
                                AbstractModel xmlModel);
  
  /**
   * Invoked when a diagram object represents the target destination of a link.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void linkDestinationChanged(IlvSDMModel diagramModel,
                                     Object diagramObject,
                                     CrossReference crossReference,
                                     XmlContext xmlContext,
                                     AbstractModel xmlModel);
  
  /**
   * Invoked when a property of a diagram object has changed.
   *
   * @param diagramModel diagram model
   * @param diagramObject diagram object
   * @param property diagram model property name
   * @param oldValue diagram object's previous property value
   * @param newValue diagram object's new property value
   * @param crossReference cross-referenced source elements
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
                              AbstractModel xmlModel);
  
  /**
   * Invoked when a diagram object's selection state has been changed.
   *
   * @param diagramEngine diagram engine
   * @param diagramObject diagram object
   * @param selected true when selected
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void selectionChanged(IlvSDMEngine diagramEngine,
                               Object diagramObject,
                               boolean selected,
                               CrossReference crossReference,
                               XmlContext xmlContext,
                               AbstractModel xmlModel);
  
  /**
   * Invoked when the cursor location has moved to a diagram object.
   *
   * @param diagramEngine diagram engine
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   */
  public void cursorLocationChanged(IlvSDMEngine diagramEngine,
                                    Object diagramObject,
                                    CrossReference crossReference,
                                    XmlContext xmlContext,
                                    AbstractModel xmlModel);
  
  /**
   * Retrieves the source element corresponding with the diagram object.
   *
   * @param diagramObject diagram object
   * @param crossReference cross-referenced source elements
   * @param xmlContext xml context
   * @param xmlModel xml model
   * @return element corresponding with the diagram object
   */
  public Element getSourceElement(Object diagramObject,
                                  CrossReference crossReference,
                                  XmlContext xmlContext,
                                  AbstractModel xmlModel);
}
