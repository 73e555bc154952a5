package oracle.diagram.sdm.xmlef.adapter.x2d;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * <p>There are various types of XML change events that can occur in the XML
 * domain. Each of these requires a particular action in the canvas domain to
 * reflect the change in the XML DOM.</p>
 * 
 * <p>This factory class is used to obtain the X2D adapter objects that will
 * be used to service the various types of changes in the XML domain.</p>
 * 
 * @see oracle.diagram.sdm.xmlef.adapter.x2d.X2DAdapter
 */
public interface X2DAdapterFactory
{
    /**
     * Returns the DOM element that should be used to update the overall state
     * of the diagram.
     * 
     * @param context the XmlContext
     * @return the DOM element that should be used to update the overall state
     * of the diagram; if null is returned, the DOM document will be used
     */
    Element getOverallSourceElement(XmlContext context);

    /**
     * Returns the X2D adapter object to use for a given DOM element.
     * 
     * @param context the XmlContext
     * @param sourceElement the DOM element for which an adapter should be returned
     * @return the X2D adapter for the DOM element
     */
    X2DAdapter resolveAdapter(XmlContext context, Element sourceElement);
}
