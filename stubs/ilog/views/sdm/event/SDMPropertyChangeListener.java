// Stand-in for the host's SDMPropertyChangeListener: hears property changes in a diagram model.
package ilog.views.sdm.event;

/**
 * Hears property changes of model objects.
 */
public interface SDMPropertyChangeListener {
  /**
   * Properties of an object changed.
   */
  void propertyChanged(SDMPropertyChangeEvent event);
}
