// Stand-in for the host's XmlModelEvent: what one announcement of an XML model carries.
package oracle.bali.xml.model;

import java.util.Set;

import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.share.PropertyChange;

import org.w3c.dom.Node;

/**
 * What an XML model announces at the end of a transaction, of an undo or redo, or at once for a
 * change outside a transaction.
 */
public class XmlModelEvent {
  XmlModelEvent(NodeChangeDetails details, boolean attributeChanged, boolean treeChanged,
                boolean documentChanged, Set<Node> selectionsAdded, Set<Node> selectionsRemoved,
                PropertyChange dropLocationChange, PropertyChange issueListChange,
                boolean inUndoOrRedo, boolean inRedo) {
    mDetails = details;
    mAttributeChanged = attributeChanged;
    mTreeChanged = treeChanged;
    mDocumentChanged = documentChanged;
    mSelectionsAdded = selectionsAdded;
    mSelectionsRemoved = selectionsRemoved;
    mDropLocationChange = dropLocationChange;
    mIssueListChange = issueListChange;
    mInUndoOrRedo = inUndoOrRedo;
    mInRedo = inRedo;
  }

  /**
   * @return true when nodes were inserted or removed
   */
  public boolean isDomStructureChanged() {
    return !mDetails.getAddedNodes().isEmpty() || !mDetails.getRemovedNodes().isEmpty();
  }

  /**
   * @return true when attributes changed
   */
  public boolean isDomAttributeChanged() {
    return mAttributeChanged;
  }

  /**
   * @return true when character data changed
   */
  public boolean isDomTreeChanged() {
    return mTreeChanged;
  }

  /**
   * @return true when the document element was inserted or removed
   */
  public boolean isDomDocumentChanged() {
    return mDocumentChanged;
  }

  /**
   * @return the nodes added, removed and changed, or NO_DETAILS_AVAILABLE without a DOM change
   */
  public NodeChangeDetails getNodeChangeDetails() {
    return mDetails;
  }

  /**
   * @return true when nodes were selected or deselected
   */
  public boolean isSelectionChanged() {
    return !mSelectionsAdded.isEmpty() || !mSelectionsRemoved.isEmpty();
  }

  /**
   * @return the nodes selected
   */
  public Set<Node> getSelectionsAdded() {
    return mSelectionsAdded;
  }

  /**
   * @return the nodes deselected
   */
  public Set<Node> getSelectionsRemoved() {
    return mSelectionsRemoved;
  }

  /**
   * @return the drop location's change, or null when it did not change
   */
  public PropertyChange getDropLocationPropertyChange() {
    return mDropLocationChange;
  }

  /**
   * @return the issue list's change, or null when it did not change
   */
  public PropertyChange getIssueListPropertyChange() {
    return mIssueListChange;
  }

  /**
   * @return true when the event announces an undo or a redo
   */
  public boolean isInUndoOrRedo() {
    return mInUndoOrRedo;
  }

  /**
   * @return true when the event announces a redo
   */
  public boolean isInRedo() {
    return mInRedo;
  }

  private final NodeChangeDetails mDetails;
  private final boolean mAttributeChanged;
  private final boolean mTreeChanged;
  private final boolean mDocumentChanged;
  private final Set<Node> mSelectionsAdded;
  private final Set<Node> mSelectionsRemoved;
  private final PropertyChange mDropLocationChange;
  private final PropertyChange mIssueListChange;
  private final boolean mInUndoOrRedo;
  private final boolean mInRedo;
}
