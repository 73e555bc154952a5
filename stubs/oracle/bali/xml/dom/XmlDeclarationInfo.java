// Stand-in for the host's XmlDeclarationInfo: the values of a document's XML declaration.
package oracle.bali.xml.dom;

/**
 * The version, encoding and standalone values of an XML declaration.
 */
public class XmlDeclarationInfo {
  /**
   * XML version 1.0.
   */
  public static final String VERSION_1_0 = "1.0";

  /**
   * @param version the XML version
   * @param encoding the encoding, or null
   * @param standalone the standalone value, or null
   */
  public XmlDeclarationInfo(String version, String encoding, String standalone) {
    mVersion = version;
    mEncoding = encoding;
    mStandalone = standalone;
  }

  private final String mVersion;
  private final String mEncoding;
  private final String mStandalone;
}
