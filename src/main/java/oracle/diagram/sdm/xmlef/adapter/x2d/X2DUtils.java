package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.renderer.IlvRendererUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.message.MessageUtils;
import oracle.diagram.sdm.engine.SDMEngineUtil;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;
import oracle.javatools.status.Severity;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Various utility methods used for when changes in the XML domain must be
 * translated into updates in the canvas domain.
 */
public final class X2DUtils
{
// This class is not meant to be instantiated.
    private X2DUtils()
    {
    }


    /**
     * Joins the messages of several issues that resolve to the same diagram object, so messages
     * "A" and "B" become "A; B".
     */
    private static final String STATUS_DESCRIPTION_DELIMITER = "; ";


    /**
     * <p>Updates all properties of the diagram model and the diagram engine
     * that can change independent of specific events in the XML domain.</p>
     *
     * <p>This routine performs a full synchronization of the diagram model;
     * it can be an expensive operation.</p>
     *
     * @param context the XML context
     * @param xmlModel the XML model
     * @param crossReference the cross-reference object
     * @param factory the factory to instantiate adapters
     * @param d2xRefreshFilter the D2X filter to be used to determine if a
     * diagram object can be removed; if null, all unrecorded objects are removed
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     */
    public static void refreshDiagramModel(XmlContext context,
                                           AbstractModel xmlModel,
                                           CrossReference crossReference,
                                           X2DAdapterFactory factory,
                                           D2XFilter d2xRefreshFilter,
                                           IlvSDMModel diagramModel,
                                           IlvSDMEngine diagramEngine)
    {

        // Matched by the stopTiming in the finally block, so the timing also ends when the refresh
        // throws.
        PerformanceLogger.get().startTiming("X2DUtils.refreshDiagramModel");
        try
        {
            // Built from the model before any work and handed to every worker during the refresh.
            // Afterward it is read for the objects that were not recorded.
            DiagramObjectTally diagramObjectTally = new DiagramObjectTally(diagramModel);

            // A null element from the factory means the document's root element is used instead.
            // Reading that element needs the model's read lock.
            Element overallSourceElement = factory.getOverallSourceElement(context);
            if (overallSourceElement == null)
            {
                xmlModel.acquireReadLock();
                try
                {
                    Document xmlDocument = xmlModel.getDocument();
                    overallSourceElement = xmlDocument.getDocumentElement();
                }
                finally
                {
                    xmlModel.releaseReadLock();
                }
            }

            // Both checks compare references. Cross-reference entries are kept only when the same
            // model and the same root element are still in place; otherwise every entry is
            // discarded.
            if (xmlModel == crossReference.getXmlModel()
                && overallSourceElement == crossReference.getOverallSourceElement())
            {
                // Remove any cross-reference entries that are not available from their
                // XML source and are not diagram objects.  This is very important for
                // downstream operations, such as deselection, that skip non-diagram
                // object cross-reference entries.
                xmlModel.acquireReadLock();
                try
                {
                    crossReference.clearNonDomSourceElements();
                }
                finally
                {
                    xmlModel.releaseReadLock();
                }
            }
            else
            {
                // The document has changed, so simply clear the cross-reference
                // entries and repopulate them as diagram objects are updated.
                crossReference.clear();

                // Record the new XML source for the cross-reference.
                crossReference.setXmlModel(xmlModel);
                // Recorded so the next refresh can tell whether its source is unchanged.
                crossReference.setOverallSourceElement(overallSourceElement);
            }

            // The root can still be null when the document has no document element. Then nothing
            // is refreshed, but unrecorded objects are still checked below.
            if (overallSourceElement != null)
            {
                refreshInDiagramModel(context, overallSourceElement, crossReference, factory, diagramModel, diagramEngine,
                                      diagramObjectTally);
            }

            // Now, go through all the unrecorded diagram objects.  In many cases
            // it is acceptable if an object has no cross-reference entry.  In
            // these cases, use the D2X filter provided by the caller to determine
            // if an unrecorded object is acceptable or not.
            Set<Object> unrecordedObjects = diagramObjectTally.getUnrecordedObjects();
            // Removal happens in a second pass, so every deselection is done before any object
            // leaves the model.
            Set<Object> toRemoveObjects = new HashSet<Object>();
            for (Object unrecordedObject : unrecordedObjects)
            {
                boolean removeUnrecordedObject = true;
                // Without a filter every unrecorded object is removed. With a filter, an object is
                // kept only when accept returns false.
                if (d2xRefreshFilter != null)
                {
                    if (!d2xRefreshFilter.accept(unrecordedObject))
                        removeUnrecordedObject = false;
                }

                if (removeUnrecordedObject)
                {
                    // Deselected while it is still in the model, so the removed object does not
                    // stay selected in the engine.
                    if (diagramEngine.isSelected(unrecordedObject))
                        SDMEngineUtil.setSelected(diagramEngine, unrecordedObject, false);

                    toRemoveObjects.add(unrecordedObject);
                }
            }

            for (Object toRemoveObject : toRemoveObjects)
            {
                // First, remove any links that are not backed by the
                // cross-reference table, but that are connected to this
                // object.
                removeDanglingDiagramLinks(crossReference, diagramModel, toRemoveObject);
                diagramModel.removeObject(toRemoveObject);
            }
        }
        finally
        {
            PerformanceLogger.get().stopTiming("X2DUtils.refreshDiagramModel", "Refreshed diagram model");
        }
    }

    /**
     * <p>Updates all relevant properties of the sub-tree defined by the given
     * root DOM element in the diagram model and the diagram engine.</p>
     *
     * <p>This routine performs a full synchronization of the part of the
     * diagram model defined by this DOM element.</p>
     *
     * @param context the XML context
     * @param sourceElement the root DOM element
     * @param crossReference the cross-reference object
     * @param factory the factory to instantiate adapters
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     * @param diagramObjectTally the tallying and bookkeeping structure
     */
    public static void refreshInDiagramModel(XmlContext context,
                                             Element sourceElement,
                                             CrossReference crossReference,
                                             X2DAdapterFactory factory,
                                             IlvSDMModel diagramModel,
                                             IlvSDMEngine diagramEngine,
                                             DiagramObjectTally diagramObjectTally)
    {
        // Postrequisites are handled in passes, each one processing the elements the previous pass
        // returned. The loop ends only when a whole pass returns nothing, so adapters that keep
        // returning elements keep it running.
        Set<Element> postrequisiteElements = refreshInDiagramModelWorkhorse(context, sourceElement, crossReference, factory, diagramModel, diagramEngine, diagramObjectTally);
        while (postrequisiteElements.size() > 0)
        {
            // A fresh set is used for each pass. An element returned by several adapters in one
            // pass is processed only once in the next pass.
            Set<Element> subsequentPostrequisiteElements = new HashSet<Element>();
            for (Element postrequisiteElement : postrequisiteElements)
            {
                Set<Element> singleCallPostrequisiteElements = refreshInDiagramModelWorkhorse(context, postrequisiteElement, crossReference, factory, diagramModel, diagramEngine, diagramObjectTally);
                subsequentPostrequisiteElements.addAll(singleCallPostrequisiteElements);
            }
            postrequisiteElements = subsequentPostrequisiteElements;
        }
    }

    /**
     * <p>Removes the diagram objects that correspond to the contents of the
     * sub-tree defined by the given root DOM element from the diagram model,
     * if any exist.</p>
     *
     * @param context the XML context
     * @param sourceElement the root DOM element
     * @param crossReference the cross-reference object
     * @param factory the factory to instantiate adapters
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     */
    public static void removeFromDiagramModel(XmlContext context,
                                              Element sourceElement,
                                              CrossReference crossReference,
                                              X2DAdapterFactory factory,
                                              IlvSDMModel diagramModel,
                                              IlvSDMEngine diagramEngine)
    {
        // Same pass structure as refreshInDiagramModel, except that the first pass removes instead
        // of refreshing.
        Set<Element> postrequisiteElements = removeFromDiagramModelWorkhorse(context, sourceElement, crossReference, factory, diagramModel, diagramEngine);
        while (postrequisiteElements.size() > 0)
        {
            Set<Element> subsequentPostrequisiteElements = new HashSet<Element>();
            for (Element postrequisiteElement : postrequisiteElements)
            {
                // Elements no longer in the document are removed; those still
                // in the document are refreshed instead.
                Set<Element> singleCallPostrequisiteElements;
                if (!DomUtils.isInDocumentHierarchy(postrequisiteElement))
                {
                    singleCallPostrequisiteElements = removeFromDiagramModelWorkhorse(context, postrequisiteElement, crossReference, factory, diagramModel, diagramEngine);
                }
                else
                {
                    // A null tally is passed, so no bookkeeping is kept here and workers must
                    // accept a null tally.
                    singleCallPostrequisiteElements = refreshInDiagramModelWorkhorse(context, postrequisiteElement, crossReference, factory, diagramModel, diagramEngine, null);
                }
                subsequentPostrequisiteElements.addAll(singleCallPostrequisiteElements);
            }
            postrequisiteElements = subsequentPostrequisiteElements;
        }
    }


    /**
     * <p>This method is intended to synchronize diagram model objects with
     * respect to the given source element.</p>
     *
     * <p>Additionally, if a specific functional worker processes the adapter,
     * additional source elements may be returned back to be processed next.</p>
     *
     * @param context the XML context
     * @param sourceElement the DOM element in the XML model
     * @param crossReference the cross-reference bridge
     * @param factory the X2D adapter factory
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     * @param diagramObjectTally the tallying and bookkeeping structure
     * @return zero or more additional DOM elements that should be processed
     * in a follow up call to this method
     */
    private static Set<Element> refreshInDiagramModelWorkhorse(XmlContext context,
                                                               Element sourceElement,
                                                               CrossReference crossReference,
                                                               X2DAdapterFactory factory,
                                                               IlvSDMModel diagramModel,
                                                               IlvSDMEngine diagramEngine,
                                                               DiagramObjectTally diagramObjectTally)
    {
        // An element with no adapter is ignored and yields no further work.
        X2DAdapter adapter = factory.resolveAdapter(context, sourceElement);
        if (adapter != null)
        {
            // The adapter's class must be assignable to a type registered in X2DWorkerRegistry,
            // because the returned worker is used without a null check.
            X2DWorker worker = X2DWorkerRegistry.resolveWorker(adapter);
            return worker.refreshInDiagramModel(adapter, context, sourceElement, crossReference, diagramModel, diagramEngine, diagramObjectTally);
        }
        // The empty set is immutable. Callers only read it and copy its contents into their own
        // set.
        return Collections.emptySet();
    }

    /**
     * <p>This method is intended to remove diagram model objects with
     * respect to the given source element.</p>
     *
     * <p>Additionally, if a specific functional worker processes the adapter,
     * additional source elements may be returned back to be processed next.</p>
     *
     * @param context the XML context
     * @param sourceElement the DOM element in the XML model
     * @param crossReference the cross-reference bridge
     * @param factory the X2D adapter factory
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     * @return zero or more additional DOM elements that should be processed
     * in a follow up call to this method
     */
    private static Set<Element> removeFromDiagramModelWorkhorse(XmlContext context,
                                                                Element sourceElement,
                                                                CrossReference crossReference,
                                                                X2DAdapterFactory factory,
                                                                IlvSDMModel diagramModel,
                                                                IlvSDMEngine diagramEngine)
    {
        // Same lookup as refreshInDiagramModelWorkhorse; only the worker method called differs.
        X2DAdapter adapter = factory.resolveAdapter(context, sourceElement);
        if (adapter != null)
        {
            X2DWorker worker = X2DWorkerRegistry.resolveWorker(adapter);
            return worker.removeFromDiagramModel(adapter, context, sourceElement, crossReference, diagramModel, diagramEngine);
        }
        return Collections.emptySet();
    }


    /**
     * <p>Removes any diagram links that have no cross-reference entry, but are
     * associated with the specified diagram object.</p>
     *
     * @param crossReference the cross-reference object
     * @param diagramModel the diagram model
     * @param diagramObject the diagram object
     */
    static void removeDanglingDiagramLinks(CrossReference crossReference,
                                           IlvSDMModel diagramModel,
                                           Object diagramObject)
    {
        // Every model object is scanned once for each object being removed.
        Enumeration diagramObjects = diagramModel.getObjects();
        while (diagramObjects.hasMoreElements())
        {
            Object potentialDanglingLink = diagramObjects.nextElement();

            // Links that have a cross-reference entry are left in place even when they touch
            // diagramObject.
            if (!crossReference.hasEntry(potentialDanglingLink))
            {
                if (diagramModel.isLink(potentialDanglingLink))
                {
                    // Both ends are compared by reference, so a link either from or to the object
                    // qualifies.
                    if (diagramModel.getFrom(potentialDanglingLink) == diagramObject
                        || diagramModel.getTo(potentialDanglingLink) == diagramObject)
                    {
                        diagramModel.removeObject(potentialDanglingLink);
                    }
                }
            }
        }
    }


    /**
     * <p>Updates the selection of the diagram object that corresponds to
     * the specified element in the XML domain.</p>
     *
     * @param context the XML context
     * @param sourceElement the DOM element in the XML domain
     * @param selected indicates if this object is selected
     * @param crossReference the cross-reference bridge
     * @param factory the X2D adapter factory
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     */
    public static void changeDiagramSelection(XmlContext context,
                                              Element sourceElement,
                                              boolean selected,
                                              CrossReference crossReference,
                                              X2DAdapterFactory factory,
                                              IlvSDMModel diagramModel,
                                              IlvSDMEngine diagramEngine)
    {
        // When the element has no diagram object nothing changes, including the selection of other
        // objects.
        Object diagramObject = crossReference.resolveDiagramObject(sourceElement);
        if (diagramObject != null)
            SDMEngineUtil.setSelected(diagramEngine, diagramObject, selected);
    }

    /**
     * <p>Updates the notation rendering of all diagram objects to mark the
     * drop location for a pending drag-and-drop.</p>
     *
     * @param context the XML context
     * @param sourceElement the DOM element in the XML domain designating the
     * drop location
     * @param crossReference the cross-reference bridge
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     */
    public static void changeDiagramDropLocation(XmlContext context,
                                                 Element sourceElement,
                                                 CrossReference crossReference,
                                                 IlvSDMModel diagramModel,
                                                 IlvSDMEngine diagramEngine)
    {
        // A null element clears the drop location: no object matches, so every object is unmarked
        // and deselected.
        Object dropLocationDiagramObject = null;
        if (sourceElement != null)
            dropLocationDiagramObject = crossReference.resolveDiagramObject(sourceElement);

        Enumeration diagramObjects = diagramModel.getObjects();
        while (diagramObjects.hasMoreElements())
        {
            Object diagramObject = diagramObjects.nextElement();
            // Compared by reference with the resolved object. If resolution fails, nothing
            // matches.
            boolean isDropLocation = diagramObject == dropLocationDiagramObject;

            if (isDropLocation)
            {
                diagramEngine.addPseudoClass(diagramObject, X2DConstants.DROP_LOCATION_PSEUDOCLASS);

                // Also add the 'highlighted' pseudo-class so the drop
                // location looks like selected objects.
                diagramEngine.addPseudoClass(diagramObject, "__highlighted");
            }
            else
            {
                // Both marks are cleared on every other object, so at most one object carries
                // them.
                diagramEngine.removePseudoClass(diagramObject, X2DConstants.DROP_LOCATION_PSEUDOCLASS);
                diagramEngine.removePseudoClass(diagramObject, "__highlighted");
            }

            // Only the drop location ends up selected.
            SDMEngineUtil.setSelected(diagramEngine, diagramObject, diagramObject == dropLocationDiagramObject);
        }
    }


    /**
     * <p>Updates the statuses of all diagram objects.</p>
     *
     * @param context the XML context
     * @param crossReference the cross-reference bridge
     * @param diagramModel the diagram model
     * @param diagramEngine the diagram engine
     */
    public static void refreshDiagramStatuses(XmlContext context,
                                              CrossReference crossReference,
                                              IlvSDMModel diagramModel,
                                              IlvSDMEngine diagramEngine)
    {
        PerformanceLogger.get().startTiming("X2DUtils.refreshDiagramStatuses");
        try
        {
            // Both maps are keyed by diagram object, so issues on several nodes that resolve to
            // one object are merged.
            Map<Object, Severity>  severities = new HashMap<Object, Severity>();
            Map<Object, String>    statusDescriptions = new HashMap<Object, String>();

            // First, loop through all the issues and determine the highest
            // severity and the combined status description associated with
            // each diagram object.
            XmlModel model = context.getModel();
            // The lock covers only reading the issue list and the DOM. Pseudo classes are updated
            // after it is released.
            model.acquireReadLock();
            try
            {
                IssueList issues = context.getIssueList();
                for (int i = 0; i < issues.size(); i++)
                {
                    Issue issue = issues.getIssueAt(i);

                    // Some issues have no relation to a specific node in the
                    // XML model, so we skip those. For issues that *do* relate
                    // to a specific XML node, try to resolve the diagram
                    // object associated to it.
                    Node node = MessageUtils.getNodeForIssue(issue);
                    if (node != null)
                    {
                        // An issue on an attribute is shown on the element that owns it.
                        if (node instanceof Attr)
                            node = ((Attr)node).getOwnerElement();

                        // First, attempt to resolve the node that the issue
                        // refers to.
                        Object diagramObject = null;
                        if (node instanceof Element)
                            diagramObject = crossReference.resolveDiagramObject((Element)node);

                        // Second, climb the hierarchy of nodes until we
                        // reach a node against which a diagram object can
                        // be resolved.
                        while (diagramObject == null && node != null)
                        {
                            // The climb stops at the top of the tree, where the parent is null. An
                            // issue with no resolvable ancestor is then dropped.
                            node = node.getParentNode();
                            if (node instanceof Element)
                                diagramObject = crossReference.resolveDiagramObject((Element)node);
                        }

                        if (diagramObject != null)
                        {
                            Severity severity = severities.get(diagramObject);
                            Severity issueSeverity = issue.getSeverity();
                            // The stored severity is replaced only by a higher one, so the highest
                            // severity seen wins.
                            if (severity == null)
                            {
                                severity = issueSeverity;
                            }
                            else
                            {
                                if (MessageUtils.isFirstHigherThanSecond(issueSeverity, severity))
                                    severity = issueSeverity;
                            }
                            severities.put(diagramObject, severity);

                            String statusDescription = statusDescriptions.get(diagramObject);
                            if (statusDescription == null)
                            {
                                // Messages are appended in issue-list order, for example "A", then
                                // "A; B".
                                statusDescription = issue.getMessage();
                            }
                            else
                            {
                                StringBuilder builder = new StringBuilder();
                                builder.append(statusDescription);
                                builder.append(STATUS_DESCRIPTION_DELIMITER);
                                builder.append(issue.getMessage());
                                statusDescription = builder.toString();
                            }
                            statusDescriptions.put(diagramObject, statusDescription);
                        }
                    }
                }
            }
            finally
            {
                model.releaseReadLock();
            }

            Enumeration diagramObjects = diagramModel.getObjects();
            while (diagramObjects.hasMoreElements())
            {
                Object diagramObject = diagramObjects.nextElement();

                String newStatusPseudoClass = null;
                String newStatusDescription = null;
                // An object with no issues keeps both values null, so its status marks are only
                // cleared.
                if (severities.containsKey(diagramObject))
                {
                    Severity severity = severities.get(diagramObject);
                    // A severity with no entry in the map yields no status pseudo class, but the
                    // description is still set.
                    newStatusPseudoClass = SEVERITY_TO_STATUS_MAP.get(severity);
                    newStatusDescription = statusDescriptions.get(diagramObject);
                }

                // No matter what, we need to clear out any existing status
                // pseudo class before we set the new one, if any.
                for (String statusPseudoClass : X2DConstants.ALL_STATUS_PSEUDO_CLASSES)
                    diagramEngine.removePseudoClass(diagramObject, statusPseudoClass);

                if (newStatusPseudoClass != null)
                    diagramEngine.addPseudoClass(diagramObject, newStatusPseudoClass);


                // Finally, deal with the status description if any
                // Unlike the status pseudo classes, which is simple and only
                // one per object, the status description pseudo classes can
                // be numerous and will require a full iteration over all
                // pseudo classes to identify which ones should be removed.
                String[] pseudoClasses = diagramEngine.getPseudoClasses(diagramObject);
                if (pseudoClasses != null)
                {
                    for (String pseudoClass : pseudoClasses)
                    {
                        // Every prefixed pseudo class is removed, not just one, so descriptions
                        // from earlier refreshes cannot pile up.
                        if (pseudoClass.startsWith(X2DConstants.STATUS_DESCRIPTION_PSEUDO_CLASS_PREFIX))
                            diagramEngine.removePseudoClass(diagramObject, pseudoClass);
                    }
                }

                if (newStatusDescription != null)
                {
                    // The whole combined message becomes part of the pseudo class name, for
                    // example "statusDescription:A; B".
                    StringBuilder statusDescriptionPseudoClass = new StringBuilder(X2DConstants.STATUS_DESCRIPTION_PSEUDO_CLASS_PREFIX);
                    statusDescriptionPseudoClass.append(newStatusDescription);
                    diagramEngine.addPseudoClass(diagramObject, statusDescriptionPseudoClass.toString());
                }


                // Ensure the new notation rendering takes effect immediately.
                pseudoClasses = diagramEngine.getPseudoClasses(diagramObject);
                // Uses the pseudo classes read again after all the changes above; the earlier
                // array would no longer match the object.
                IlvRendererUtil.customize(diagramEngine, diagramObject, pseudoClasses, true);
            }
        }
        finally
        {
            PerformanceLogger.get().stopTiming("X2DUtils.refreshDiagramStatuses", "Refreshed diagram statuses");
        }
    }

// Map of Severity objects to their corresponding status pseudo class.
    private static final Map<Severity, String> SEVERITY_TO_STATUS_MAP;
    /**
     * Only ERROR, WARNING and INCOMPLETE are mapped. Any other severity produces no status pseudo
     * class.
     */
    static
    {
        SEVERITY_TO_STATUS_MAP = new HashMap<Severity, String>();
        SEVERITY_TO_STATUS_MAP.put(Severity.ERROR, X2DConstants.ERROR_STATUS_PSEUDO_CLASS);
        SEVERITY_TO_STATUS_MAP.put(Severity.WARNING, X2DConstants.WARNING_STATUS_PSEUDO_CLASS);
        SEVERITY_TO_STATUS_MAP.put(Severity.INCOMPLETE, X2DConstants.INCOMPLETE_STATUS_PSEUDO_CLASS);
    }
}
