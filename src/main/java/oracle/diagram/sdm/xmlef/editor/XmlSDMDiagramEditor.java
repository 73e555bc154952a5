package oracle.diagram.sdm.xmlef.editor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.diagram.sdm.editor.SDMDiagramEditor;
import oracle.ide.model.Element;

/**
 * XML-specific subclass of Diagram Editor that provides utility methods for the Diagram.
 * 
 */
public abstract class XmlSDMDiagramEditor extends SDMDiagramEditor
  implements XmlGuiHostedJDevView {

  /**
   * Constructor that assign the XmlSDMDiagram specified
   * 
   * @param diagram Diagram to associate with this DiagramEditor
   */
  public XmlSDMDiagramEditor(XmlSDMDiagram diagram) {
    // getXmlSDMDiagram casts the diagram back to XmlSDMDiagram, so only that type is accepted
    // here.
    super(diagram);
  }

  /**
   * Responsible for returning the associated xml gui for this diagram editor
   * 
   * @see XmlGuiHostedJDevView#getCurrentXmlGui()
   */
  public XmlGui getCurrentXmlGui() {
    return getXmlSDMDiagram().getCurrentXmlGui();
  }

  /**
   * Notifies the diagram that the editor is shown.
   */
  @Override
  public void editorShown() {
    // In both editorShown and editorHidden, the superclass is notified before the diagram.
    super.editorShown();

    getXmlSDMDiagram().editorShown();
  }

  @Override
  public void editorHidden() {
    super.editorHidden();

    getXmlSDMDiagram().editorHidden();
  }

  /**
   * Fetch the current selection from the diagram <b>or</b> the XML UI.
   * 
   * @return the superclass selection if it is not empty, otherwise the diagram's XML selection
   *         (which may be null)
   */
  @Override
  protected Element[] getSelectionFromUI() {
    Element[] sel = super.getSelectionFromUI();
    // A null or empty superclass selection falls back to the XML selection, which may itself be
    // null.
    if (sel == null || sel.length == 0) {
      sel = getXmlSDMDiagram().getSelectionFromUI();
    }
    return sel;
  }

  /**
   * Obtain the diagram as an <code>XmlSDMDiagram</code>
   * 
   * @return diagram associated with this editor
   */
  protected final XmlSDMDiagram getXmlSDMDiagram() {
    return (XmlSDMDiagram)getDiagram();
  }
}
