package oracle.diagram.sdm.xmlef.adapter.x2d;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for source elements represented by the diagram model or
 * its diagram objects.
 *
 * @see OverallDiagramAdapter
 * @see DiagramObjectAdapter
 */
public interface BaseAdapter extends X2DAdapter
{
  /**
   * Retrieves the property elements belonging to the source element.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   * @return property elements
   */
  public Set<Element> getPropertyElements(XmlContext xmlContext,
                                          Element sourceElement);
}
