// Stand-in for the host's SDMEngineSelectionListener: hears selection changes of an engine.
package ilog.views.sdm.event;

/**
 * Hears selection changes.
 */
public interface SDMEngineSelectionListener {
  /**
   * One object was selected or deselected.
   */
  void selectionChanged(SDMEngineSelectionEvent event);
}
