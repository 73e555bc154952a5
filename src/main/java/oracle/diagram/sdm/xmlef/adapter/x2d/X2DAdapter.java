package oracle.diagram.sdm.xmlef.adapter.x2d;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

/**
 * <p>There are various types of XML change events that can occur in the XML
 * domain. Each of these requires a particular action in the canvas domain to
 * reflect the change in the XML DOM.</p>
 * 
 * <p>In order to perform this translation, the XML change events must be
 * broken up into "atomic" events that are targeted against a particular
 * DOM element. For each such change event, a specific {@code X2DAdapter}
 * is used to perform the translation into canvas domain operations,
 * such as adding or removing a diagram object.</p>
 * 
 * <p>Note that the same set of change events is also used in creating the
 * document when the diagram file is first opened. Therefore, the
 * {@code X2DAdapter} implementations must also be able to perform the work as
 * if it is a newly added DOM element.</p>
 */
public interface X2DAdapter
{
    /**
     * <p>Returns the set of Element objects that should be processed next.</p>
     * 
     * <p>In many cases, for example, during the creation of a new diagram file,
     * one or more of the DOM elements collected during the translation may not
     * yet be resolvable to their respective diagram objects. That is, even
     * though the XML DOM elements have been translated into the intermediate
     * diagram objects, the real diagram objects may not have been created
     * yet.</p>
     * 
     * <p>For example, a DiagramLink may be traversed and translated into its
     * intermediate diagram link, but it may be necessary for the real link be
     * the last link to be created in the diagram. Or in other cases, it may
     * be necessary for a top level diagram object be created before its nested
     * diagram objects.</p>
     * 
     * <p>By returning a non-empty Set, one can have the framework perform
     * additional iterations until there is no more work left to do.</p>
     * 
     * @param context the XmlContext
     * @param sourceElement the DOM element being processed
     * @return the postrequisite DOM elements; empty set is returned if there
     * are none
     */
    Set<Element> getPostrequisiteElements(XmlContext context, Element sourceElement);
}
