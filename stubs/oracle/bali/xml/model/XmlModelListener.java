// Stand-in for the host's XmlModelListener: hears an XML model's announcements.
package oracle.bali.xml.model;

/**
 * Hears what an XML model announces.
 */
public interface XmlModelListener {
  /**
   * @param event what changed
   */
  void modelChanged(XmlModelEvent event);
}
