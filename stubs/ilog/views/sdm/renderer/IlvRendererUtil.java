// Stand-in for the host's IlvRendererUtil: applies style (pseudo classes) to a graphic; no-op here.
package ilog.views.sdm.renderer;

import ilog.views.sdm.IlvSDMEngine;

/**
 * Rendering helpers.
 */
public final class IlvRendererUtil {
  private IlvRendererUtil() {
  }

  /**
   * Restyles the object's graphic for its pseudo classes. Plain: the stand-in draws nothing.
   */
  public static void customize(IlvSDMEngine engine, Object object, String[] pseudoClasses,
                               boolean redraw) {
  }
}
