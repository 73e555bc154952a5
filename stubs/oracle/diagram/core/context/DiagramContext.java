// Stand-in for the host's DiagramContext: an engine, the view that shows it, and the plugins.
package oracle.diagram.core.context;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.GraphicsEnvironment;
import java.awt.dnd.DropTarget;
import java.util.HashMap;
import java.util.Map;

import oracle.diagram.core.plugin.Plugin;
import oracle.diagram.framework.dragdrop.DiagramDropPlugin;

/**
 * One diagram: its engine, its view and its plugins.
 */
public class DiagramContext {
  /**
   * @param engine the diagram's engine
   * @param managerView the view that shows the engine
   */
  public DiagramContext(IlvSDMEngine engine, IlvManagerView managerView) {
    mEngine = engine;
    mManagerView = managerView;
  }

  /**
   * @return the diagram's engine
   */
  public IlvSDMEngine getEngine() {
    return mEngine;
  }

  /**
   * @return the view that shows the engine
   */
  public IlvManagerView getManagerView() {
    return mManagerView;
  }

  /**
   * Adds a plugin under a key, replacing the one there. A drop plugin also becomes the listener
   * of a drop target on the view, unless the environment is headless.
   *
   * @param key the plugin's key
   * @param plugin the plugin
   */
  public void addPlugin(Class<?> key, Plugin plugin) {
    mPlugins.put(key, plugin);
    if (plugin instanceof DiagramDropPlugin && !GraphicsEnvironment.isHeadless()) {
      new DropTarget(mManagerView, (DiagramDropPlugin) plugin);
    }
  }

  /**
   * @param key the plugin's key
   * @return the plugin added under the key, or null
   */
  public Plugin getPlugin(Class<?> key) {
    return mPlugins.get(key);
  }

  private final IlvSDMEngine mEngine;
  private final IlvManagerView mManagerView;
  private final Map<Class<?>, Plugin> mPlugins = new HashMap<Class<?>, Plugin>();
}
