/*
 * Turns edits made on a diagram during an engine adjustment into changes to the backing XML model.
 * Each handler checks the event against the optional filter, resolves a D2X adapter for the
 * diagram object and lets it write to the XML model. startAdjustment lazily opens one XML
 * transaction, which adjustmentFinished registers for undo and commits. The WorkingFlag passed in
 * is set while any handler runs, so events caused by that work, or arriving while another holder
 * of the same flag is busy, are skipped rather than fed back in.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.share.TransactionToken;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DUtils;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.diagram.sdm.xmlef.resources.XmlSDMArb;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoFilter;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoUtils;
import oracle.ide.model.Node;
import oracle.ide.util.IdeUtil;

import org.w3c.dom.Element;

public class D2XDiagramModelListener implements SDMModelListener,
                                                SDMPropertyChangeListener {

  public D2XDiagramModelListener(CrossReference crossReference,
                                 D2XAdapterFactory adapterFactory,
                                 D2XFilter eventFilter,
                                 XmlContext xmlContext,
                                 AbstractModel xmlModel,
                                 X2DAdapterFactory x2dAdapterFactory,
                                 IlvSDMEngine diagramEngine,
                                 WorkingFlag modelChanging) {
    mCrossReference = crossReference;
    mAdapterFactory = adapterFactory;
    mEventFilter = eventFilter;
    mXmlContext = xmlContext;
    mXmlModel = xmlModel;
    mX2DAdapterFactory = x2dAdapterFactory;
    mDiagramEngine = diagramEngine;
    mModelChanging = modelChanging;
  }

  /**
   * After the adapter creates the XML for a new diagram object, the source element it maps to is
   * looked up through the cross reference so that the element's other representations and the
   * diagram statuses in this model can be refreshed.
   */
  public void objectAdded(SDMModelEvent sdmModelEvent) {
    // Only changes made while the engine is adjusting are handled, and only when the shared flag
    // is clear; the finally block clears the flag again even if an adapter throws, so later events
    // are not blocked.
    if (mDiagramEngine.isAdjusting() && !mModelChanging.isSet()) {
      try {
        mModelChanging.set();
        IlvSDMModel diagramModel = sdmModelEvent.getModel();
        Object diagramObject = sdmModelEvent.getObject();
        if (eventFilterAccepts(diagramObject)) {
          // The transaction is opened before the adapter lookup, so it is opened even when no
          // adapter is found; adjustmentFinished still commits it. Several events in one
          // adjustment share this one transaction, named after the first event.
          startAdjustment(TRANSACTION_NAME_ADD_DIAGRAM_OBJECT);
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null) {
            adapter.objectAdded(diagramModel, diagramObject, mCrossReference,
                                mXmlContext, mXmlModel);

            // Refresh the representations of the source element in this
            // diagram model
            Element sourceElement = mCrossReference.resolveSourceElement(diagramObject);
            if (sourceElement != null) {
              X2DUtils.refreshInDiagramModel(mXmlContext, sourceElement, mCrossReference, 
                                               mX2DAdapterFactory, diagramModel, mDiagramEngine, null); 
            }

            // Refresh the statuses affected by the new element
            X2DUtils.refreshDiagramStatuses(mXmlContext, mCrossReference, diagramModel, mDiagramEngine);
          }
        }
      }
      finally {
        mModelChanging.unset();
      }
    }
  }

  /**
   * Same guard and flag handling as objectAdded, but nothing is refreshed after the adapter
   * removes the XML.
   */
  public void objectRemoved(SDMModelEvent sdmModelEvent) {
    if (mDiagramEngine.isAdjusting() && !mModelChanging.isSet()) {
      try {
        mModelChanging.set();
        IlvSDMModel diagramModel = sdmModelEvent.getModel();
        Object diagramObject = sdmModelEvent.getObject();
        if (eventFilterAccepts(diagramObject)) {
          startAdjustment(TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT);
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null) {
            adapter.objectRemoved(diagramModel, diagramObject, mCrossReference,
                                  mXmlContext, mXmlModel);
          }
        }
      }
      finally {
        mModelChanging.unset();
      }
    }
  }

  public void linkSourceChanged(SDMModelEvent sdmModelEvent) {
    if (mDiagramEngine.isAdjusting() && !mModelChanging.isSet()) {
      try {
        mModelChanging.set();
        IlvSDMModel diagramModel = sdmModelEvent.getModel();
        Object diagramObject = sdmModelEvent.getObject();
        if (eventFilterAccepts(diagramObject)) {
          startAdjustment(TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE);
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null) {
            adapter.linkSourceChanged(diagramModel, diagramObject,
                                      mCrossReference, mXmlContext, mXmlModel);
          }
        }
      }
      finally {
        mModelChanging.unset();
      }
    }
  }

  public void linkDestinationChanged(SDMModelEvent sdmModelEvent) {
    if (mDiagramEngine.isAdjusting() && !mModelChanging.isSet()) {
      mModelChanging.set();
      IlvSDMModel diagramModel = sdmModelEvent.getModel();
      try {
        Object diagramObject = sdmModelEvent.getObject();
        if (eventFilterAccepts(diagramObject)) {
          startAdjustment(TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION);
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null) {
            adapter.linkDestinationChanged(diagramModel, diagramObject,
                                           mCrossReference, mXmlContext,
                                           mXmlModel);
          }
        }
      }
      finally {
        mModelChanging.unset();
      }
    }
  }

  /**
   * Data changes are not forwarded to the XML model.
   */
  public void dataChanged(SDMModelEvent sdmModelEvent) {
  }

  public void propertyChanged(SDMPropertyChangeEvent propertyChangeEvent) {
    if (mDiagramEngine.isAdjusting() && !mModelChanging.isSet()) {
      try {
        mModelChanging.set();
        IlvSDMModel diagramModel = propertyChangeEvent.getModel();
        Object diagramObject = propertyChangeEvent.getObject();
        // Local guard so that at most one startAdjustment call is made for this event, however
        // many properties are accepted.
        boolean adjustmentStarted = false;
        if (eventFilterAccepts(diagramObject)) {
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null) {
            String[] propertyNames = propertyChangeEvent.getPropertyNames();
            Object[] oldValues = propertyChangeEvent.getOldValues();
            Object[] newValues = propertyChangeEvent.getNewValues();
            // The event's old and new value arrays are read at the same index as the names, so
            // they are taken to be the same length.
            if (propertyNames != null) {
              // Each property is checked against the event filter on its own;
              // the transaction is started only for the first accepted one
              for (int i = 0; i < propertyNames.length; ++i) {
                String propertyName = propertyNames[i];
                Object oldValue = oldValues[i];
                Object newValue = newValues[i];
                // Example: for names {"label", "x"} where the filter rejects only "x", the
                // transaction starts at "label" and the adapter is called once, for "label" only.
                if (eventFilterAccepts(diagramObject, propertyName)) {
                  if (!adjustmentStarted) {
                    startAdjustment(TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY);
                    adjustmentStarted = true;
                  }
                  adapter.propertyChanged(diagramModel, diagramObject,
                                          propertyName, oldValue, newValue,
                                          mCrossReference, mXmlContext,
                                          mXmlModel);
                }
              }
            }
            else {
              // With no property names, only the object-level filter applies and the adapter is
              // called once with a null name and null values.
              if (!adjustmentStarted) {
                startAdjustment(TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY);
                adjustmentStarted = true;
              }
              adapter.propertyChanged(diagramModel, diagramObject, null, null,
                                      null, mCrossReference, mXmlContext,
                                      mXmlModel);
            }
          }
        }
      }
      finally {
        mModelChanging.unset();
      }
    }
  }

  /**
   * Does nothing while a transaction opened here is still pending, so repeated calls in one
   * adjustment are harmless.
   */
  private void startAdjustment(String transactionName) {
    if (!mTransaction) {
      boolean hasXmlDecl = true;
      boolean inTransaction = false;
      try {
        // Both checks are made under the read lock, which is released before the declaration is
        // written and the transaction started.
        mXmlModel.acquireReadLock();
        if (mXmlModel.getDomModel().getXmlDeclarationInfo() == null)
          hasXmlDecl = false;
        inTransaction = mXmlModel.getDomModel().isInTransaction();
      }
      finally {
        mXmlModel.releaseReadLock();
      }

      // Give a document without an XML declaration a default one
      if (!hasXmlDecl && !inTransaction) {
        // Version 1.0 with the IDE's IANA encoding; this is skipped when the DOM is already in a
        // transaction.
        mXmlModel.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0,
                                                                             IdeUtil.getIdeIanaEncoding(),
                                                                             null));
      }

      mXmlModel.startTransaction(transactionName);
      // Stays true until adjustmentFinished commits, which is what makes later startAdjustment
      // calls no-ops.
      mTransaction = true;
    }
  }

  public void adjustmentFinished(SDMModelEvent sdmModelEvent) {
    // Runs only if one of the handlers opened a transaction.
    if (mTransaction && !mModelChanging.isSet()) {
      mModelChanging.set();

      try {
        IlvSDMModel diagramModel = sdmModelEvent.getModel();
        // If the diagram model's undo filter holds a pending edit, a new transaction token is set
        // on the XML context and the edit is added to the mediator under that token for the
        // diagram node.
        XmlSDMUndoFilter undoFilter =
          XmlSDMUndoUtils.getUndoFilter(diagramModel);
        if (undoFilter != null) {
          Node diagramNode = undoFilter.getDiagramNode();
          UndoableEdit undoableEdit = undoFilter.getUndoableEdit();
          if (undoableEdit != null) {
            mXmlModel.acquireReadLock();
            try {
              TransactionToken transactionToken =
                mXmlContext.createTransactionToken();
              mXmlContext.setTransactionToken(transactionToken);

              TransactionMediator.getInstance().addEdit(transactionToken,
                                                        diagramNode,
                                                        undoableEdit);
            }
            catch (IllegalStateException e) {
              // Ignored
            }
            finally {
              mXmlModel.releaseReadLock();
            }
          }
        }

        try {
          // Committed with or without an undo filter or a pending edit, so no transaction stays
          // open.
          mXmlModel.commitTransaction();
        }
        catch (XmlCommitException e) {
          // Ignore commit exception
        }
      }
      finally {
        // Both the pending-transaction state and the shared flag are reset even if the commit
        // throws, so the next adjustment opens a new transaction.
        mTransaction = false;
        mModelChanging.unset();
      }
    }
  }

  /**
   * With no filter configured, every object is accepted.
   */
  private boolean eventFilterAccepts(Object diagramObject) {
    if (mEventFilter != null)
      return mEventFilter.accept(diagramObject);
    return true;
  }

  /**
   * Per-property check; with no filter, every property is accepted.
   */
  private boolean eventFilterAccepts(Object diagramObject, String propertyName) {
    if (mEventFilter != null)
      return mEventFilter.accept(diagramObject, propertyName);
    return true;
  }

  private CrossReference mCrossReference;
  private D2XAdapterFactory mAdapterFactory;
  private D2XFilter mEventFilter;
  private XmlContext mXmlContext;
  private AbstractModel mXmlModel;
  private X2DAdapterFactory mX2DAdapterFactory;
  private IlvSDMEngine mDiagramEngine;
  /**
   * Reentrancy guard shared with the other holders of this WorkingFlag instance.
   */
  private WorkingFlag mModelChanging;

  /**
   * Localized names from the resource bundle, used as the XML transaction name; one is chosen by
   * the first event that starts the transaction.
   */
  private static final String TRANSACTION_NAME_ADD_DIAGRAM_OBJECT =
    XmlSDMArb.getString(XmlSDMArb.TRANSACTION_NAME_ADD_DIAGRAM_OBJECT);
  private static final String TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT =
    XmlSDMArb.getString(XmlSDMArb.TRANSACTION_NAME_REMOVE_DIAGRAM_OBJECT);
  private static final String TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE =
    XmlSDMArb.getString(XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_SOURCE);
  private static final String TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION =
    XmlSDMArb.getString(XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_LINK_DESTINATION);
  private static final String TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY =
    XmlSDMArb.getString(XmlSDMArb.TRANSACTION_NAME_CHANGE_DIAGRAM_OBJECT_PROPERTY);

  // True while an XML model transaction opened by startAdjustment() has not
  // yet been committed in adjustmentFinished()
  private boolean mTransaction = false;
}
