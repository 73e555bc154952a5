package oracle.diagram.sdm.xmlef.editor;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.ide.model.Node;

/**
 * Counts the editors open on a node, keeping the count in the node's transient properties.
 */
final class EditorNodeTally {
  private static final Object EDITOR_COUNT_KEY = 
    "__diagramXmlefEditorCount__";

  /**
   * One lock for all nodes, so the lookup, the insert and the count change happen as one step.
   */
  private static final Object sTransientPropertiesLock = new Object();

  /**
   * @return true if this is the first editor opened on the node
   */
  public static boolean markEditorOpen(Node node) {
    synchronized (sTransientPropertiesLock) {
      Map transientProperties = node.getTransientProperties();
      AtomicInteger editorCount;
      if (transientProperties.containsKey(EDITOR_COUNT_KEY)) {
        editorCount = (AtomicInteger)transientProperties.get(EDITOR_COUNT_KEY);
      } else {
        editorCount = new AtomicInteger();
        transientProperties.put(EDITOR_COUNT_KEY, editorCount);
      }
      // The old value of 0 marks the first open: 0 to 1 returns true, 1 to 2 returns false.
      return editorCount.getAndIncrement() == 0;
    }
  }

  /**
   * @return true if the last editor on the node was closed (or no count was kept)
   */
  public static boolean markEditorClose(Node node) {
    synchronized (sTransientPropertiesLock) {
      Map transientProperties = node.getTransientProperties();
      AtomicInteger editorCount;
      if (transientProperties.containsKey(EDITOR_COUNT_KEY)) {
        editorCount = (AtomicInteger)transientProperties.get(EDITOR_COUNT_KEY);
      } else {
        editorCount = null;
      }
      if (editorCount != null) {
        // The counter stays in the map at zero, so the next open on this node counts as a first
        // open again.
        return editorCount.decrementAndGet() == 0;
      } else {
        return true;
      }
    }
  }
}
