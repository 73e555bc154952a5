/*
 * Passes mouse presses on a diagram to D2X adapters as cursor-location changes, so the XML side
 * can follow where the user clicked. A press on an object is passed only if the optional filter
 * accepts it; a press on empty space skips the filter and hands a null object to the adapter
 * resolved for null.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.event.MouseEvent;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.interaction.SDMInteractorPressHook;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;

public class D2XDiagramPressHook extends SDMInteractorPressHook {

  public D2XDiagramPressHook(IlvSDMEngine diagramEngine,
                             IlvManagerView managerView,
                             CrossReference crossReference,
                             D2XAdapterFactory adapterFactory,
                             D2XFilter eventFilter,
                             XmlContext xmlContext, AbstractModel xmlModel,
                             WorkingFlag selectionChanging) {
    super(diagramEngine, managerView);
    mDiagramEngine = diagramEngine;
    mCrossReference = crossReference;
    mAdapterFactory = adapterFactory;
    mEventFilter = eventFilter;
    mXmlContext = xmlContext;
    mXmlModel = xmlModel;
    mSelectionChanging = selectionChanging;
  }

  /**
   * The graphic and mouse event are not used; only the diagram object decides which adapter is
   * called.
   */
  protected void objectPressed(MouseEvent mouseEvent, IlvGraphic graphic,
                               Object diagramObject) {
    if (eventFilterAccepts(diagramObject)) {
      D2XAdapter adapter = mAdapterFactory.resolveAdapter(diagramObject);
      if (adapter != null) {
        adapter.cursorLocationChanged(mDiagramEngine, diagramObject,
                                      mCrossReference, mXmlContext, mXmlModel);
      }
    }
  }

  /**
   * Null is passed both to the adapter lookup and as the diagram object, so adapters must accept a
   * null object.
   */
  protected void nothingPressed(MouseEvent mouseEvent) {

    D2XAdapter adapter = mAdapterFactory.resolveAdapter(null);
    if (adapter != null) {
      adapter.cursorLocationChanged(mDiagramEngine, null,
                                    mCrossReference, mXmlContext, mXmlModel);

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

  private IlvSDMEngine mDiagramEngine;
  private CrossReference mCrossReference;
  private D2XAdapterFactory mAdapterFactory;
  private D2XFilter mEventFilter;
  private XmlContext mXmlContext;
  private AbstractModel mXmlModel;
  private WorkingFlag mSelectionChanging;
}
