// Stand-in for the host's DomUtils: DOM node tests.
package oracle.bali.xml.dom.util;

import org.w3c.dom.Node;

/**
 * DOM node tests.
 */
public final class DomUtils {
  private DomUtils() {
  }

  /**
   * @param node a node, or null
   * @return true when the node is an element
   */
  public static boolean isElement(Node node) {
    return node != null && node.getNodeType() == Node.ELEMENT_NODE;
  }

  /**
   * @param node a node
   * @return true when the node's ancestors reach a document
   */
  public static boolean isInDocumentHierarchy(Node node) {
    for (Node n = node; n != null; n = n.getParentNode()) {
      if (n.getNodeType() == Node.DOCUMENT_NODE) {
        return true;
      }
    }
    return false;
  }
}
