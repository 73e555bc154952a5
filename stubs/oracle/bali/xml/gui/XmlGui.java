// Stand-in for the host's XmlGui: one gui on an XML context, shown, hidden or disposed.
package oracle.bali.xml.gui;

import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.view.View;

/**
 * One gui on an XML context. Its view is the context's model.
 */
public class XmlGui implements JDevViewHostedGui {
  /**
   * @param context the XML context the gui shows
   */
  public XmlGui(XmlContext context) {
    mContext = context;
  }

  /**
   * @return the context's model
   */
  public AbstractModel getView() {
    return mContext.getModel();
  }

  /**
   * @param listener hears the model
   */
  public void addModelListener(XmlModelListener listener) {
    getView().addModelListener(listener);
  }

  /**
   * @param listener no longer hears the model
   */
  public void removeModelListener(XmlModelListener listener) {
    getView().removeModelListener(listener);
  }

  /**
   * The gui is shown.
   */
  public void shown() {
    mShown = true;
  }

  /**
   * The gui is hidden.
   */
  public void hidden() {
    mShown = false;
  }

  /**
   * @return true while the gui is shown
   */
  public boolean isShown() {
    return mShown;
  }

  /**
   * The gui is no longer used.
   */
  public void dispose() {
    mDisposed = true;
  }

  /**
   * @return true once the gui is disposed
   */
  public boolean isDisposed() {
    return mDisposed;
  }

  /**
   * @param view the IDE view that hosts the gui, or null
   */
  public void setOwningJDevView(View view) {
    mOwningJDevView = view;
  }

  /**
   * @return the IDE view that hosts the gui, or null
   */
  public View getOwningJDevView() {
    return mOwningJDevView;
  }

  private final XmlContext mContext;
  private boolean mShown = false;
  private boolean mDisposed = false;
  private View mOwningJDevView = null;
}
