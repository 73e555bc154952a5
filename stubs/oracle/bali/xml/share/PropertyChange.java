// Stand-in for the host's PropertyChange: an old and a new value.
package oracle.bali.xml.share;

/**
 * The old and the new value of a changed property.
 */
public class PropertyChange {
  /**
   * @param oldValue the value before
   * @param newValue the value after
   */
  public PropertyChange(Object oldValue, Object newValue) {
    mOldValue = oldValue;
    mNewValue = newValue;
  }

  /**
   * @return the value before
   */
  public Object getOldValue() {
    return mOldValue;
  }

  /**
   * @return the value after
   */
  public Object getNewValue() {
    return mNewValue;
  }

  private final Object mOldValue;
  private final Object mNewValue;
}
