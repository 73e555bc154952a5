package oracle.diagram.sdm.xmlef.editor;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMEngineDataLoadingListener;
import ilog.views.sdm.event.SDMEngineSelectionListener;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlUsage;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.Plugin;
import oracle.diagram.framework.dragdrop.DiagramDropPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.editor.SDMDiagram;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DUtils;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.filter.x2d.X2DFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.diagram.sdm.xmlef.listener.d2x.D2XDiagramEngineDataLoadingListener;
import oracle.diagram.sdm.xmlef.listener.d2x.D2XDiagramEngineSelectionListener;
import oracle.diagram.sdm.xmlef.listener.d2x.D2XDiagramModelListener;
import oracle.diagram.sdm.xmlef.listener.d2x.D2XDiagramPressHook;
import oracle.diagram.sdm.xmlef.listener.x2d.X2DXmlModelListener;
import oracle.diagram.sdm.xmlef.plugin.d2x.D2XDiagramEditorDropPlugin;
import oracle.diagram.sdm.xmlef.undo.XmlSDMPostUndoProcessor;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoFilter;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoUtils;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

/**
 * Diagram backed by an XML model. The first editor opened on a node builds the cross reference,
 * listeners and drop plugin and stores them in the node's transient properties. Later editors on
 * the same node reuse them, and the last one closed removes them.
 */
public abstract class XmlSDMDiagram extends SDMDiagram {
  /**
   * Constructor
   * 
   * @param xmlUsage <code>XmlUsage</code> that this editor's <code>XmlGui</code> uses
   */
  public XmlSDMDiagram(XmlUsage xmlUsage) {
    mXmlUsage = xmlUsage;
  }

  /**
   * Set the drop data flavors
   * 
   * @param dataFlavors DataFlavor array that describes what this diagram accepts from DnD, etc.
   */
  public void setDataFlavors(DataFlavor[] dataFlavors) {
    mDataFlavors = dataFlavors;
  }

  /**
   * Obtain the data flavors accepted for DnD, etc.
   * 
   * @return DataFlavor array that describes what this diagram accepts from DnD, etc.
   */
  public DataFlavor[] getDataFlavors() {
    return mDataFlavors;
  }

  /**
   * Set the X->D adapter factory
   * 
   * @param x2dAdapterFactory X->D adapter factory
   */
  public void setX2DAdapterFactory(X2DAdapterFactory x2dAdapterFactory) {
    mX2DAdapterFactory = x2dAdapterFactory;
  }

  public X2DAdapterFactory getX2DAdapterFactory() {
    return mX2DAdapterFactory;
  }

  /**
   * Set the D->X adapter factory
   * 
   * @param d2xAdapterFactory D->X adapter factory
   */
  public void setD2XAdapterFactory(D2XAdapterFactory d2xAdapterFactory) {
    mD2XAdapterFactory = d2xAdapterFactory;
  }

  public D2XAdapterFactory getD2XAdapterFactory() {
    return mD2XAdapterFactory;
  }

  /**
   * Set the X->D event filter
   * 
   * @param x2dEventFilter X->D event filter
   */
  public void setX2DEventFilter(X2DFilter x2dEventFilter) {
    mX2DEventFilter = x2dEventFilter;
  }

  public X2DFilter getX2DEventFilter() {
    return mX2DEventFilter;
  }

  /**
   * Set the D->X event filter
   * 
   * @param d2xEventFilter D->X event filter
   */
  public void setD2XEventFilter(D2XFilter d2xEventFilter) {
    mD2XEventFilter = d2xEventFilter;
  }

  public D2XFilter getD2XEventFilter() {
    return mD2XEventFilter;
  }

  /**
   * Set the D->X refresh filter
   * 
   * @param d2xRefreshFilter D->X refresh filter
   */
  public void setD2XRefreshFilter(D2XFilter d2xRefreshFilter) {
    mD2XRefreshFilter = d2xRefreshFilter;
  }

  /**
   * Obtain the D->X refresh filter
   * 
   * @return D->X refresh filter
   */
  public D2XFilter getD2XRefreshFilter() {
    return mD2XRefreshFilter;
  }

  /**
   * Obtain the cross-reference
   * 
   * @return <code>CrossReference</code> that maps figures to XML Nodes and vice-versa
   */
  protected CrossReference getCrossReference() {
    return mCrossReference;
  }

  /**
   * Obtain the <code>XmlContext</code> associated with this <code>Editor</code>
   * 
   * @return <code>XmlContext</code> associated with this <code>Editor</code>
   */
  protected XmlContext getXmlContext() {
    return mXmlContext;
  }

  /**
   * Hands the gui of this usage to the owning view, shows the status gui and loads the schema for
   * the document.
   */
  private void attachXmlContext(Context context, JDevXmlContext xmlContext) {
    XmlGui xmlGui = xmlContext.getGui(mXmlUsage);
    if ((xmlGui != null) && (xmlGui instanceof JDevViewHostedGui)) {
      ((JDevViewHostedGui)xmlGui).setOwningJDevView(context.getView());
    }
    XmlGui statusGui = JDevUtils.getStatusGui(xmlContext);
    if (statusGui != null) {
      statusGui.shown();
    }

    SchemaRegistryAddin.loadSchema(xmlContext.getIdeDocument());
  }

  /**
   * Reverses attachXmlContext: releases the owning view, then hides the gui of this usage and the
   * status gui.
   */
  private void detachXmlContext(Context context, JDevXmlContext xmlContext) {
    XmlGui xmlGui = xmlContext.getGui(mXmlUsage);
    if (xmlGui != null) {
      if (xmlGui instanceof JDevViewHostedGui) {
        ((JDevViewHostedGui)xmlGui).setOwningJDevView(null);
      }
      xmlGui.hidden();
    }
    XmlGui statusGui = JDevUtils.getStatusGui(xmlContext, false);
    if (statusGui != null) {
      statusGui.hidden();
    }
  }

  /**
   * Attaches this diagram to the <code>XmlContext</code> of the editor context, detaching it from
   * the previously attached one if it differs.
   * 
   * @param context Context related to the current editor, better known as an editor context.
   * @param editorContext <code>Context</code> for the editor responsible for this
   *          <code>Diagram</code>
   */
  public void initContext(Context context, Context editorContext) {
    JDevXmlContext newXmlContext = JDevXmlContext.getXmlContext(editorContext);
    // Identity check: a second call with the same context does nothing, so the guis are not shown
    // again and the schema is not reloaded.
    if (mXmlContext != newXmlContext) {
      if (mXmlContext != null) {
        detachXmlContext(context, mXmlContext);
      }

      if (newXmlContext != null) {
        attachXmlContext(context, newXmlContext);
      }

      // A null new context leaves this diagram detached.
      mXmlContext = newXmlContext;
    }
  }

  /**
   * Sets up the shared per-node state on the first open and reuses it on later ones. On a node's
   * first open mXmlContext is dereferenced, so initContext must have set it.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void open() {
    // make sure that we provide initialization before doing our stuff
    super.open();

    // get initialization-relevant info

    Context context = getContext();
    Node node = context.getNode();

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(getDiagramContext());
    IlvSDMModel model = engine.getModel();
    IlvManagerView managerView = getDiagramContext().getManagerView();

    // Either created here (first open, with a D->X factory and data flavors) or fetched from the
    // previous editor's stored plugin; otherwise it stays null.
    Object dropPlugin = null;

    // do we get a new cross reference for this node or re-use an existing one
    if (EditorNodeTally.markEditorOpen(node)) {
      // first opening of this node; initialize stuff that needs initializing
      mCrossReference = new CrossReference();
      // Stored so that later editors on this node reuse the same figure-to-XML map instead of
      // building another.
      node.getTransientProperties().put(
        CROSS_REFERENCE_INITIALIZED_OBJECT_KEY, mCrossReference);

      // The same two flag instances go to every listener, the undo filter and the press hook
      // created below, so all of them share one state.
      WorkingFlag modelSynchronizing = new WorkingFlag();
      WorkingFlag selectionSynchronizing = new WorkingFlag();

      XmlGui xmlGui = mXmlContext.getGui(mXmlUsage);
      AbstractModel xmlModel = (AbstractModel)xmlGui.getView();

      // if we have an X->D factory then we can connect a model listener
      if (mX2DAdapterFactory != null) {
        // obtain the initial object count
        mDiagramObjectCountBeforeRefresh = 0;
        // Counted by walking the enumeration. With 3 objects before the refresh and 10 after, the
        // two getters report 3 and 10.
        Enumeration objects = model.getObjects();
        while (objects.hasMoreElements()) {
          objects.nextElement();
          mDiagramObjectCountBeforeRefresh++;
        }

        // remember the current layout states and turn them off
        boolean labelLayoutRunning = engine.isLabelLayoutEnabled();
        // Each layout's previous state is saved before it is switched off, so the finally block
        // can restore exactly the ones that were on.
        engine.setLabelLayoutEnabled(false);
        boolean linkLayoutRunning = engine.isLinkLayoutEnabled();
        engine.setLinkLayoutEnabled(false);
        boolean nodeLayoutRunning = engine.isNodeLayoutEnabled();
        engine.setNodeLayoutEnabled(false);

        // The finally block restores the layout flags even if a refresh throws.
        try {
          // refresh the model as a one-shot deal
          X2DUtils.refreshDiagramModel(
            mXmlContext, xmlModel, mCrossReference, mX2DAdapterFactory,
            mD2XRefreshFilter, model, engine);

          // bring all of the diagram elements in-sync with their sources
          X2DUtils.refreshDiagramStatuses(
            mXmlContext, mCrossReference, model, engine);

        } finally {
          // restore the layout states
          engine.setLabelLayoutEnabled(labelLayoutRunning);
          engine.setLinkLayoutEnabled(linkLayoutRunning);
          engine.setNodeLayoutEnabled(nodeLayoutRunning);

          // peform initial layout runs if we are currently using auto-layout
          if (nodeLayoutRunning) {
            // Each layout that was on runs once: nodes first, then links, then labels. A layout
            // that was off is neither re-enabled nor run.
            engine.performNodeLayout();
          }
          if (linkLayoutRunning) {
            engine.performLinkLayout();
          }
          if (labelLayoutRunning) {
            engine.performLabelLayout();
          }
        }

        // obtain the final object count
        mDiagramObjectCountAfterRefresh = 0;
        Enumeration refreshedObjects = model.getObjects();
        while (refreshedObjects.hasMoreElements()) {
          refreshedObjects.nextElement();
          mDiagramObjectCountAfterRefresh++;
        }

        // obtain & associate the post-undo processor with the the undo subsystem (if the model
        // has an undo filter)
        XmlSDMPostUndoProcessor postUndoProcessor = 
          new XmlSDMPostUndoProcessor(
            mXmlContext, xmlModel, mCrossReference, mX2DAdapterFactory, 
            mD2XRefreshFilter, model, engine, modelSynchronizing, selectionSynchronizing);
        // Without an undo filter, only the XML model listener below uses the post-undo processor.
        XmlSDMUndoFilter undoFilter = XmlSDMUndoUtils.getUndoFilter(model);
        if (undoFilter != null) {
          undoFilter.initialize(postUndoProcessor, modelSynchronizing, selectionSynchronizing);
        }

        // create the x2d listener and store it away so that it can be removed later
        XmlModelListener modelListener = new X2DXmlModelListener(
          mCrossReference, mX2DAdapterFactory, mX2DEventFilter,
          mD2XRefreshFilter, model, engine, modelSynchronizing, selectionSynchronizing, postUndoProcessor);
        xmlGui.addModelListener(modelListener);
        // Stored so that close on the last editor can remove this listener from the gui.
        node.getTransientProperties().put(
          XML_MODEL_LISTENER_INITIALIZED_OBJECT_KEY, modelListener);
      }

      // if we have a D->X factory then we can connect a model listener
      if (mD2XAdapterFactory != null) {
        // create the d2x listener and store it away so that it can be removed later
        D2XDiagramModelListener modelListener = new D2XDiagramModelListener(
          mCrossReference, mD2XAdapterFactory, mD2XEventFilter, 
          mXmlContext, xmlModel, mX2DAdapterFactory, engine, modelSynchronizing);
        // One object is registered as two kinds of listener; close removes it from both.
        model.addSDMModelListener(modelListener);
        model.addSDMPropertyChangeListener(modelListener);
        node.getTransientProperties().put(
          DIAGRAM_MODEL_LISTENER_INITIALIZED_OBJECT_KEY, modelListener);

        // create the d2x selection listener and store it away so that it can be removed later
        SDMEngineSelectionListener selectionListener = 
          new D2XDiagramEngineSelectionListener(
            mCrossReference, mD2XAdapterFactory, mD2XEventFilter, mXmlContext, xmlModel, engine, 
            managerView, selectionSynchronizing, getDiagramContext());
        engine.addSDMEngineSelectionListener(selectionListener);
        node.getTransientProperties().put(
          DIAGRAM_SELECTION_LISTENER_INITIALIZED_OBJECT_KEY, selectionListener);

        // create the D2X press hook
        new D2XDiagramPressHook(
          engine, managerView, mCrossReference, mD2XAdapterFactory,
          mD2XEventFilter, mXmlContext, xmlModel, selectionSynchronizing);

        // create the d2x load listener and store it away so that it can be removed later
        SDMEngineDataLoadingListener dataLoadListener = 
          new D2XDiagramEngineDataLoadingListener(
            mCrossReference, mX2DAdapterFactory, mD2XRefreshFilter, mXmlContext, xmlModel, model, engine);
        engine.addSDMEngineDataLoadingListener(dataLoadListener);
        node.getTransientProperties().put(
          DIAGRAM_DATA_LOADING_LISTENER_INITIALIZED_OBJECT_KEY, dataLoadListener);

        // if we have a d->x factory and assocaited data flavors then we can connect a dnd listener
        if (mDataFlavors != null) {
          // Created only when both a D->X factory and data flavors are set.
          dropPlugin = new D2XDiagramEditorDropPlugin(
            mDataFlavors, engine, mCrossReference, mD2XAdapterFactory,
            mD2XEventFilter, mXmlContext, xmlModel, xmlGui);
          node.getTransientProperties().put(
            DIAGRAM_EDITOR_DROP_PLUGIN_INITIALIZED_OBJECT_KEY, dropPlugin);
        }
      }
    } else {
      // fetch the previously obtained cross reference for this node
      mCrossReference = (CrossReference)node.getTransientProperties().get(
        CROSS_REFERENCE_INITIALIZED_OBJECT_KEY);

      // fetch the previously obtained drop plugin for this node
      dropPlugin = node.getTransientProperties().get(
        DIAGRAM_EDITOR_DROP_PLUGIN_INITIALIZED_OBJECT_KEY);
    }

    // Every editor, first or not, adds the shared drop plugin to its own diagram context.
    if (dropPlugin != null) {
      DiagramContext editorDiagramContext = getDiagramContext();
      editorDiagramContext.addPlugin(
        DiagramDropPlugin.class, (Plugin)dropPlugin);
    }
  }

  /**
   * The shared listeners are removed while mXmlContext is still attached. After that the
   * superclass closes, the context is detached and the gui is disposed.
   */
  @Override
  public void close() {
    Context context = getContext();
    Node node = context.getNode();

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(getDiagramContext());
    IlvSDMModel model = engine.getModel();

    // clear out the cross reference assigned to this instance
    mCrossReference = null;

    // clear out all of the old listeners (if they exist)
    if (EditorNodeTally.markEditorClose(node)) {
      // Only the last editor on the node clears the shared objects. remove returns each stored
      // listener so that it can be unregistered.
      node.getTransientProperties().remove(
        CROSS_REFERENCE_INITIALIZED_OBJECT_KEY);

      XmlModelListener xmlModelListener = 
        (XmlModelListener)node.getTransientProperties().remove(XML_MODEL_LISTENER_INITIALIZED_OBJECT_KEY);
      if (xmlModelListener != null) {
        // Needs mXmlContext, which is detached only after this block.
        XmlGui xmlGui = mXmlContext.getGui(mXmlUsage);
        xmlGui.removeModelListener(xmlModelListener);
      }
      D2XDiagramModelListener diagramModelListener = 
        (D2XDiagramModelListener)node.getTransientProperties().remove(DIAGRAM_MODEL_LISTENER_INITIALIZED_OBJECT_KEY);
      if (diagramModelListener != null) {
        model.removeSDMModelListener(diagramModelListener);
        model.removeSDMPropertyChangeListener(diagramModelListener);
      }
      SDMEngineSelectionListener selectionListener = 
        (SDMEngineSelectionListener)node.getTransientProperties().remove(DIAGRAM_SELECTION_LISTENER_INITIALIZED_OBJECT_KEY);
      if (selectionListener != null) {
        engine.removeSDMEngineSelectionListener(selectionListener);
      }
      SDMEngineDataLoadingListener dataLoadListener = 
        (SDMEngineDataLoadingListener)node.getTransientProperties().remove(DIAGRAM_DATA_LOADING_LISTENER_INITIALIZED_OBJECT_KEY);
      if (dataLoadListener != null) {
        engine.removeSDMEngineDataLoadingListener(dataLoadListener);
      }
      
      node.getTransientProperties().remove(
        DIAGRAM_EDITOR_DROP_PLUGIN_INITIALIZED_OBJECT_KEY);
    } else {
      mCrossReference = null;
    }

    super.close();

    if (mXmlContext != null) {
      detachXmlContext(context, mXmlContext);
    }

    // clear the selection in the window
    context.setSelection(null);

    // cleanup
    getCurrentXmlGui().dispose();
  }

  /**
   * @return current XMLGui for the Editor
   */
  public XmlGui getCurrentXmlGui() {
    return mXmlContext.getGui(mXmlUsage);
  }

  /**
   * The superclass activates first; this editor's gui then becomes the active gui of the XML
   * context.
   */
  @Override
  public void activate() {
    // let the superclass activate first
    super.activate();

    // make this editor's XmlGui the active one
    mXmlContext.acquireActiveGui(getCurrentXmlGui());
  }

  /**
   * Notifies the current XmlGui that the editor is shown
   */
  public void editorShown() {
    getCurrentXmlGui().shown();
  }

  public void editorHidden() {
    // Uses the two-argument lookup and accepts a null gui, unlike editorShown.
    XmlGui xmlGui = mXmlContext.getGui(mXmlUsage, false);
    if (xmlGui != null) {
      xmlGui.hidden();
    }
  }

  /**
   * Obtain the current selection from the UI (to provide more accurate palette selection)
   * 
   * @return a selection proxy element if the XML source model has a selection, otherwise null
   */
  Element[] getSelectionFromUI() {
    // Returns null when no XML context is attached or when nothing is selected in the source
    // model.
    if (mXmlContext != null) {
      XmlModel xmlModel = mXmlContext.getSourceModel();
      // The selection is read under the model's read lock, which the finally block releases even
      // if the check throws.
      xmlModel.acquireReadLock();
      try {
        if (xmlModel.getSelection().getSelectedNodesCount() > 0) {
          // One proxy element stands for the whole selection, however many nodes are selected.
          return new Element[] {
            mXmlContext.createSelectionProxyElement()
          };
        }
      } finally {
        xmlModel.releaseReadLock();
      }
    }

    return null;
  }

  /**
   * Obtain the number of diagram objects in the database BEFORE a drawing refresh is performed (if
   * <code>X2DAdapterFactory</code> exists for this editor)
   * 
   * @return int value that represents the object count BEFORE a drawing refresh is performed (if
   *         <code>X2DAdapterFactory</code> exists for this editor)
   */
  public int getDiagramObjectCountBeforeRefresh() {
    // Set only when this editor is the first on its node and has an X->D factory. Otherwise it
    // keeps its earlier value, initially 0.
    return mDiagramObjectCountBeforeRefresh;
  }

  /**
   * Obtain the number of diagram objects in the database AFTER a drawing refresh is performed (if
   * <code>X2DAdapterFactory</code> exists for this editor)
   * 
   * @return int value that represents the object count AFTER a drawing refresh is performed (if
   *         <code>X2DAdapterFactory</code> exists for this editor)
   */
  public int getDiagramObjectCountAfterRefresh() {
    return mDiagramObjectCountAfterRefresh;
  }

  /**
   * Refreshes the diagram object from its source XML element, looked up through the
   * cross-reference
   * 
   * @param figureRef diagram object to refresh
   */
  public void refreshDiagramObject(Object figureRef) {
    // Does nothing after close, when mCrossReference is null, or when the figure has no source
    // element.
    if (mCrossReference != null) {
      org.w3c.dom.Element element = mCrossReference.resolveSourceElement(figureRef);
      if (element != null) {
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(getDiagramContext());
        IlvSDMModel model = engine.getModel();

        X2DUtils.refreshInDiagramModel(mXmlContext, element, mCrossReference, mX2DAdapterFactory,
          model, engine, null);
      }
    }
  }

  /**
   * Returns contextual help for the first selected XML node, or the superclass help if no
   * help topic is found.
   * 
   * @return help information for the current selection
   */
  @Override
  public HelpInfo getHelpInfo() {
    String topic = null;

    // No null check here, so an XML context must be attached.
    AbstractModel xmlModel = mXmlContext.getModel();
    Selection sel = xmlModel.getSelection();

    // The first selected node and its help topic are both read under the read lock.
    xmlModel.acquireReadLock();
    try {
      org.w3c.dom.Node node = sel.getFirstSelectedNode();
      if (node != null) {
        XmlMetadataResolver md = xmlModel.getXmlMetadataResolver();

        topic = md.getHelpTopic(node);
      }
    } finally {
      xmlModel.releaseReadLock();
    }

    if (topic != null) {
      return new HelpInfo(topic);
    } else {
      return super.getHelpInfo();
    }
  }

  // -----
  // private instance data
  // -----

  /**
   * <code>XmlUsage</code> that selects the <code>XmlGui</code> of this diagram.
   */
  private XmlUsage mXmlUsage = null;

  /**
   * Data flavors that the domain editor accepts for DnD operations.
   */
  private DataFlavor[] mDataFlavors = null;

  /**
   * Object used to adapt XML objects to diagram objects. Provided by subclasses.
   */
  private X2DAdapterFactory mX2DAdapterFactory = null;

  /**
   * Object used to adapt diagram objects to XML objects. Provided by subclasses.
   */
  private D2XAdapterFactory mD2XAdapterFactory = null;

  /**
   * Filter applied to X->D events.
   */
  private X2DFilter mX2DEventFilter = null;

  /**
   * Filter applied to D->X events.
   */
  private D2XFilter mD2XEventFilter = null;

  /**
   * Filter applied during diagram refreshes.
   */
  private D2XFilter mD2XRefreshFilter = null;

  /**
   * Set only by initContext. It is null if the editor context has no XML context, and close leaves
   * it set.
   */
  private JDevXmlContext mXmlContext = null;

  /**
   * <code>CrossReference</code> that maps figures to XML Nodes and vice-versa
   */
  private CrossReference mCrossReference = null;

  /**
   * Number of diagram objects BEFORE the model is refreshed
   */
  private int mDiagramObjectCountBeforeRefresh = 0;

  /**
   * Number of diagram objects AFTER the model is refreshed
   */
  private int mDiagramObjectCountAfterRefresh = 0;

  // keys under which the shared per-node objects are stored in the node's transient properties
  private static final String CROSS_REFERENCE_INITIALIZED_OBJECT_KEY = 
    "CrossReferenceInitializedObjectKey";
  private static final String XML_MODEL_LISTENER_INITIALIZED_OBJECT_KEY = 
    "XmlModelListenerInitializedObjectKey";
  private static final String DIAGRAM_MODEL_LISTENER_INITIALIZED_OBJECT_KEY = 
    "DiagramModelListenerInitializedObjectKey";
  private static final String DIAGRAM_SELECTION_LISTENER_INITIALIZED_OBJECT_KEY = 
    "DiagramSelectionListenerInitializedObjectKey";
  private static final String DIAGRAM_DATA_LOADING_LISTENER_INITIALIZED_OBJECT_KEY = 
    "DiagramDataLoadingListenerInitializedObjectKey";
  private static final String DIAGRAM_EDITOR_DROP_PLUGIN_INITIALIZED_OBJECT_KEY = 
    "DiagramEditorDropPluginInitializedObjectKey";
}
