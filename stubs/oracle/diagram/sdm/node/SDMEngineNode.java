// Stand-in for the host's SDMEngineNode: a node that owns a diagram engine, loaded from its URL.
package oracle.diagram.sdm.node;

import ilog.views.sdm.IlvSDMEngine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import oracle.ide.model.Node;

/**
 * A node that owns a diagram engine, made on first use and loaded from the node's URL.
 */
public class SDMEngineNode extends Node {
  /**
   * Makes a node without a URL.
   */
  public SDMEngineNode() {
    super();
  }

  /**
   * @param url the saved diagram (may be null)
   */
  public SDMEngineNode(URL url) {
    super(url);
  }

  /**
   * Makes the engine on the first call: installs the model filters, then loads it.
   *
   * @return the node's engine
   * @throws UncheckedIOException when loading fails
   */
  public IlvSDMEngine getEngine() {
    if (mEngine == null) {
      IlvSDMEngine engine = new IlvSDMEngine();
      mEngine = engine;
      installModelFilters(engine);
      try {
        loadEngine(engine);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return mEngine;
  }

  /**
   * Wraps the engine's model in filters; nothing here.
   *
   * @param engine the new engine
   */
  protected void installModelFilters(IlvSDMEngine engine) {
  }

  /**
   * Loads the saved diagram at the node's URL, if there is one.
   *
   * @param engine the new engine
   * @throws IOException when the diagram cannot be read
   */
  protected void loadEngine(IlvSDMEngine engine) throws IOException {
    URL url = getURL();
    if (url != null) {
      engine.loadData(url);
    }
  }

  private IlvSDMEngine mEngine;
}
