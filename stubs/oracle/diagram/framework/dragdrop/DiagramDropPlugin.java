// Stand-in for the host's DiagramDropPlugin: a plugin that takes drops on a diagram's view.
package oracle.diagram.framework.dragdrop;

import java.awt.dnd.DropTargetListener;

import oracle.diagram.core.plugin.Plugin;

/**
 * A plugin that takes drag and drop on a diagram's view.
 */
public interface DiagramDropPlugin extends Plugin, DropTargetListener {
}
