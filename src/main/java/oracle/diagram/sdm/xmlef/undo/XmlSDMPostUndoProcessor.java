/*
 * Brings the diagram back in step with the XML model after an undo, as a Runnable that
 * XmlSDMCompoundEdit calls once the recorded edits have been reversed, while the model-changing
 * and selection-changing flags are still set. The constructor only stores the shared XML,
 * cross-reference, adapter and diagram objects. Each call to run rebuilds the diagram model from
 * the XML through X2DUtils.refreshDiagramModel and then lays out the links again.
 */
package oracle.diagram.sdm.xmlef.undo;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DUtils;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;

/**
 * XML-diagram post UNDO processor.
 */
public class XmlSDMPostUndoProcessor
    implements Runnable {

    private XmlContext mXmlContext;
    private AbstractModel mXmlModel;
    private CrossReference mCrossReference;
    private X2DAdapterFactory mAdapterFactory;
    /**
     * Refresh filter handed unchanged to X2DUtils.refreshDiagramModel on each run.
     */
    private D2XFilter mD2XRefreshFilter;
    private IlvSDMModel mDiagramModel;
    private IlvSDMEngine mDiagramEngine;
    private WorkingFlag mModelChanging;
    private WorkingFlag mSelectionChanging;


    /**
     * Only keeps the references; nothing is refreshed until run is called, so one instance can be
     * reused for every undo.
     */
    public XmlSDMPostUndoProcessor(XmlContext xmlContext,
                                   AbstractModel xmlModel,
                                   CrossReference crossReference,
                                   X2DAdapterFactory adapterFactory,
                                   D2XFilter d2xRefreshFilter,
                                   IlvSDMModel diagramModel,
                                   IlvSDMEngine diagramEngine,
                                   WorkingFlag modelChanging,
                                   WorkingFlag selectionChanging) {
        mXmlContext = xmlContext;
        mXmlModel = xmlModel;
        mCrossReference = crossReference;
        mAdapterFactory = adapterFactory;
        mD2XRefreshFilter = d2xRefreshFilter;
        mDiagramModel = diagramModel;
        mDiagramEngine = diagramEngine;
        mModelChanging = modelChanging;
        mSelectionChanging = selectionChanging;
    }


    public void run() {
        // once refreshed, diagram is in sync with XML
        X2DUtils.refreshDiagramModel(mXmlContext,
                                     mXmlModel,
                                     mCrossReference,
                                     mAdapterFactory,
                                     mD2XRefreshFilter,
                                     mDiagramModel,
                                     mDiagramEngine);

        // Runs after the refresh so the links are laid out against the refreshed diagram model
        // rather than the state before the undo.
        mDiagramEngine.performLinkLayout();
    }
}
