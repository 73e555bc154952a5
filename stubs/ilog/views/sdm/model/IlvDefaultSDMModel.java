// Stand-in for the host's IlvDefaultSDMModel: the in-memory diagram model that fires change events.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory model. A removed object keeps its id, properties and link ends, so that
 * adding it again (an undo) restores it intact.
 */
public class IlvDefaultSDMModel implements IlvSDMModel {
  /** The objects whose parent is null, in the order added. */
  private final List<Object> mTopLevel = new ArrayList<>();
  /** Every object in the model, mapped to its parent (null at top level). */
  private final Map<Object, Object> mParents = new HashMap<>();
  private final Map<Object, String> mIds = new HashMap<>();
  private final Map<Object, Map<String, Object>> mProperties = new HashMap<>();
  private final Map<Object, Object> mFrom = new HashMap<>();
  private final Map<Object, Object> mTo = new HashMap<>();
  private boolean mAdjusting;
  private final List<SDMModelListener> mModelListeners = new ArrayList<>();
  private final List<SDMPropertyChangeListener> mPropertyListeners = new ArrayList<>();

  /**
   * Makes an empty model.
   */
  public IlvDefaultSDMModel() {
  }

  /**
   * Returns a snapshot of the top-level objects, in the order added.
   */
  public Enumeration getObjects() {
    return Collections.enumeration(new ArrayList<>(mTopLevel));
  }

  /**
   * Adds the object (moving it if it is already in) and fires objectAdded.
   */
  public void addObject(Object obj, Object parent, Object before) {
    if (mParents.containsKey(obj)) {
      mTopLevel.remove(obj);
    }
    mParents.put(obj, parent);
    if (parent == null) {
      int index = before == null ? -1 : mTopLevel.indexOf(before);
      if (index >= 0) {
        mTopLevel.add(index, obj);
      } else {
        mTopLevel.add(obj);
      }
    }
    SDMModelEvent event = new SDMModelEvent(this, obj);
    for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
      listener.objectAdded(event);
    }
  }

  /**
   * Removes the object and fires objectRemoved; does nothing when it is not in the model.
   */
  public void removeObject(Object obj) {
    if (!mParents.containsKey(obj)) {
      return;
    }
    mParents.remove(obj);
    mTopLevel.remove(obj);
    SDMModelEvent event = new SDMModelEvent(this, obj);
    for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
      listener.objectRemoved(event);
    }
  }

  /**
   * Returns the object's parent, or null.
   */
  public Object getParent(Object obj) {
    return mParents.get(obj);
  }

  /**
   * Returns the object's id, or null.
   */
  public String getID(Object obj) {
    return mIds.get(obj);
  }

  /**
   * Sets the object's id; fires nothing.
   */
  public void setID(Object obj, String id) {
    mIds.put(obj, id);
  }

  /**
   * Returns the stored property value, or null.
   */
  public Object getObjectProperty(Object obj, String property) {
    Map<String, Object> properties = mProperties.get(obj);
    return properties == null ? null : properties.get(property);
  }

  /**
   * Stores the value and fires propertyChanged with the one name, old and new value.
   */
  public void setObjectProperty(Object obj, String property, Object value) {
    Object oldValue = mProperties.computeIfAbsent(obj, o -> new LinkedHashMap<>())
        .put(property, value);
    SDMPropertyChangeEvent event = new SDMPropertyChangeEvent(this, obj,
        new String[] {property}, new Object[] {oldValue}, new Object[] {value});
    for (SDMPropertyChangeListener listener : new ArrayList<>(mPropertyListeners)) {
      listener.propertyChanged(event);
    }
  }

  /**
   * Tells whether the object is an {@link IlvDefaultSDMLink}.
   */
  public boolean isLink(Object obj) {
    return obj instanceof IlvDefaultSDMLink;
  }

  /**
   * Returns the link's source, or null.
   */
  public Object getFrom(Object link) {
    return mFrom.get(link);
  }

  /**
   * Sets the link's source and fires linkSourceChanged.
   */
  public void setFrom(Object link, Object from) {
    mFrom.put(link, from);
    SDMModelEvent event = new SDMModelEvent(this, link);
    for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
      listener.linkSourceChanged(event);
    }
  }

  /**
   * Returns the link's destination, or null.
   */
  public Object getTo(Object link) {
    return mTo.get(link);
  }

  /**
   * Sets the link's destination and fires linkDestinationChanged.
   */
  public void setTo(Object link, Object to) {
    mTo.put(link, to);
    SDMModelEvent event = new SDMModelEvent(this, link);
    for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
      listener.linkDestinationChanged(event);
    }
  }

  /**
   * Sets the flag (not counted); going from true to false fires adjustmentFinished.
   */
  public void setAdjusting(boolean adjusting) {
    boolean finished = mAdjusting && !adjusting;
    mAdjusting = adjusting;
    if (finished) {
      SDMModelEvent event = new SDMModelEvent(this, null);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.adjustmentFinished(event);
      }
    }
  }

  /**
   * Returns the flag set by setAdjusting.
   */
  public boolean isAdjusting() {
    return mAdjusting;
  }

  /**
   * Adds a structure listener.
   */
  public void addSDMModelListener(SDMModelListener listener) {
    mModelListeners.add(listener);
  }

  /**
   * Removes a structure listener.
   */
  public void removeSDMModelListener(SDMModelListener listener) {
    mModelListeners.remove(listener);
  }

  /**
   * Adds a property listener.
   */
  public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    mPropertyListeners.add(listener);
  }

  /**
   * Removes a property listener.
   */
  public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    mPropertyListeners.remove(listener);
  }
}
