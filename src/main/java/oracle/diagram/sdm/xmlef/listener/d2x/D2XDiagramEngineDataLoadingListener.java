package oracle.diagram.sdm.xmlef.listener.d2x;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMEngineDataLoadingListener;
import ilog.views.sdm.event.SDMEngineEvent;
import ilog.views.sdm.event.SDMEngineObjectRenderedEvent;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapterFactory;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;

/**
 * This listener is notified from any changes issued by SDM framework, that
 * modifies the diagram model. While SDM fires data loading events within a
 * transaction context, its extremely beneficial to reparse the model at this
 * time and have it reflect the changes made. Doing a reparse (outside of the
 * SDM model transaction) also insures that the reparse cost is only
 * encountered once.
 */
public class D2XDiagramEngineDataLoadingListener implements SDMEngineDataLoadingListener
{
  /**
   * Constructor.
   *
   * @param crossReference   Cross reference used to query the linking between data objects and XmlContexts.
   * @param adapterFactory   Adapter factory used to resolve the adapter to process the event.
   * @param refreshFilter    Optional filter to prevent specific events coming from SDMEngine
   *                         to actually be processed.
   * @param xmlContext       Current XmlContext used for the processing of events.
   * @param xmlModel         Xml model where actual changes are propagated.
   * @param diagramModel     Diagram model from where events are generated.
   * @param diagramEngine    Diagram engine from where events are generated.
   */
  public D2XDiagramEngineDataLoadingListener(CrossReference crossReference,
                                             X2DAdapterFactory adapterFactory,
                                             D2XFilter refreshFilter,
                                             XmlContext xmlContext,
                                             AbstractModel xmlModel,
                                             IlvSDMModel diagramModel,
                                             IlvSDMEngine diagramEngine)
  {
    // Of these references, dataLoadingDone reads only the diagram engine, for its adjusting state,
    // and the XML model, which receives the reparse.
    mCrossReference = crossReference;
    mAdapterFactory = adapterFactory;
    mRefreshFilter = refreshFilter;
    mXmlContext = xmlContext;
    mXmlModel = xmlModel;
    mDiagramModel = diagramModel;
    mDiagramEngine = diagramEngine;
  }
  
  /**
   *  Invoked before applying changes done to the diagram objects.
   *
   *  @param diagramEngineEvent   Indicate which of the objects are actually being changed.
   */
  @Override
  public void dataLoadingStarted(SDMEngineEvent diagramEngineEvent)
  {
  }
  
  /**
   *  Invoked after local change done to the graphic objects.
   *
   *  @param diagramEngineObjectRenderedEvent   Indicate which of the objects are actually being rendered.
   */
  @Override
  public void objectRendered(SDMEngineObjectRenderedEvent diagramEngineObjectRenderedEvent)
  {
  }
  
  /**
   *  Invoked after all diagram changes are processed (initial loading and any change) 
   *
   *  @param diagramEngineEvent   Indicate which of the objects are actually being processed.
   */
  @Override
  public void dataLoadingDone(SDMEngineEvent diagramEngineEvent)
  {
    // change wait cursor on the main window
    WaitCursor waitCursor = Ide.getWaitCursor();
    // Reparsing can be slow, so the wait cursor is shown first; the finally block hides it even if
    // the reparse throws, keeping show and hide paired.
    waitCursor.show();
    
    // The reparse runs only when the engine is not adjusting. A notification that arrives while
    // the engine is still adjusting does nothing here, so a burst of changes does not reparse once
    // per notification.
    try
    {
      // OK.... time to flush to domModel and update model
      if (!mDiagramEngine.isAdjusting())
      {
        // force reparse of models
        mXmlModel.getDomModel().forceReparse();
      } 
    }
    finally
    {
      waitCursor.hide();
    }
  }
  
  //  Listener associated to the current model.
  private CrossReference              mCrossReference;
  private X2DAdapterFactory           mAdapterFactory;
  private D2XFilter                   mRefreshFilter;
  private XmlContext                  mXmlContext;
  private AbstractModel               mXmlModel;

  private IlvSDMModel                 mDiagramModel;
  private IlvSDMEngine                mDiagramEngine;
}
