// Stand-in for the host's Element: one item of a selection, carrying its data.
package oracle.ide.model;

/**
 * One item of a selection.
 */
public interface Element {
  /**
   * @return the object this element stands for
   */
  Object getData();
}
