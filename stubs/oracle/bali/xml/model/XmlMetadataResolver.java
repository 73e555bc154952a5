// Stand-in for the host's XmlMetadataResolver: the help topic of a node.
package oracle.bali.xml.model;

import org.w3c.dom.Node;

/**
 * Resolves what the schema says of a node.
 */
public class XmlMetadataResolver {
  /**
   * @param node a node
   * @return an element's local name, null for any other node
   */
  public String getHelpTopic(Node node) {
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }
    return null;
  }
}
