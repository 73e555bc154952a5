package oracle.diagram.sdm.xmlef.adapter.x2d;

import java.util.Collections;
import java.util.Set;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * Implementation of a {@link X2DAdapter} that does nothing, for elements
 * that have no representation in the diagram.
 */
public class NoOpAdapter implements X2DAdapter
{
  /**
   * Constructs a new adapter.
   */
  public NoOpAdapter()
  {
  }
  
  /**
   * Returns an empty set.
   *
   * @param xmlContext xml context
   * @param sourceElement source element
   *
   * @return an empty set.
   */
  public Set<Element> getPostrequisiteElements(XmlContext xmlContext,
                                               Element sourceElement)
  {
    // The returned set is immutable and shared; callers must not add to it.
    return Collections.<Element>emptySet();
  }
}
