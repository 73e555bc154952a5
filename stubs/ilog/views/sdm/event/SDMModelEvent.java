// Stand-in for the host's SDMModelEvent: a change of one object in a diagram model.
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

/**
 * A change of one object in a model.
 */
public class SDMModelEvent {
  private final IlvSDMModel mModel;
  private final Object mObject;

  /**
   * Makes an event of the given model about the given object (null for a whole-model event).
   */
  public SDMModelEvent(IlvSDMModel model, Object object) {
    mModel = model;
    mObject = object;
  }

  /**
   * Returns the model that fired the event.
   */
  public IlvSDMModel getModel() {
    return mModel;
  }

  /**
   * Returns the object the event is about, or null.
   */
  public Object getObject() {
    return mObject;
  }
}
