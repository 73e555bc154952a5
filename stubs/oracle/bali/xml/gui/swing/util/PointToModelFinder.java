// Stand-in for the host's PointToModelFinder: maps a point on a component to the XML model.
package oracle.bali.xml.gui.swing.util;

import java.awt.Component;

import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Node;

/**
 * Maps a point on a component to the XML model.
 */
public interface PointToModelFinder {
  /**
   * @param component the component
   * @param x the point's x
   * @param y the point's y
   * @return the node at the point, or null
   */
  Node getNodeAt(Component component, int x, int y);

  /**
   * @param component the component
   * @param treeReference a node to fall back on, or null
   * @param x the point's x
   * @param y the point's y
   * @return the position closest to the point, or null
   */
  DomPosition getClosestPosition(Component component, Node treeReference, int x, int y);
}
