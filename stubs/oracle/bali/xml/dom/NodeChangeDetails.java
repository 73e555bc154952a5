// Stand-in for the host's NodeChangeDetails: the nodes an XML model event added, removed and
// changed.
package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * The DOM nodes that one model event added, removed and changed, each in insertion order.
 */
public class NodeChangeDetails {
  /**
   * The details of an event that carries no DOM change.
   */
  public static final NodeChangeDetails NO_DETAILS_AVAILABLE = new NodeChangeDetails(
    Collections.<Node>emptySet(), Collections.<Node>emptySet(), Collections.<Node>emptySet());

  /**
   * @param addedNodes the inserted nodes
   * @param removedNodes the removed nodes
   * @param changedNodes the elements whose attributes and the character data whose text changed
   */
  public NodeChangeDetails(Set<Node> addedNodes, Set<Node> removedNodes, Set<Node> changedNodes) {
    mAddedNodes = addedNodes;
    mRemovedNodes = removedNodes;
    mChangedNodes = changedNodes;
  }

  /**
   * @return the inserted nodes
   */
  public Set<Node> getAddedNodes() {
    return mAddedNodes;
  }

  /**
   * @return the removed nodes
   */
  public Set<Node> getRemovedNodes() {
    return mRemovedNodes;
  }

  /**
   * @return the elements whose attributes and the character data whose text changed
   */
  public Set<Node> getChangedNodes() {
    return mChangedNodes;
  }

  private final Set<Node> mAddedNodes;
  private final Set<Node> mRemovedNodes;
  private final Set<Node> mChangedNodes;
}
