// Stand-in for the host's DomPositionFactory: makes DomPositions.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

/**
 * Makes positions in the DOM.
 */
public final class DomPositionFactory {
  private DomPositionFactory() {
  }

  /**
   * @param node the target node
   * @return the position inside the node
   */
  public static DomPosition inside(Node node) {
    return new DomPosition(node, true);
  }

  /**
   * @param node the target node
   * @return the position right after the node
   */
  public static DomPosition after(Node node) {
    return new DomPosition(node, false);
  }
}
