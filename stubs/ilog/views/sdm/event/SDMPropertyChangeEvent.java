// Stand-in for the host's SDMPropertyChangeEvent: property changes of one object in a diagram model.
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

/**
 * Property changes of one object; the three arrays are read by the same index.
 */
public class SDMPropertyChangeEvent extends SDMModelEvent {
  private final String[] mPropertyNames;
  private final Object[] mOldValues;
  private final Object[] mNewValues;

  /**
   * Makes an event for the named properties with their old and new values.
   */
  public SDMPropertyChangeEvent(IlvSDMModel model, Object object, String[] propertyNames,
                                Object[] oldValues, Object[] newValues) {
    super(model, object);
    mPropertyNames = propertyNames;
    mOldValues = oldValues;
    mNewValues = newValues;
  }

  /**
   * Returns the names of the changed properties.
   */
  public String[] getPropertyNames() {
    return mPropertyNames;
  }

  /**
   * Returns the old values, one for each name.
   */
  public Object[] getOldValues() {
    return mOldValues;
  }

  /**
   * Returns the new values, one for each name.
   */
  public Object[] getNewValues() {
    return mNewValues;
  }

  /**
   * Returns the first property name, or null when there is none.
   */
  public String getPropertyName() {
    return first(mPropertyNames);
  }

  /**
   * Returns the first old value, or null when there is none.
   */
  public Object getOldValue() {
    return first(mOldValues);
  }

  /**
   * Returns the first new value, or null when there is none.
   */
  public Object getNewValue() {
    return first(mNewValues);
  }

  private static <T> T first(T[] values) {
    return values == null || values.length == 0 ? null : values[0];
  }
}
