// Stand-in for the host's TreeTraversal: walks the DOM past the nodes an editor does not show.
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

/**
 * Walks the DOM, skipping comments, processing instructions, document types and white-space text.
 */
public class TreeTraversal {
  /**
   * @param node the parent node
   * @return the first child that is not skipped, or null
   */
  public Node getFirstChild(Node node) {
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      switch (child.getNodeType()) {
        case Node.COMMENT_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.DOCUMENT_TYPE_NODE:
          break;
        case Node.TEXT_NODE:
          if (!child.getNodeValue().isBlank()) {
            return child;
          }
          break;
        default:
          return child;
      }
    }
    return null;
  }
}
