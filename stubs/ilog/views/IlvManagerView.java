// Stand-in for the host's IlvManagerView: the Swing component that shows an engine (draws nothing).
package ilog.views;

import javax.swing.JComponent;

/**
 * The view that shows an engine. Empty in the stand-in; it only carries mouse listeners.
 */
public class IlvManagerView extends JComponent {
}
