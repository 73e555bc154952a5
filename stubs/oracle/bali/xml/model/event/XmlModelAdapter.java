// Stand-in for the host's XmlModelAdapter: an XmlModelListener that does nothing.
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

/**
 * An XmlModelListener that ignores every event; subclasses override what they need.
 */
public abstract class XmlModelAdapter implements XmlModelListener {
  /**
   * Ignores the event.
   *
   * @param event what changed
   */
  public void modelChanged(XmlModelEvent event) {
  }
}
