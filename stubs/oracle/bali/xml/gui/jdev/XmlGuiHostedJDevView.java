// Stand-in for the host's XmlGuiHostedJDevView: an IDE view that hosts an XML gui.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;

/**
 * An IDE view that hosts an XML gui.
 */
public interface XmlGuiHostedJDevView {
  /**
   * @return the gui the view hosts
   */
  XmlGui getCurrentXmlGui();
}
