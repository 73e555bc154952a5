// Stand-in for the host's SDMUndoFilter: the framework's undo filter, here a plain model filter.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvFilterSDMModel;

/**
 * The framework's undo filter over a model; here it only passes calls on.
 */
public class SDMUndoFilter extends IlvFilterSDMModel {
  /**
   * @param filtered the model to filter
   */
  public SDMUndoFilter(IlvSDMModel filtered) {
    super(filtered);
  }
}
