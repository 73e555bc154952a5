// Stand-in for the host's SchemaRegistryAddin: there is no schema registry here, so loading does
// nothing.
package oracle.bali.xml.addin;

import oracle.ide.model.Node;

/**
 * Loads the schema of a document into the IDE's schema registry.
 */
public final class SchemaRegistryAddin {
  private SchemaRegistryAddin() {
  }

  /**
   * Loads the schema for the document; plain: there is no registry to load it into.
   *
   * @param document the IDE document
   */
  public static void loadSchema(Node document) {
  }
}
