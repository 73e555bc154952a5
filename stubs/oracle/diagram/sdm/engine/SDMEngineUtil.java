// Stand-in for the host's SDMEngineUtil: selects or deselects an object of an engine.
package oracle.diagram.sdm.engine;

import ilog.views.sdm.IlvSDMEngine;

/**
 * Engine helpers.
 */
public final class SDMEngineUtil {
  private SDMEngineUtil() {
  }

  /**
   * @param engine the engine
   * @param object one of its objects
   * @param selected whether the object is to be selected
   */
  public static void setSelected(IlvSDMEngine engine, Object object, boolean selected) {
    engine.setSelected(object, selected);
  }
}
