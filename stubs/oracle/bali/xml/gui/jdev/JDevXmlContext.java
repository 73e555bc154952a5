// Stand-in for the host's JDevXmlContext: the XML context the IDE opens for a document node.
package oracle.bali.xml.gui.jdev;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

import org.w3c.dom.Document;

import org.xml.sax.SAXException;

/**
 * The XML context the IDE opens for a document node, with one gui per usage.
 */
public class JDevXmlContext extends XmlContext {
  private JDevXmlContext(Node ideDocument, Document document) {
    super(document);
    mIdeDocument = ideDocument;
  }

  /**
   * The IDE opening a document: parses it namespace-aware and registers it for the node.
   *
   * @param ideDocument the node the document is opened for
   * @param url where the document is
   * @return the new context
   * @throws IOException when the document cannot be read or parsed
   */
  public static JDevXmlContext load(Node ideDocument, URL url) throws IOException {
    byte[] bytes;
    try (InputStream in = url.openStream()) {
      bytes = in.readAllBytes();
    }
    Document document;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    } catch (ParserConfigurationException | SAXException e) {
      throw new IOException(e);
    }
    JDevXmlContext context = new JDevXmlContext(ideDocument, document);
    if (new String(bytes, StandardCharsets.UTF_8).strip().startsWith("<?xml")) {
      context.getModel().getDomModel().setXmlDeclarationInfo(
        new XmlDeclarationInfo(document.getXmlVersion(), document.getXmlEncoding(),
                               document.getXmlStandalone() ? "yes" : null));
    }
    sContexts.put(ideDocument, context);
    return context;
  }

  /**
   * @param context an IDE context
   * @return the XML context registered for the context's node, or null
   */
  public static JDevXmlContext getXmlContext(Context context) {
    return sContexts.get(context.getNode());
  }

  /**
   * @param usage the usage
   * @return the usage's gui, made when there is none or it was disposed
   */
  public XmlGui getGui(XmlUsage usage) {
    return getGui(usage, true);
  }

  /**
   * @param usage the usage
   * @param create whether to make a gui when there is none or it was disposed
   * @return the usage's gui, or null
   */
  public XmlGui getGui(XmlUsage usage, boolean create) {
    XmlGui gui = mGuis.get(usage);
    if (gui == null || gui.isDisposed()) {
      gui = create ? new XmlGui(this) : null;
      mGuis.put(usage, gui);
    }
    return gui;
  }

  /**
   * @return the node the document was opened for
   */
  public Node getIdeDocument() {
    return mIdeDocument;
  }

  /**
   * @param gui the gui that becomes the active one
   */
  public void acquireActiveGui(XmlGui gui) {
    mActiveGui = gui;
  }

  /**
   * @return the active gui, or null
   */
  public XmlGui getActiveGui() {
    return mActiveGui;
  }

  /**
   * @return an IDE element standing for the selection; its data is the list of selected nodes
   */
  public Element createSelectionProxyElement() {
    return getModel().getSelection()::getSelectedNodes;
  }

  private static final Map<Node, JDevXmlContext> sContexts = new HashMap<Node, JDevXmlContext>();

  private final Node mIdeDocument;
  private final Map<XmlUsage, XmlGui> mGuis = new HashMap<XmlUsage, XmlGui>();
  private XmlGui mActiveGui = null;
}
