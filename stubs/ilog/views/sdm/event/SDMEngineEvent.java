// Stand-in for the host's SDMEngineEvent: an event fired by a diagram engine.
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMEngine;

/**
 * An event of an engine. Nothing reads the engine back, so the stand-in does not keep it.
 */
public class SDMEngineEvent {
  /**
   * Makes an event fired by the given engine.
   */
  public SDMEngineEvent(IlvSDMEngine engine) {
  }
}
