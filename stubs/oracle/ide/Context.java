// Stand-in for the host's Context: the node an editor works on, its view and its selection.
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.view.View;

/**
 * What an editor works on: a node, the view showing it and the selection.
 */
public class Context {
  /**
   * Makes a context for a node.
   *
   * @param node the node
   */
  public Context(Node node) {
    mNode = node;
  }

  /**
   * @return the node
   */
  public Node getNode() {
    return mNode;
  }

  /**
   * @return the view, or null when none was set
   */
  public View getView() {
    return mView;
  }

  /**
   * @param view the view showing the node
   */
  public void setView(View view) {
    mView = view;
  }

  /**
   * @return the selection, or null when none was set
   */
  public Element[] getSelection() {
    return mSelection;
  }

  /**
   * @param selection the selection (may be null)
   */
  public void setSelection(Element[] selection) {
    mSelection = selection;
  }

  private final Node mNode;
  private View mView;
  private Element[] mSelection;
}
