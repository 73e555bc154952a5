// Stand-in for the host's SDMInteractorPressHook: reports mouse presses on a view as the object pressed.
package oracle.diagram.sdm.interaction;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to mouse presses on a view and reports the engine object under the mouse, or that
 * there is none.
 */
public abstract class SDMInteractorPressHook {
  /**
   * Starts listening to presses on the view.
   *
   * @param engine the engine shown in the view
   * @param view the view
   */
  public SDMInteractorPressHook(IlvSDMEngine engine, IlvManagerView view) {
    mEngine = engine;
    mView = view;
    mView.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        pressed(e);
      }
    });
  }

  /**
   * Called when an object was pressed.
   *
   * @param e the mouse event
   * @param graphic the object's graphic, or null
   * @param object the object
   */
  protected abstract void objectPressed(MouseEvent e, IlvGraphic graphic, Object object);

  /**
   * Called when the background was pressed.
   *
   * @param e the mouse event
   */
  protected abstract void nothingPressed(MouseEvent e);

  private void pressed(MouseEvent e) {
    Object object = mEngine.getObject(new IlvPoint(e.getX(), e.getY()), mView);
    if (object != null) {
      objectPressed(e, mEngine.getGraphic(object, false), object);
    } else {
      nothingPressed(e);
    }
  }

  private final IlvSDMEngine mEngine;
  private final IlvManagerView mView;
}
