// Stand-in for the host's IlvDefaultSDMLink: a link object of the in-memory model.
package ilog.views.sdm.model;

/**
 * A link. Its ends live in the model (getFrom/getTo).
 */
public class IlvDefaultSDMLink extends IlvDefaultSDMNode {
  /**
   * Makes a link with the given tag.
   */
  public IlvDefaultSDMLink(String tag) {
    super(tag);
  }
}
