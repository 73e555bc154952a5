// Stand-in for the host's SDMEngineDataLoadingListener: hears an engine render loaded or changed data.
package ilog.views.sdm.event;

/**
 * Hears a data loading sequence: started, one objectRendered per object, done.
 */
public interface SDMEngineDataLoadingListener {
  /**
   * The sequence starts.
   */
  void dataLoadingStarted(SDMEngineEvent event);

  /**
   * One object added or changed since the last sequence was rendered.
   */
  void objectRendered(SDMEngineObjectRenderedEvent event);

  /**
   * The sequence is done.
   */
  void dataLoadingDone(SDMEngineEvent event);
}
