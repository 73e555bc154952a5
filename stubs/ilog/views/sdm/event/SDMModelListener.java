// Stand-in for the host's SDMModelListener: hears structure changes of a diagram model.
package ilog.views.sdm.event;

/**
 * Hears objects added and removed, link ends changed and adjustments finished.
 */
public interface SDMModelListener {
  /**
   * An object was added.
   */
  void objectAdded(SDMModelEvent event);

  /**
   * An object was removed.
   */
  void objectRemoved(SDMModelEvent event);

  /**
   * A link's source changed.
   */
  void linkSourceChanged(SDMModelEvent event);

  /**
   * A link's destination changed.
   */
  void linkDestinationChanged(SDMModelEvent event);

  /**
   * The whole data changed (never fired by the stand-in).
   */
  void dataChanged(SDMModelEvent event);

  /**
   * An adjustment (setAdjusting(true) ... setAdjusting(false)) finished; the object is null.
   */
  void adjustmentFinished(SDMModelEvent event);
}
