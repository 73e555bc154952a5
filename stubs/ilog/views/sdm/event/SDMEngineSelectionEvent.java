// Stand-in for the host's SDMEngineSelectionEvent: the selection state of one object changed.
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMEngine;

/**
 * The selection state of one object changed; ask the engine for the new state.
 */
public class SDMEngineSelectionEvent extends SDMEngineEvent {
  private final Object mDataObject;

  /**
   * Makes the event for the given model object.
   */
  public SDMEngineSelectionEvent(IlvSDMEngine engine, Object dataObject) {
    super(engine);
    mDataObject = dataObject;
  }

  /**
   * Returns the model object whose selection changed.
   */
  public Object getDataObject() {
    return mDataObject;
  }
}
