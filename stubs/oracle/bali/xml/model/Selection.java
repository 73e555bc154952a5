// Stand-in for the host's Selection: the nodes selected in an XML model.
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * The nodes selected in an XML model, in the order selected. Its model collects each change in
 * the open transaction, or announces it at once outside one.
 */
public class Selection {
  Selection(AbstractModel model) {
    mModel = model;
  }

  /**
   * Deselects every node.
   */
  public void clear() {
    for (Node node : getSelectedNodes()) {
      remove(node);
    }
  }

  /**
   * @param node the node to select
   */
  public void add(Node node) {
    if (mNodes.add(node)) {
      mModel.selectionChanged(node, true);
    }
  }

  /**
   * @param node the node to deselect
   */
  public void remove(Node node) {
    if (mNodes.remove(node)) {
      mModel.selectionChanged(node, false);
    }
  }

  /**
   * @return how many nodes are selected
   */
  public int getSelectedNodesCount() {
    return mNodes.size();
  }

  /**
   * @return the first selected node, or null
   */
  public Node getFirstSelectedNode() {
    return mNodes.isEmpty() ? null : mNodes.iterator().next();
  }

  /**
   * @return a copy of the selected nodes
   */
  public List<Node> getSelectedNodes() {
    return new ArrayList<Node>(mNodes);
  }

  private final AbstractModel mModel;
  private final Set<Node> mNodes = new LinkedHashSet<Node>();
}
