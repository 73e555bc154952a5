package oracle.diagram.sdm.xmlef.adapter.x2d;

import ilog.views.sdm.IlvSDMModel;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the diagram objects of a diagram model that have not yet been
 * recorded as refreshed.  Starts with every object currently in the model.
 */
class DiagramObjectTally
{
  DiagramObjectTally(IlvSDMModel diagramModel)
  {
    // Takes a snapshot of the model's objects at construction; objects added afterwards are never
    // tracked.
    Enumeration objects = diagramModel.getObjects();
    while (objects.hasMoreElements())
    {
      Object object = objects.nextElement();
      mUnrecordedObjects.add(object);
    }
  }
  
  /**
   * Records that a given diagram object has been refreshed.
   *
   * @param diagramObject diagram object
   */
  void record(Object diagramObject)
  {
    // Recording an object not in the set is a no-op.
    mUnrecordedObjects.remove(diagramObject);
  }
  
  /**
   * Retrieves the set of unrecorded diagram objects.
   *
   * @return unrecorded diagram objects
   */
  Set<Object> getUnrecordedObjects()
  {
    // Returns the live set, not a copy.
    return mUnrecordedObjects;
  }
  
  private Set<Object> mUnrecordedObjects = new HashSet<Object>();
}
