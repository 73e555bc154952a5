// Stand-in for the host's XmlUsage: names one kind of gui on an XML context.
package oracle.bali.xml.model;

/**
 * Names one kind of gui on an XML context; an XML context keeps one gui per usage.
 */
public class XmlUsage {
  /**
   * @param name the usage's name
   */
  public XmlUsage(String name) {
    mName = name;
  }

  private final String mName;
}
