/*
 * Registers one D2XDiagramEditorDropHandler per supplied data flavor, and every handler shares the
 * same engine, cross reference, adapter factory, filter and XML context, model and GUI. Each is
 * registered at the same fixed priority, so the handlers differ only in the flavor they report.
 */
package oracle.diagram.sdm.xmlef.plugin.d2x;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.framework.dragdrop.DefaultDropPlugin;
import oracle.diagram.framework.dragdrop.handler.DropHandler;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;

/**
 * Provides drop transition code that applies drop attempts
 * spatially over the diagram area to the underlying XML text document 
 * for incorporation.
 *
 */
public class D2XDiagramEditorDropPlugin extends DefaultDropPlugin
{
  public D2XDiagramEditorDropPlugin(DataFlavor[] dataFlavors,
    IlvSDMEngine diagramEngine, CrossReference crossReference,
    D2XAdapterFactory adapterFactory, D2XFilter eventFilter,
    XmlContext xmlContext, AbstractModel xmlModel, XmlGui xmlGui)
  {
    // An empty array registers no handlers, and a flavor listed twice gets two handlers.
    for (DataFlavor dataFlavor : dataFlavors)
    {
      DropHandler dropHandler =
        new D2XDiagramEditorDropHandler(dataFlavor, diagramEngine, 
          crossReference, adapterFactory, eventFilter, xmlContext, xmlModel, xmlGui);
      registerDropHandler(dropHandler, DEFAULT_PRIORITY);
    }
  }

  
  /**
   * The same priority is passed for every registered handler.
   */
  private static final float DEFAULT_PRIORITY = 0.9f;
}
