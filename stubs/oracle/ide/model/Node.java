// Stand-in for the host's Node: a document with a URL and a map of transient properties.
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A document the IDE has open.
 */
public class Node {
  /**
   * Makes a node without a URL.
   */
  public Node() {
    this(null);
  }

  /**
   * @param url the node's URL (may be null)
   */
  public Node(URL url) {
    mURL = url;
  }

  /**
   * @return the node's URL, or null
   */
  public URL getURL() {
    return mURL;
  }

  /**
   * @return the node's one map of transient properties
   */
  @SuppressWarnings("rawtypes")
  public Map getTransientProperties() {
    return mTransientProperties;
  }

  private final URL mURL;
  private final Map<Object, Object> mTransientProperties = new HashMap<Object, Object>();
}
