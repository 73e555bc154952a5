package oracle.diagram.sdm.xmlef.adapter.d2x;

/**
 * Interface for factory classes supporting retrieving {@link D2XAdapter}
 * objects for a diagram.
 *
 * @see D2XAdapter
 */
public interface D2XAdapterFactory
{
  /**
   * Returns an adapter for the diagram object.
   *
   * @param diagramObject diagram object
   * @return adapter
   */
  public D2XAdapter resolveAdapter(Object diagramObject);
}
