// Stand-in for the host's AbstractModel: an XML document's model, with transactions that announce
// what changed and undo steps that revert it.
package oracle.bali.xml.model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.share.PropertyChange;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.status.IssueList;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * The model of an XML document. It records DOM changes through DOM mutation events, collects
 * them with selection, drop location and issue changes in the open transaction, and announces
 * them when the outermost transaction commits (at once outside a transaction). Each commit that
 * changed the DOM, or whose token has mediated edits, adds one undo step to the undo manager.
 */
public abstract class AbstractModel {
  AbstractModel(XmlContext context, Document document) {
    mContext = context;
    mDocument = document;
    for (String type : MUTATION_EVENT_TYPES) {
      ((EventTarget)document).addEventListener(type, event -> domChanged((MutationEvent)event),
                                               true);
    }
  }

  /**
   * @return the document
   */
  public Document getDocument() {
    return mDocument;
  }

  /**
   * @return the context the model belongs to
   */
  public XmlContext getContext() {
    return mContext;
  }

  /**
   * @return the model's selection
   */
  public Selection getSelection() {
    return mSelection;
  }

  /**
   * @return the traversal that skips what an editor does not show
   */
  public TreeTraversal getTreeTraversal() {
    return mTreeTraversal;
  }

  /**
   * @return the metadata resolver
   */
  public XmlMetadataResolver getXmlMetadataResolver() {
    return mXmlMetadataResolver;
  }

  /**
   * @return the DOM side of the model
   */
  public DomModel getDomModel() {
    return mDomModel;
  }

  /**
   * @param node a node
   * @return true when the node belongs to this model's document and is attached to it
   */
  public boolean isInModelDocumentHierarchy(Node node) {
    return node.getOwnerDocument() == mDocument && DomUtils.isInDocumentHierarchy(node);
  }

  /**
   * Takes the read lock; plain: a counter, as everything runs on one thread.
   */
  public void acquireReadLock() {
    mReadLockCount++;
  }

  /**
   * Releases the read lock.
   */
  public void releaseReadLock() {
    mReadLockCount--;
  }

  /**
   * Starts a transaction; transactions nest.
   *
   * @param description names the undo step when this is the outermost transaction
   */
  public void startTransaction(String description) {
    if (mTransactionMarks.isEmpty()) {
      mDescription = description;
    }
    mTransactionMarks.push(mDomEdits.size());
  }

  /**
   * Starts a transaction; transactions nest.
   *
   * @param options the transaction's options
   */
  public void startTransaction(TransactionOptions options) {
    startTransaction(options.getDescription());
  }

  /**
   * Commits the open transaction. Only the outermost commit announces what changed, then adds
   * the undo step.
   *
   * @throws XmlCommitException never here
   */
  public void commitTransaction() throws XmlCommitException {
    mTransactionMarks.pop();
    if (!mTransactionMarks.isEmpty()) {
      return;
    }
    TransactionToken token = mContext.getTransactionToken();
    if (token == null) {
      token = mContext.createTransactionToken();
      mContext.setTransactionToken(token);
    }
    List<DomEdit> domEdits = new ArrayList<DomEdit>(mDomEdits);
    mDomEdits.clear();
    announce(false, false);
    UndoableEdit mediatedEdits = TransactionMediator.getInstance().takeEdits(token);
    if (!domEdits.isEmpty() || mediatedEdits != null) {
      mUndoManager.addEdit(new TransactionEdit(mDescription, domEdits, mediatedEdits));
    }
    mContext.setTransactionToken(null);
  }

  /**
   * Reverts what the open transaction changed in the DOM and closes it, announcing nothing.
   */
  public void rollbackTransaction() {
    if (mTransactionMarks.isEmpty()) {
      return;
    }
    List<DomEdit> reverted = mDomEdits.subList(mTransactionMarks.pop(), mDomEdits.size());
    replay(reverted, true);
    reverted.clear();
    if (mTransactionMarks.isEmpty()) {
      clearChanges();
    }
  }

  /**
   * @return the undo manager the IDE's Edit menu works on
   */
  public UndoManager getUndoManager() {
    return mUndoManager;
  }

  /**
   * @param cursorLocation where the source editor's caret is
   */
  public void setCursorLocation(DomPosition cursorLocation) {
    mCursorLocation = cursorLocation;
  }

  /**
   * @return where the source editor's caret is
   */
  public DomPosition getCursorLocation() {
    return mCursorLocation;
  }

  /**
   * @param dropLocation where a drag would drop, or null
   */
  public void setDropLocation(DomPosition dropLocation) {
    Object oldValue = (mDropLocationChange != null) ? mDropLocationChange.getOldValue()
                                                    : mDropLocation;
    mDropLocation = dropLocation;
    mDropLocationChange = new PropertyChange(oldValue, dropLocation);
    announceOutsideTransaction();
  }

  /**
   * @return where a drag would drop, or null
   */
  public DomPosition getDropLocation() {
    return mDropLocation;
  }

  /**
   * @param listener hears the model's announcements
   */
  public void addModelListener(XmlModelListener listener) {
    mListeners.add(listener);
  }

  /**
   * @param listener no longer hears the model's announcements
   */
  public void removeModelListener(XmlModelListener listener) {
    mListeners.remove(listener);
  }

  void selectionChanged(Node node, boolean selected) {
    Set<Node> same = selected ? mSelectionsAdded : mSelectionsRemoved;
    Set<Node> opposite = selected ? mSelectionsRemoved : mSelectionsAdded;
    if (!opposite.remove(node)) {
      same.add(node);
    }
    announceOutsideTransaction();
  }

  void issueListChanged(IssueList oldIssueList, IssueList newIssueList) {
    Object oldValue = (mIssueListChange != null) ? mIssueListChange.getOldValue() : oldIssueList;
    mIssueListChange = new PropertyChange(oldValue, newIssueList);
    announceOutsideTransaction();
  }

  /**
   * Records one DOM mutation event; the subtree event that ends each change announces a change
   * made outside a transaction.
   */
  private void domChanged(MutationEvent event) {
    Node target = (Node)event.getTarget();
    DomEdit edit;
    switch (event.getType()) {
      case "DOMNodeInserted": {
        Node parent = event.getRelatedNode();
        Node next = target.getNextSibling();
        mRemovedNodes.remove(target);
        mAddedNodes.add(target);
        mDocumentChanged |= isDocumentElement(parent, target);
        edit = new DomEdit(() -> parent.removeChild(target),
                           () -> parent.insertBefore(target, next));
        break;
      }
      case "DOMNodeRemoved": {
        Node parent = event.getRelatedNode();
        Node next = target.getNextSibling();
        if (!mAddedNodes.remove(target)) {
          mRemovedNodes.add(target);
        }
        mChangedNodes.remove(target);
        mDocumentChanged |= isDocumentElement(parent, target);
        edit = new DomEdit(() -> parent.insertBefore(target, next),
                           () -> parent.removeChild(target));
        break;
      }
      case "DOMAttrModified": {
        Element element = (Element)target;
        Node attribute = event.getRelatedNode();
        String namespace = attribute.getNamespaceURI();
        String name = attribute.getNodeName();
        String localName = attribute.getLocalName();
        String oldValue = event.getPrevValue();
        String newValue = event.getNewValue();
        mChangedNodes.add(element);
        mAttributeChanged = true;
        edit = new DomEdit(() -> setAttribute(element, namespace, name, localName, oldValue),
                           () -> setAttribute(element, namespace, name, localName, newValue));
        break;
      }
      case "DOMCharacterDataModified": {
        CharacterData data = (CharacterData)target;
        String oldValue = event.getPrevValue();
        String newValue = event.getNewValue();
        mChangedNodes.add(data);
        mTreeChanged = true;
        edit = new DomEdit(() -> data.setData(oldValue), () -> data.setData(newValue));
        break;
      }
      default: // DOMSubtreeModified
        if (!mReplaying && mTransactionMarks.isEmpty()) {
          mDomEdits.clear();
          announce(false, false);
        }
        return;
    }
    if (!mReplaying) {
      mDomEdits.add(edit);
    }
  }

  private static boolean isDocumentElement(Node parent, Node node) {
    return parent.getNodeType() == Node.DOCUMENT_NODE && DomUtils.isElement(node);
  }

  private static void setAttribute(Element element, String namespace, String name,
                                   String localName, String value) {
    if (localName == null) {
      if (value == null) {
        element.removeAttribute(name);
      } else {
        element.setAttribute(name, value);
      }
    } else if (value == null) {
      element.removeAttributeNS(namespace, localName);
    } else {
      element.setAttributeNS(namespace, name, value);
    }
  }

  private void replay(List<DomEdit> edits, boolean undo) {
    mReplaying = true;
    try {
      for (int i = 0; i < edits.size(); i++) {
        if (undo) {
          edits.get(edits.size() - 1 - i).mUndo.run();
        } else {
          edits.get(i).mRedo.run();
        }
      }
    } finally {
      mReplaying = false;
    }
  }

  private void announceOutsideTransaction() {
    if (mTransactionMarks.isEmpty()) {
      announce(false, false);
    }
  }

  /**
   * Fires one event with what was collected, after clearing it.
   */
  private void announce(boolean inUndoOrRedo, boolean inRedo) {
    NodeChangeDetails details = NodeChangeDetails.NO_DETAILS_AVAILABLE;
    if (!mAddedNodes.isEmpty() || !mRemovedNodes.isEmpty() || !mChangedNodes.isEmpty()) {
      details = new NodeChangeDetails(mAddedNodes, mRemovedNodes, mChangedNodes);
    }
    XmlModelEvent event = new XmlModelEvent(details, mAttributeChanged, mTreeChanged,
                                            mDocumentChanged, mSelectionsAdded,
                                            mSelectionsRemoved, mDropLocationChange,
                                            mIssueListChange, inUndoOrRedo, inRedo);
    clearChanges();
    for (XmlModelListener listener : new ArrayList<XmlModelListener>(mListeners)) {
      listener.modelChanged(event);
    }
  }

  private void clearChanges() {
    mAddedNodes = new LinkedHashSet<Node>();
    mRemovedNodes = new LinkedHashSet<Node>();
    mChangedNodes = new LinkedHashSet<Node>();
    mAttributeChanged = false;
    mTreeChanged = false;
    mDocumentChanged = false;
    mSelectionsAdded = new LinkedHashSet<Node>();
    mSelectionsRemoved = new LinkedHashSet<Node>();
    mDropLocationChange = null;
    mIssueListChange = null;
  }

  /**
   * What undoes and redoes one DOM change.
   */
  private static final class DomEdit {
    DomEdit(Runnable undo, Runnable redo) {
      mUndo = undo;
      mRedo = redo;
    }

    private final Runnable mUndo;
    private final Runnable mRedo;
  }

  /**
   * The undo step of one outermost transaction: its DOM changes and the edits mediated for its
   * token.
   */
  private class TransactionEdit extends AbstractUndoableEdit {
    TransactionEdit(String name, List<DomEdit> domEdits, UndoableEdit mediatedEdits) {
      mName = name;
      mEdits = domEdits;
      mMediatedEdits = mediatedEdits;
    }

    @Override
    public String getPresentationName() {
      return mName;
    }

    @Override
    public void undo() {
      super.undo();
      replay(mEdits, true);
      announce(true, false);
      if (mMediatedEdits != null) {
        mMediatedEdits.undo();
      }
    }

    @Override
    public void redo() {
      super.redo();
      if (mMediatedEdits != null) {
        mMediatedEdits.redo();
      }
      replay(mEdits, false);
      announce(true, true);
    }

    private final String mName;
    private final List<DomEdit> mEdits;
    private final UndoableEdit mMediatedEdits;
  }

  private static final String[] MUTATION_EVENT_TYPES = {
    "DOMNodeInserted", "DOMNodeRemoved", "DOMAttrModified", "DOMCharacterDataModified",
    "DOMSubtreeModified"
  };

  private final XmlContext mContext;
  private final Document mDocument;
  private final Selection mSelection = new Selection(this);
  private final TreeTraversal mTreeTraversal = new TreeTraversal();
  private final XmlMetadataResolver mXmlMetadataResolver = new XmlMetadataResolver();
  private final UndoManager mUndoManager = new UndoManager();
  private final List<XmlModelListener> mListeners = new ArrayList<XmlModelListener>();

  private int mReadLockCount = 0;
  private DomPosition mCursorLocation = null;
  private DomPosition mDropLocation = null;

  /** Per open transaction, outermost last: how many DOM edits were recorded when it started. */
  private final Deque<Integer> mTransactionMarks = new ArrayDeque<Integer>();
  private String mDescription = null;
  private final List<DomEdit> mDomEdits = new ArrayList<DomEdit>();
  private boolean mReplaying = false;
  private final DomModel mDomModel = new DomModel(() -> !mTransactionMarks.isEmpty());

  // what the next announcement carries
  private Set<Node> mAddedNodes = new LinkedHashSet<Node>();
  private Set<Node> mRemovedNodes = new LinkedHashSet<Node>();
  private Set<Node> mChangedNodes = new LinkedHashSet<Node>();
  private boolean mAttributeChanged = false;
  private boolean mTreeChanged = false;
  private boolean mDocumentChanged = false;
  private Set<Node> mSelectionsAdded = new LinkedHashSet<Node>();
  private Set<Node> mSelectionsRemoved = new LinkedHashSet<Node>();
  private PropertyChange mDropLocationChange = null;
  private PropertyChange mIssueListChange = null;
}
