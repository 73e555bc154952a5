// Stand-in for the host's SDMDiagramEditor: the view that opens a diagram and reports its selection.
package oracle.diagram.sdm.editor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.view.View;

/**
 * The editor view of a diagram.
 */
public class SDMDiagramEditor extends View {
  /**
   * @param diagram the diagram this editor shows
   */
  public SDMDiagramEditor(SDMDiagram diagram) {
    mDiagram = diagram;
  }

  /**
   * @return the diagram this editor shows
   */
  public SDMDiagram getDiagram() {
    return mDiagram;
  }

  /**
   * Opens the editor on a context: becomes its view, opens and activates the diagram, and is
   * shown.
   *
   * @param context the editor context
   */
  public void open(Context context) {
    context.setView(this);
    mDiagram.setContext(context);
    mDiagram.initContext(context, context);
    mDiagram.open();
    mDiagram.activate();
    editorShown();
  }

  /**
   * Called when the editor is shown; nothing here.
   */
  public void editorShown() {
  }

  /**
   * Called when the editor is hidden; nothing here.
   */
  public void editorHidden() {
  }

  /**
   * Closes the diagram.
   */
  public void close() {
    mDiagram.close();
  }

  /**
   * Reads the selection from the UI and sets it on the diagram's context.
   *
   * @return the selection
   */
  public Element[] getSelection() {
    Element[] selection = getSelectionFromUI();
    mDiagram.getContext().setSelection(selection);
    return selection;
  }

  /**
   * @return one element per object selected in the diagram's engine (empty when none is)
   */
  protected Element[] getSelectionFromUI() {
    List<Element> selection = new ArrayList<Element>();
    Enumeration<?> objects = mDiagram.getDiagramContext().getEngine().getSelectedObjects();
    while (objects.hasMoreElements()) {
      Object object = objects.nextElement();
      selection.add(() -> object);
    }
    return selection.toArray(new Element[0]);
  }

  private final SDMDiagram mDiagram;
}
