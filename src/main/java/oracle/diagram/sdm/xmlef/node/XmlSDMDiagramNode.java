package oracle.diagram.sdm.xmlef.node;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.io.IOException;
import java.net.URL;

import oracle.diagram.sdm.node.SDMEngineNode;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.diagram.sdm.xmlef.undo.XmlSDMUndoFilter;

/**
 * Concrete subclass of the SDMEngineNode used to create standalone
 * XML diagrams whose SDM model is wrapped with undo filters.
 *
 */
public class XmlSDMDiagramNode extends SDMEngineNode
{
   /**
    * Creates a new instance of this node.
    * @param propertyChangesByListener passed on to the
    * XmlSDMUndoFilter installed on the engine's model.
    */
   public XmlSDMDiagramNode(boolean propertyChangesByListener)
   {
      super();
      mPropertyChangesByListener =
         propertyChangesByListener;
   }
   
   
   /**
    * Creates a new instance of this node using the specified
    * URL.
    */
   public XmlSDMDiagramNode(boolean propertyChangesByListener, URL diagramUrl)
   {
      super(diagramUrl);
      mPropertyChangesByListener = propertyChangesByListener;
   }


  /**
   * Installs the standard undo filter on the engine's SDM model,
   * and then the XmlSDMUndoFilter on top of it.
   */
  protected void installModelFilters(IlvSDMEngine diagramEngine)
  {
    // The plain SDMUndoFilter wraps the engine's current model first, and the XmlSDMUndoFilter
    // then wraps that filter, so the XML filter ends up outermost. Swapping these two steps
    // reverses the layering.
    diagramEngine.setModel(new SDMUndoFilter(diagramEngine.getModel()));
    IlvSDMModel diagramModel =
      new XmlSDMUndoFilter(this, diagramEngine.getModel(), mPropertyChangesByListener);
    diagramEngine.setModel(diagramModel);
  }


  /**
   * Loads the diagram from its saved persistence format.
   * Discards IOException.
   */
  @Override
  protected void loadEngine(IlvSDMEngine diagramEngine)
  {
    try
    {
      // An IOException from loading is caught and dropped here, so callers get no sign that the
      // load failed.
      super.loadEngine(diagramEngine);
    }
    catch (IOException ex)
    {
    }    
  }


   private boolean mPropertyChangesByListener = false;
}
