/*
 * Keeps an SDM diagram model in step with an XML model by handling each XML model event in
 * modelChanged. DOM changes are mapped to elements with resolveElement and pushed into the diagram
 * through X2DUtils: per node when change details exist, or as a whole-diagram refresh when they do
 * not. Selection, drop location and issue statuses are synchronized after that. Two WorkingFlag
 * objects passed in by the caller are set around each phase, so any code holding the same flags
 * can tell these diagram updates are under way. The root element's tag name and id are remembered
 * between events, and a change in either removes all note and attachment nodes.
 */
package oracle.diagram.sdm.xmlef.listener.x2d;

import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.PropertyChange;
import oracle.bali.xml.share.TransactionToken;
import oracle.diagram.sdm.graphic.SDMAttachmentLink;
import oracle.diagram.sdm.graphic.SDMNoteShape;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DUtils;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.filter.x2d.X2DFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.diagram.sdm.xmlef.undo.XmlSDMPostUndoProcessor;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoFilter;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Listener attached to an XML model; it needs the cross reference's XML model to hold a document
 * at construction time, since the constructor reads its root element.
 */
public class X2DXmlModelListener extends XmlModelAdapter {
  private CrossReference mCrossRef;
  private X2DAdapterFactory mAdapterFactory;
  private X2DFilter mX2DEventFilter;
  private D2XFilter mD2XRefreshFilter;

  private IlvSDMModel mDiagramModel;
  private IlvSDMEngine mDiagramEngine;

  /**
   * Passed in rather than created here, so other code holding the same instances sees them set
   * while this listener updates the diagram; modelChanged sets them only when they are not already
   * set.
   */
  private WorkingFlag mModelChanging;
  private WorkingFlag mSelectionChanging;

  /**
   * Run on redo events when an undo filter is attached to the diagram model, in place of
   * refreshing the diagram from XML.
   */
  private XmlSDMPostUndoProcessor mPostUndoProcessor;

  public X2DXmlModelListener(CrossReference crossRef,
    X2DAdapterFactory adapterFactory, X2DFilter eventFilter,
    D2XFilter refreshFilter, IlvSDMModel diagramModel,
    IlvSDMEngine diagramEngine, WorkingFlag modelChanging,
    WorkingFlag selectionChanging, XmlSDMPostUndoProcessor postUndoProcessor) {
    mCrossRef = crossRef;
    mAdapterFactory = adapterFactory;
    mX2DEventFilter = eventFilter;
    mD2XRefreshFilter = refreshFilter;

    mDiagramModel = diagramModel;
    mDiagramEngine = diagramEngine;

    mModelChanging = modelChanging;
    mSelectionChanging = selectionChanging;
    
    mPostUndoProcessor = postUndoProcessor;

    // Records the starting root tag name and id under the model's read lock, so the first
    // modelChanged call can tell whether the root element has since changed.
    AbstractModel xmlModel = mCrossRef.getXmlModel();
    xmlModel.acquireReadLock();
    try {
      Document xmlDocument = xmlModel.getDocument();
      TreeTraversal xmlTreeTraversal = xmlModel.getTreeTraversal();

      Node rootNode = xmlTreeTraversal.getFirstChild(xmlDocument);

      if (DomUtils.isElement(rootNode)) {
        Element rootElement = (Element)rootNode;

        // If the document's first child is not an element, both fields stay null; the first later
        // event with an element root then counts as a root change, because equals(null) is false.
        mLastRootTagName = rootElement.getTagName();
        mLastRootId = rootElement.getAttribute(ID_ATTRIBUTE);
      }
    } finally {
      xmlModel.releaseReadLock();
    }
  }

  public void modelChanged(XmlModelEvent xmlEvent) {
    AbstractModel xmlModel = mCrossRef.getXmlModel();
    XmlContext xmlContext = xmlModel.getContext();

    // Layout is switched off while many diagram objects change, so it is not redone per object;
    // the outer finally turns it back on and performs one link layout.
    mDiagramEngine.setLabelLayoutEnabled(false);
    mDiagramEngine.setLinkLayoutEnabled(false);
    mDiagramEngine.setNodeLayoutEnabled(false);
    try {
      // Refresh from XML to SDM
      if (!mModelChanging.isSet()) {
        try {
          // Both flags are set before any diagram change is made and cleared in reverse order in
          // the finally block. So the selection block below still runs for this same event once
          // the refresh is over.
          mModelChanging.set();
          mSelectionChanging.set();

          if (xmlEvent.isDomAttributeChanged() ||
              xmlEvent.isDomDocumentChanged() ||
              xmlEvent.isDomStructureChanged() ||
              xmlEvent.isDomTreeChanged()) {
            XmlSDMUndoFilter undoFilter =
              XmlSDMUndoUtils.getUndoFilter(mDiagramModel);

            // Ordinary edits, or any edit when no undo filter is attached, refresh the diagram
            // from XML. During undo or redo with a filter attached, no refresh is done here and
            // only redo triggers the post-undo processor.
            if (undoFilter == null || !xmlEvent.isInUndoOrRedo()) {
              // Marks the diagram model as adjusting for the whole batch of updates; the finally
              // block clears it even if a refresh throws.
              mDiagramModel.setAdjusting(true);
              try {
                NodeChangeDetails changeDetails = xmlEvent.getNodeChangeDetails();

                // Without change details, refresh the whole diagram
                if (changeDetails == null ||
                    changeDetails == NodeChangeDetails.NO_DETAILS_AVAILABLE) {
                  X2DUtils.refreshDiagramModel(xmlContext, xmlModel,
                                               mCrossRef, mAdapterFactory,
                                               mD2XRefreshFilter,
                                               mDiagramModel, mDiagramEngine);
                } else {
                  // Handle added node changes
                  Set<Node> addedNodes = changeDetails.getAddedNodes();
                  // Each accepted added element is refreshed together with all of its descendant
                  // elements, parent first. For an added <a><b/></a>, a is refreshed and then b.
                  // The event filter is checked only on the top element, not on each descendant.
                  for (Node addedNode : addedNodes) {
                    Element addedElement = resolveElement(addedNode);
                    if (addedElement != null &&
                        eventFilterAccepts(xmlContext, addedElement)) {
                      List<Element> addedElementAndChildren =
                        resolveElementAndChildren(addedElement);
                      for (Element addedElementOrChild : addedElementAndChildren) {
                        X2DUtils.refreshInDiagramModel(xmlContext, addedElementOrChild,
                                                       mCrossRef, mAdapterFactory,
                                                       mDiagramModel, mDiagramEngine,
                                                       null);
                      }
                    }
                  }

                  // Handle removed node changes
                  Set<Node> removedNodes = changeDetails.getRemovedNodes();
                  // If the resolved element is itself in the removed set, it is removed from the
                  // diagram. If not, as when a text child was removed, its surviving parent is
                  // refreshed instead. A node that resolves to no element, such as a comment,
                  // forces a full diagram refresh once for each such node.
                  for (Node removedNode : removedNodes) {
                    Element removedElement = resolveElement(removedNode);
                    if (removedElement != null) {
                      if (removedNodes.contains(removedElement)) {
                        X2DUtils.removeFromDiagramModel(xmlContext, removedElement,
                                                        mCrossRef, mAdapterFactory,
                                                        mDiagramModel, mDiagramEngine);
                      } else {
                        X2DUtils.refreshInDiagramModel(xmlContext, removedElement,
                                                       mCrossRef, mAdapterFactory,
                                                       mDiagramModel, mDiagramEngine,
                                                       null);
                      }
                    } else {
                      X2DUtils.refreshDiagramModel(xmlContext, xmlModel,
                                                   mCrossRef, mAdapterFactory,
                                                   mD2XRefreshFilter, mDiagramModel,
                                                   mDiagramEngine);
                    }
                  }

                  // Handle changed node changes
                  Set<Node> changedNodes = changeDetails.getChangedNodes();
                  // Changed text nodes resolve to their parent element, so editing an element's
                  // text refreshes that element when the filter accepts it.
                  for (Node changedNode : changedNodes) {
                    Element changedElement = resolveElement(changedNode);
                    if (changedElement != null &&
                        eventFilterAccepts(xmlContext, changedElement)) {
                      X2DUtils.refreshInDiagramModel(xmlContext, changedElement,
                                                     mCrossRef, mAdapterFactory,
                                                     mDiagramModel, mDiagramEngine,
                                                     null);
                    }
                  }
                }

                // Handle root node changes differently.

                Document xmlDocument = xmlModel.getDocument();
                TreeTraversal xmlTreeTraversal = xmlModel.getTreeTraversal();

                // Runs after every DOM change, with or without details. getAttribute yields an
                // empty string when the root has no id, so a root whose id goes from "a" to absent
                // compares "" with "a" and counts as changed.
                Node rootNode = xmlTreeTraversal.getFirstChild(xmlDocument);

                if (DomUtils.isElement(rootNode)) {
                  Element rootElement = (Element)rootNode;

                  String rootTagName = rootElement.getTagName();
                  String rootId = rootElement.getAttribute(ID_ATTRIBUTE);

                  if (!rootTagName.equals(mLastRootTagName) ||
                      !rootId.equals(mLastRootId)) {
                    // The root element changed: delete all of the
                    // notes and attachments.

                    Set<IlvSDMNode> noteAndAttachmentNodes = new HashSet<IlvSDMNode>();

                    // Matching nodes are gathered first and removed in a second loop, so
                    // removeObject is never called while the model's enumeration is still being
                    // walked.
                    Enumeration objects = mDiagramModel.getObjects();
                    while (objects.hasMoreElements()) {
                      IlvSDMNode sdmNode = (IlvSDMNode)objects.nextElement();

                      IlvGraphic graphic = mDiagramEngine.getGraphic(sdmNode, false);

                      if (graphic instanceof SDMNoteShape ||
                          graphic instanceof SDMAttachmentLink) {
                        noteAndAttachmentNodes.add(sdmNode);
                      }
                    }

                    for (IlvSDMNode noteAndAttachmentNode : noteAndAttachmentNodes) {
                      mDiagramModel.removeObject(noteAndAttachmentNode);
                    }
                  }

                  // Updated only when the root is an element; if the document has no element root,
                  // the previous tag and id are kept for the next comparison.
                  mLastRootTagName = rootTagName;
                  mLastRootId = rootId;
                }
              } finally {
                mDiagramModel.setAdjusting(false);

                // Take the contents of the filter and add it to the
                // transaction
                if (undoFilter != null) {
                  // The diagram edits captured by the undo filter during this refresh are added to
                  // the XML context's current transaction, so they share that transaction's undo
                  // step. Nothing is added when the filter captured no edit.
                  oracle.ide.model.Node diagramNode = undoFilter.getDiagramNode();

                  UndoableEdit undoableEdit = undoFilter.getUndoableEdit();
                  if (undoableEdit != null) {
                    TransactionToken transToken =
                      xmlContext.getTransactionToken();

                    TransactionMediator.getInstance().addEdit(transToken,
                                                              diagramNode,
                                                              undoableEdit);
                  }
                }
              }
            } else { // undoFilter != null && xmlEvent.isInUndoOrRedo()
              // Undo events fall through with no diagram work here; only redo runs the post-undo
              // processor.
              if (xmlEvent.isInRedo()) {
                mPostUndoProcessor.run();
              }
            }
          }
        } finally {
          mSelectionChanging.unset();
          mModelChanging.unset();
        }
      }

      // Synchronize selection from XML to SDM
      if (!mSelectionChanging.isSet()) {
        try {
          mSelectionChanging.set();

          if (xmlEvent.isSelectionChanged()) {
            Set<Node> selectionsAdded = xmlEvent.getSelectionsAdded();
            for (Node node : selectionsAdded) {
              // Added and removed selections are resolved and filtered the same way as DOM
              // changes, then selected or deselected one element at a time.
              Element addedElement = resolveElement(node);
              if (addedElement != null &&
                  eventFilterAccepts(xmlContext, addedElement)) {
                X2DUtils.changeDiagramSelection(xmlContext, addedElement, true,
                                                mCrossRef, mAdapterFactory,
                                                mDiagramModel, mDiagramEngine);
              }
            }

            Set<Node> selectionsRemoved = xmlEvent.getSelectionsRemoved();
            for (Node node : selectionsRemoved) {
              Element removedElement = resolveElement(node);
              if (removedElement != null &&
                  eventFilterAccepts(xmlContext, removedElement)) {
                X2DUtils.changeDiagramSelection(xmlContext, removedElement, false,
                                                mCrossRef, mAdapterFactory,
                                                mDiagramModel, mDiagramEngine);
              }
            }
          }
        } finally {
          mSelectionChanging.unset();
        }
      }

      PropertyChange propChange = xmlEvent.getDropLocationPropertyChange();
      if (propChange != null) {
        // The new drop location resolves to an element only when it lies inside a target node;
        // otherwise null is passed on. This block runs on every event carrying a drop-location
        // change, whatever the flags hold, and sets the selection flag while it runs.
        DomPosition dropLocation = (DomPosition)propChange.getNewValue();
        Element dropLocationElement = null;
        if (dropLocation != null && dropLocation.isInside()) {
          Node dropLocationNode = dropLocation.getTargetNode();
          dropLocationElement = resolveElement(dropLocationNode);
        }
        mSelectionChanging.set();
        try {
          X2DUtils.changeDiagramDropLocation(xmlContext,
                                             dropLocationElement,
                                             mCrossRef,
                                             mDiagramModel,
                                             mDiagramEngine);
        } finally {
          mSelectionChanging.unset();
        }
      }

      // Refresh status indicator from XML to SDM
      if (!mModelChanging.isSet()) {
        try {
          mModelChanging.set();
          
          // Diagram statuses are refreshed only when the event carries an issue-list change, and
          // not while another model change holds the flag.
          propChange = xmlEvent.getIssueListPropertyChange();
          if (propChange != null) {
            X2DUtils.refreshDiagramStatuses(xmlContext, mCrossRef,
                                            mDiagramModel, mDiagramEngine);
          }
        } finally {
          mModelChanging.unset();
        }
      }
    } finally {
      // Runs even when an update throws, so the engine is never left with layout switched off. The
      // single performLinkLayout routes links once for the whole event.
      mDiagramEngine.setLabelLayoutEnabled(true);
      mDiagramEngine.setLinkLayoutEnabled(true);
      mDiagramEngine.setNodeLayoutEnabled(true);
      mDiagramEngine.performLinkLayout();
    }
  }

  /**
   * Elements map to themselves, text maps to its parent element and the document to its document
   * element. Node types other than element, text and document give null.
   */
  private static Element resolveElement(Node node) {
    short nodeType = node.getNodeType();

    if (nodeType == Node.ELEMENT_NODE) {
      return (Element)node;
    } else if (nodeType == Node.TEXT_NODE) {
      return (Element)node.getParentNode();
    } else if (nodeType == Node.DOCUMENT_NODE) {
      return ((Document)node).getDocumentElement();
    }

    return null;
  }

  /**
   * Returns the element followed by all its descendant elements in document order, depth first.
   * For <a><b><c/></b><d/></a> the list is a, b, c, d; text and other non-element children are
   * skipped.
   */
  private static List<Element> resolveElementAndChildren(Element element) {
    List<Element> elementAndChildren = new LinkedList<Element>();
    resolveElementAndChildrenHelper(elementAndChildren, element);

    return elementAndChildren;
  }

  /**
   * Adds the element before walking its children, which gives the parent-first order; recursion
   * depth equals the element nesting depth.
   */
  private static void resolveElementAndChildrenHelper(List<Element> elementAndChildren,
                                                      Element element) {
    elementAndChildren.add(element);

    NodeList childNodes = element.getChildNodes();
    int childNodeLen = childNodes.getLength();
    for (int i = 0; i < childNodeLen; i++) {
      Node childNode = childNodes.item(i);

      if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        Element childElement = (Element)childNode;
        resolveElementAndChildrenHelper(elementAndChildren,
                                        childElement);
      }
    }
  }

  /**
   * With no event filter configured, every element is accepted.
   */
  private boolean eventFilterAccepts(XmlContext xmlContext,
                                     Element element) {
    if (mX2DEventFilter != null) {
      return mX2DEventFilter.accept(xmlContext, element);
    }

    return true;
  }

  /**
   * Field initializers run before the constructor body whatever their position in the class, so
   * these null values never overwrite what the constructor reads from the root element.
   */
  private String mLastRootTagName = null;
  private String mLastRootId = null;

  /**
   * Attribute compared, together with the tag name, to detect a change of root element.
   */
  private static final String ID_ATTRIBUTE = "id";
}
