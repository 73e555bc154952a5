package oracle.diagram.sdm.xmlef.filter.d2x;

/**
 * This filter allows the filtering of events coming from a single SDM engine.
 */
public interface D2XFilter
{
  /**
   * Accepts events coming from SDM engines.
   *
   * @param dataObject Data object associated with the SDM object.
   *
   * @return true if the event should be processed.
   */
  public boolean accept(Object dataObject);

  /**
   * Accepts events coming from SDM engines when the property of an SDM
   * object changes.
   *
   * @param dataObject Data object associated with the SDM object.
   * @param property   Property being changed.
   *
   * @return true if the event should be processed.
   */
  public boolean accept(Object dataObject, String property);

}
