package oracle.diagram.sdm.xmlef.adapter.x2d;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Adapter interface for source elements representing properties of the
 * diagram model or its diagram objects.
 *
 * @see OverallDiagramPropertyAdapter
 * @see DiagramObjectPropertyAdapter
 */
public interface PropertyAdapter extends X2DAdapter
{
  /**
   * Retrieves the base elements the property source element belongs to.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   * @return base elements
   */
  public Set<Element> getBaseElements(XmlContext xmlContext,
                                      Element sourceElement);
}
