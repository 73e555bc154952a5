// Stand-in for the host's ArrayResourceBundle: a resource bundle whose keys are array indexes.
package oracle.ide.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A resource bundle whose entries are an array; an entry's index is its key.
 */
public abstract class ArrayResourceBundle extends ResourceBundle {
  /**
   * @return the entries, in index order
   */
  protected abstract Object[] getContents();

  /**
   * @param index the entry's index
   * @return the entry at that index
   */
  public Object getStringImpl(int index) {
    return getContents()[index];
  }

  /**
   * @param index the entry's index
   * @return the entry at that index, a Character
   */
  public char getCharImpl(int index) {
    return (Character) getContents()[index];
  }

  /**
   * @param index the entry's index
   * @return the entry at that index
   */
  public Object getIntegerImpl(int index) {
    return getContents()[index];
  }

  /**
   * @param key an index written as a string
   * @return the entry at that index, or null when the key is not a valid index
   */
  @Override
  protected Object handleGetObject(String key) {
    Object[] contents = getContents();
    int index;
    try {
      index = Integer.parseInt(key);
    } catch (NumberFormatException e) {
      return null;
    }
    if (index < 0 || index >= contents.length) {
      return null;
    }
    return contents[index];
  }

  /**
   * @return the keys "0" to "n-1"
   */
  @Override
  public Enumeration<String> getKeys() {
    int length = getContents().length;
    List<String> keys = new ArrayList<String>(length);
    for (int i = 0; i < length; i++) {
      keys.add(Integer.toString(i));
    }
    return Collections.enumeration(keys);
  }
}
