// Stand-in for the host's JDevViewHostedGui: a gui hosted in an IDE view.
package oracle.bali.xml.gui.jdev;

import oracle.ide.view.View;

/**
 * A gui hosted in an IDE view.
 */
public interface JDevViewHostedGui {
  /**
   * @param view the IDE view that hosts the gui, or null
   */
  void setOwningJDevView(View view);
}
