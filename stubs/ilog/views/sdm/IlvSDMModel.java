// Stand-in for the host's IlvSDMModel: the diagram's data model (objects, ids, properties, link ends).
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/**
 * A diagram data model.
 */
public interface IlvSDMModel {
  /**
   * Returns a snapshot of the objects whose parent is null, in the order added.
   */
  Enumeration getObjects();

  /**
   * Adds an object under a parent (null: top level), before another object (null: at the end).
   */
  void addObject(Object obj, Object parent, Object before);

  /**
   * Removes an object.
   */
  void removeObject(Object obj);

  /**
   * Returns the object's parent, or null.
   */
  Object getParent(Object obj);

  /**
   * Returns the object's id, or null.
   */
  String getID(Object obj);

  /**
   * Sets the object's id.
   */
  void setID(Object obj, String id);

  /**
   * Returns a property of the object, or null.
   */
  Object getObjectProperty(Object obj, String property);

  /**
   * Sets a property of the object.
   */
  void setObjectProperty(Object obj, String property, Object value);

  /**
   * Tells whether the object is a link.
   */
  boolean isLink(Object obj);

  /**
   * Returns a link's source object, or null.
   */
  Object getFrom(Object link);

  /**
   * Sets a link's source object.
   */
  void setFrom(Object link, Object from);

  /**
   * Returns a link's destination object, or null.
   */
  Object getTo(Object link);

  /**
   * Sets a link's destination object.
   */
  void setTo(Object link, Object to);

  /**
   * Starts (true) or ends (false) an adjustment; ending one fires adjustmentFinished.
   */
  void setAdjusting(boolean adjusting);

  /**
   * Tells whether an adjustment is going on.
   */
  boolean isAdjusting();

  /**
   * Adds a structure listener.
   */
  void addSDMModelListener(SDMModelListener listener);

  /**
   * Removes a structure listener.
   */
  void removeSDMModelListener(SDMModelListener listener);

  /**
   * Adds a property listener.
   */
  void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);

  /**
   * Removes a property listener.
   */
  void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener);
}
