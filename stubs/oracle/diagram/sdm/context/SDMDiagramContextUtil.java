// Stand-in for the host's SDMDiagramContextUtil: reads the engine of a diagram context.
package oracle.diagram.sdm.context;

import ilog.views.sdm.IlvSDMEngine;

import oracle.diagram.core.context.DiagramContext;

/**
 * Diagram context helpers.
 */
public final class SDMDiagramContextUtil {
  private SDMDiagramContextUtil() {
  }

  /**
   * @param context a diagram context
   * @return its engine
   */
  public static IlvSDMEngine getSDMEngine(DiagramContext context) {
    return context.getEngine();
  }
}
