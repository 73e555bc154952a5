// Stand-in for the host's SelectionChangeNotificationPlugin: told when a diagram's selection changed.
package oracle.diagram.core.interaction;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.Plugin;

/**
 * A plugin told when the selection of a diagram changed.
 */
public interface SelectionChangeNotificationPlugin extends Plugin {
  /**
   * @param context the diagram whose selection changed
   */
  void selectionChanged(DiagramContext context);
}
