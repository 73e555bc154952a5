/*
 * Keeps one diagram object in the model per source element, using the cross reference as the
 * mapping. On refresh it prefers an existing mapping, then reuses an unmapped matching diagram
 * object, and otherwise creates a new one at the current drop location. It updates the cross
 * reference accordingly and marks refreshed objects in the tally. Removal deletes the mapped
 * object from the model and drops its mapping. Both paths then return the adapter's postrequisite
 * elements through BaseWorker.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.util.d2x.D2XDropHelper;

import org.w3c.dom.Element;

/**
 * Extends methods calling relevant adapter methods during X2D synchronization
 * of top-level diagram objects.  Refreshed diagram objects are recorded in
 * the given {@link DiagramObjectTally}.
 *
 * @see BaseWorker
 */
class DiagramObjectWorker extends BaseWorker
{
  DiagramObjectWorker()
  {
  }

  /**
   * {@inheritDoc}
   */
  public Set<Element> refreshInDiagramModel(X2DAdapter adapter,
                                            XmlContext xmlContext,
                                            Element sourceElement,
                                            CrossReference crossReference,
                                            IlvSDMModel diagramModel,
                                            IlvSDMEngine diagramEngine,
                                            DiagramObjectTally diagramObjectTally)
  {
    DiagramObjectAdapter specificAdapter = (DiagramObjectAdapter)adapter;
    // An existing mapping takes priority; candidates are searched only for source elements not yet
    // in the cross reference.
    Object diagramObject = crossReference.resolveDiagramObject(sourceElement);
    
    if (diagramObject == null)
    {
      Set<Object> diagramObjects = specificAdapter.findDiagramObjects(xmlContext,
                                                                      sourceElement,
                                                                      diagramModel,
                                                                      diagramEngine);
      
      boolean found = false;
      
      // Reuse the first matching diagram object not yet cross-referenced
      for (Object candidateDiagramObject : diagramObjects)
      {
        // Candidates already mapped to another source element are skipped, so this source element
        // never takes over another's diagram object. With candidates A (mapped) and B (unmapped),
        // B is chosen. Which candidate comes first depends on the iteration order of the set the
        // adapter returns.
        if (!crossReference.hasEntry(candidateDiagramObject))
        {
          Object refreshedDiagramObject = specificAdapter.refreshDiagramObject(xmlContext,
                                                                               sourceElement,
                                                                               diagramModel,
                                                                               diagramEngine,
                                                                               candidateDiagramObject);
          
          // The object returned by the adapter is the one mapped, and it may differ from the
          // candidate passed in.
          crossReference.putEntry(sourceElement, refreshedDiagramObject);
          
          // The tally is optional; with null, nothing is recorded.
          if (diagramObjectTally != null)
          {
            diagramObjectTally.record(refreshedDiagramObject);
          }
          
          found = true;
          break;
        }
      }
      
      if (!found)
      {
        // No reusable match exists, so a new object is created at the drop location held by
        // D2XDropHelper.
        diagramObject = specificAdapter.createDiagramObject(xmlContext,
                                                            sourceElement,
                                                            diagramModel,
                                                            diagramEngine,
                                                            D2XDropHelper.getInstance().getDropLocation());
        
        // If the adapter creates nothing, the source element stays unmapped, and the next refresh
        // searches and tries to create again.
        if (diagramObject != null)
        {
          crossReference.putEntry(sourceElement, diagramObject);
        }
      }
    }
    else
    {
      Object refreshedDiagramObject = specificAdapter.refreshDiagramObject(xmlContext,
                                                                           sourceElement,
                                                                           diagramModel,
                                                                           diagramEngine,
                                                                           diagramObject);
      
      // When the adapter replaces the object, the old mapping is removed in both directions before
      // the new one is added. For example, with S mapped to A and a refresh returning B, S–A is
      // dropped and S–B recorded. A null result leaves S unmapped.
      if (refreshedDiagramObject != diagramObject)
      {
        crossReference.removeEntry(diagramObject);
        
        if (refreshedDiagramObject != null)
        {
          crossReference.putEntry(sourceElement, refreshedDiagramObject);
        }
      }
      
      if (diagramObjectTally != null)
      {
        // The refreshed result is recorded, even when it differs from the previously mapped
        // object.
        diagramObjectTally.record(refreshedDiagramObject);
      }
    }
    
    return super.refreshInDiagramModel(adapter,
                                       xmlContext,
                                       sourceElement,
                                       crossReference,
                                       diagramModel,
                                       diagramEngine,
                                       diagramObjectTally);
  }

  /**
   * {@inheritDoc}
   */
  public Set<Element> removeFromDiagramModel(X2DAdapter adapter,
                                             XmlContext xmlContext,
                                             Element sourceElement,
                                             CrossReference crossReference,
                                             IlvSDMModel diagramModel,
                                             IlvSDMEngine diagramEngine)
  {
    // A source element with no mapped diagram object leaves the model untouched.
    Object diagramObject = crossReference.resolveDiagramObject(sourceElement);
    if (diagramObject != null)
    {
      // Dangling links are handled while the object is still in the model and still mapped in the
      // cross reference. The mapping is dropped only after the object has been removed.
      X2DUtils.removeDanglingDiagramLinks(crossReference, diagramModel, diagramObject);
      diagramModel.removeObject(diagramObject);
      crossReference.removeEntry(sourceElement);
    }
    
    return super.removeFromDiagramModel(adapter,
                                        xmlContext,
                                        sourceElement,
                                        crossReference,
                                        diagramModel,
                                        diagramEngine);
  }
}
