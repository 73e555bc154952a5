// Stand-in for the host's IlvSDMNode: a diagram object that has a tag (its kind).
package ilog.views.sdm.model;

/**
 * A diagram object with a tag.
 */
public interface IlvSDMNode {
  /**
   * Returns the object's tag, e.g. "note".
   */
  String getTag();
}
