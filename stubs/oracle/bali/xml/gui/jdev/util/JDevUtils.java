// Stand-in for the host's JDevUtils: finds the status gui of an XML context.
package oracle.bali.xml.gui.jdev.util;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlUsage;

/**
 * Finds the status gui of an XML context: the gui of one fixed usage.
 */
public final class JDevUtils {
  private JDevUtils() {
  }

  /**
   * @param context the XML context
   * @return the status gui, made when there is none
   */
  public static XmlGui getStatusGui(JDevXmlContext context) {
    return getStatusGui(context, true);
  }

  /**
   * @param context the XML context
   * @param create whether to make the status gui when there is none
   * @return the status gui, or null
   */
  public static XmlGui getStatusGui(JDevXmlContext context, boolean create) {
    return context.getGui(STATUS_USAGE, create);
  }

  private static final XmlUsage STATUS_USAGE = new XmlUsage("status");
}
