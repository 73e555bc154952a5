// Stand-in for the host's XmlModel: the model of one XML document (the work is in AbstractModel).
package oracle.bali.xml.model;

import org.w3c.dom.Document;

/**
 * The model of one XML document.
 */
public class XmlModel extends AbstractModel {
  XmlModel(XmlContext context, Document document) {
    super(context, document);
  }
}
