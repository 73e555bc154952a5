// Stand-in for the host's SDMDiagram: a diagram opened on an engine node's engine.
package oracle.diagram.sdm.editor;

import ilog.views.sdm.IlvSDMEngine;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.sdm.node.SDMEngineNode;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * A diagram shown by an editor: its context and, once open, its diagram context.
 */
public abstract class SDMDiagram {
  /**
   * @return the editor context, or null before it is set
   */
  public Context getContext() {
    return mContext;
  }

  /**
   * @param context the editor context
   */
  public void setContext(Context context) {
    mContext = context;
  }

  /**
   * Hook called when the editor context is set; nothing here.
   *
   * @param context the context
   * @param editorContext the editor's context
   */
  public void initContext(Context context, Context editorContext) {
  }

  /**
   * @return the diagram context, or null before open
   */
  public DiagramContext getDiagramContext() {
    return mDiagramContext;
  }

  /**
   * Makes the diagram context from the engine of the context's node and its reference view.
   */
  public void open() {
    IlvSDMEngine engine = ((SDMEngineNode) mContext.getNode()).getEngine();
    mDiagramContext = new DiagramContext(engine, engine.getReferenceView());
  }

  /**
   * Closes the diagram; nothing here.
   */
  public void close() {
  }

  /**
   * Activates the diagram; nothing here.
   */
  public void activate() {
  }

  /**
   * @return the help for the diagram; null here
   */
  public HelpInfo getHelpInfo() {
    return null;
  }

  private Context mContext;
  private DiagramContext mDiagramContext;
}
