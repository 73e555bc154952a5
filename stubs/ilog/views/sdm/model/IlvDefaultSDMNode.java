// Stand-in for the host's IlvDefaultSDMNode: a plain node object of the in-memory model.
package ilog.views.sdm.model;

/**
 * A node. Its data (id, properties, parent) lives in the model.
 */
public class IlvDefaultSDMNode implements IlvSDMNode {
  private final String mTag;

  /**
   * Makes a node with the given tag.
   */
  public IlvDefaultSDMNode(String tag) {
    mTag = tag;
  }

  /**
   * Returns the tag given to the constructor.
   */
  public String getTag() {
    return mTag;
  }
}
