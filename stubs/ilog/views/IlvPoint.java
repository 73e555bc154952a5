// Stand-in for the host's IlvPoint: a point in view coordinates (float precision).
package ilog.views;

import java.awt.geom.Point2D;

/**
 * A point with float coordinates.
 */
public class IlvPoint extends Point2D.Float {
  /**
   * Makes the point (x, y).
   */
  public IlvPoint(float x, float y) {
    super(x, y);
  }
}
