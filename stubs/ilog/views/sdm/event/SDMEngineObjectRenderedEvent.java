// Stand-in for the host's SDMEngineObjectRenderedEvent: an engine has (re)drawn one object.
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMEngine;

/**
 * An object was rendered during a data loading sequence.
 */
public class SDMEngineObjectRenderedEvent extends SDMEngineEvent {
  private final Object mObject;

  /**
   * Makes the event for the given object.
   */
  public SDMEngineObjectRenderedEvent(IlvSDMEngine engine, Object object) {
    super(engine);
    mObject = object;
  }

  /**
   * Returns the rendered object.
   */
  public Object getObject() {
    return mObject;
  }
}
