/*
 * Carries drag-and-drop over the diagram into an XML model drop: each drag callback unwraps the
 * AWT event and hands it to a ModelDropHandler, which finds its target through the inner point
 * finder. The finder maps a pixel point to a diagram object through the SDM engine's reference
 * view and checks it against the optional filter. It then asks the adapter factory for that
 * object's XML source element, and empty space maps to the cross reference's overall source
 * element. During a drop, the diagram-space location sits in the D2XDropHelper instance and is
 * cleared once the model drop returns or throws.
 */
package oracle.diagram.sdm.xmlef.plugin.d2x;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.dnd.ModelDropHandler;
import oracle.bali.xml.gui.swing.util.PointToModelFinder;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDragEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetEvent;
import oracle.diagram.framework.dragdrop.handler.DropHandler;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.util.d2x.D2XDropHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Provides drop transition code that applies drop attempts
 * spatially over the diagram area to the underlying XML text document 
 * for incorporation.
 *
 */
class D2XDiagramEditorDropHandler implements DropHandler
{
  /**
   * Apart from the flavor, the collaborators are stored only for the inner finder, which reads
   * these fields each time the ModelDropHandler asks for a node at a point.
   */
  D2XDiagramEditorDropHandler(DataFlavor dataFlavor,
    IlvSDMEngine diagramEngine, CrossReference crossReference,
    D2XAdapterFactory adapterFactory, D2XFilter filter, 
    XmlContext xmlContext, AbstractModel xmlModel,
    XmlGui xmlGui)
  {
    mDataFlavor = dataFlavor;
    mDiagramEngine = diagramEngine;
    mCrossReference = crossReference;
    mAdapterFactory = adapterFactory;
    mEventFilter = filter;
    mXmlContext = xmlContext;
    mXmlModel = xmlModel;
    mModelDropHandler = new ModelDropHandler(xmlGui, 
      new MyPointToModelFinder());
  }


  @Override
  public DataFlavor getDataFlavor()
  {
    return mDataFlavor;
  }

  
  @Override
  public void dragExit(DiagramDropTargetEvent dropTargetEvent)
  {
    mModelDropHandler.dragExit(dropTargetEvent.getAWTEvent());
  }

  
  @Override
  public void dragEnter(DiagramDropTargetDragEvent dragEvent)
  {
    // The cast assumes the wrapped AWT event is a DropTargetDragEvent, as for dragOver and
    // dropActionChanged; any other event type would throw ClassCastException.
    mModelDropHandler.dragEnter((DropTargetDragEvent)dragEvent.getAWTEvent());
  }


  @Override
  public void dragOver(DiagramDropTargetDragEvent dragEvent)
  {
    mModelDropHandler.dragOver((DropTargetDragEvent)dragEvent.getAWTEvent());    
  }

  
  @Override
  public void drop(DiagramDropTargetDropEvent dropEvent)
  {
    D2XDropHelper dropHelper = D2XDropHelper.getInstance();
    // The location comes from the diagram event rather than the AWT event, and is stored before
    // delegating so code reached during the model drop can read it from the helper.
    IlvPoint dropLocation = dropEvent.getLocation(null);
    dropHelper.setDropLocation(dropLocation);
    try
    {
      // Because the clear sits in the finally block, an exception from the model drop still leaves
      // no stale location for the next drag.
      mModelDropHandler.drop((DropTargetDropEvent)dropEvent.getAWTEvent());
    }
    finally
    {
      //Prepare for the next drop or drop attempt
      dropHelper.clearDropLocation();
    }
  }
  
  
  @Override
  public void dropActionChanged(DiagramDropTargetDragEvent e)
  {
    mModelDropHandler.dropActionChanged((DropTargetDragEvent)e.getAWTEvent());
  }

  
  //Inner class for detecting drop targets over the diagram area
  private class MyPointToModelFinder implements PointToModelFinder
  {
    @Override
    public Node getNodeAt(Component component, int pixelX, int pixelY)
    {
      // Stays null when an object is found but the filter rejects it or no adapter resolves, so
      // such points yield no node at all rather than the overall source element.
      Element rootSourceElement = null;
      IlvPoint point = new IlvPoint(pixelX, pixelY);
      
      IlvManagerView managerView = mDiagramEngine.getReferenceView();
      // The pixel coordinates from the ModelDropHandler are looked up against the engine's
      // reference view.
      Object diagramObject = mDiagramEngine.getObject(point, managerView);
      
      if (diagramObject != null)
      {
        if (eventFilterAccepts(diagramObject))
        {     
          D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
          if (adapter != null)
          {
            // The adapter decides which XML element stands behind the diagram object; its result,
            // possibly null, is returned as is.
            return adapter.getSourceElement(diagramObject, mCrossReference, 
              mXmlContext, mXmlModel);
          }
        }
      }
      else
      {
        //No diagram object at this point: fall back to the overall source element.
        rootSourceElement = mCrossReference.getOverallSourceElement();
      }
      return rootSourceElement;
    }

    
    @Override
    public DomPosition getClosestPosition(Component component, 
      Node treeReference, int pixelX, int pixelY)
    {
      // A node found under the point gets a position inside it; otherwise the position falls after
      // treeReference, and with neither the result is null. Dropping on empty space gives the
      // overall source element, so the position is inside it when that element is not null.
      Node targetNode = getNodeAt(component, pixelX, pixelY);
      DomPosition nodePosition = null;
      if (targetNode != null)
      {      
        nodePosition = DomPositionFactory.inside(targetNode);
      }
      else
      {
        if (treeReference != null)
        {
          nodePosition = DomPositionFactory.after(treeReference);
        }
      }
      return nodePosition;
    }

    
  }

  
  //<<<<<<<<<<<<<<<<<<<<<<<<<<<< HELPER METHODS <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<//
  private boolean eventFilterAccepts(Object diagramObject)
  {
    // With no filter set, every diagram object is accepted.
    boolean acceptable = true;
    if (mEventFilter != null)
    {
      acceptable = mEventFilter.accept(diagramObject);
    }
    return acceptable;
  }

  
  private DataFlavor mDataFlavor;
  private IlvSDMEngine mDiagramEngine;
  private CrossReference mCrossReference;
  private D2XAdapterFactory mAdapterFactory;
  private D2XFilter mEventFilter;
  private XmlContext mXmlContext;
  private AbstractModel mXmlModel;
  private ModelDropHandler mModelDropHandler;
}
