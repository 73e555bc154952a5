// Stand-in for the host's DomPosition: a place in the DOM, inside or after a target node.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

/**
 * A place in the DOM: inside a target node (as its last child) or right after it.
 */
public class DomPosition {
  DomPosition(Node targetNode, boolean inside) {
    mTargetNode = targetNode;
    mInside = inside;
  }

  /**
   * @return true when the position is inside the target node
   */
  public boolean isInside() {
    return mInside;
  }

  /**
   * @return the node the position is inside or after
   */
  public Node getTargetNode() {
    return mTargetNode;
  }

  /**
   * Inserts a node at this position.
   *
   * @param node the node to insert
   */
  public void insert(Node node) {
    if (mInside) {
      mTargetNode.appendChild(node);
    } else {
      mTargetNode.getParentNode().insertBefore(node, mTargetNode.getNextSibling());
    }
  }

  private final Node mTargetNode;
  private final boolean mInside;
}
