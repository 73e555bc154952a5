package oracle.diagram.sdm.xmlef.filter.x2d;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * This simple filter is used to forbid the synchronization between the XML models and the diagram model.
 * This returns false to forbid the synchronization or true to allow it.
 *
 */
public interface X2DFilter
{
  /**
   * Returns acceptance status for a given element.
   *
   * @param principal The context of the element being filtered.
   *
   * @param element the element being filtered.
   *
   * @return True if the specified information should be accepted
   */
  public boolean accept(XmlContext principal, Element element);

}
