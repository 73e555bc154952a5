// Stand-in for the host's IlvFilterSDMModel: a model that passes every call to the model it wraps.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Passes every call to the filtered model, except the listener lists: it keeps its own and
 * fires each event of the filtered model again, as a new event whose model is this filter.
 * Subclasses override the mutators and call super.
 */
public class IlvFilterSDMModel implements IlvSDMModel {
  private final IlvSDMModel mFilteredModel;
  private final List<SDMModelListener> mModelListeners = new ArrayList<>();
  private final List<SDMPropertyChangeListener> mPropertyListeners = new ArrayList<>();

  /**
   * Wraps the given model and listens to it from now on.
   */
  public IlvFilterSDMModel(IlvSDMModel filtered) {
    mFilteredModel = filtered;
    Relay relay = new Relay();
    filtered.addSDMModelListener(relay);
    filtered.addSDMPropertyChangeListener(relay);
  }

  /**
   * Returns the wrapped model.
   */
  public IlvSDMModel getFilteredModel() {
    return mFilteredModel;
  }

  /**
   * Passed to the filtered model.
   */
  public Enumeration getObjects() {
    return mFilteredModel.getObjects();
  }

  /**
   * Passed to the filtered model.
   */
  public void addObject(Object obj, Object parent, Object before) {
    mFilteredModel.addObject(obj, parent, before);
  }

  /**
   * Passed to the filtered model.
   */
  public void removeObject(Object obj) {
    mFilteredModel.removeObject(obj);
  }

  /**
   * Passed to the filtered model.
   */
  public Object getParent(Object obj) {
    return mFilteredModel.getParent(obj);
  }

  /**
   * Passed to the filtered model.
   */
  public String getID(Object obj) {
    return mFilteredModel.getID(obj);
  }

  /**
   * Passed to the filtered model.
   */
  public void setID(Object obj, String id) {
    mFilteredModel.setID(obj, id);
  }

  /**
   * Passed to the filtered model.
   */
  public Object getObjectProperty(Object obj, String property) {
    return mFilteredModel.getObjectProperty(obj, property);
  }

  /**
   * Passed to the filtered model.
   */
  public void setObjectProperty(Object obj, String property, Object value) {
    mFilteredModel.setObjectProperty(obj, property, value);
  }

  /**
   * Passed to the filtered model.
   */
  public boolean isLink(Object obj) {
    return mFilteredModel.isLink(obj);
  }

  /**
   * Passed to the filtered model.
   */
  public Object getFrom(Object link) {
    return mFilteredModel.getFrom(link);
  }

  /**
   * Passed to the filtered model.
   */
  public void setFrom(Object link, Object from) {
    mFilteredModel.setFrom(link, from);
  }

  /**
   * Passed to the filtered model.
   */
  public Object getTo(Object link) {
    return mFilteredModel.getTo(link);
  }

  /**
   * Passed to the filtered model.
   */
  public void setTo(Object link, Object to) {
    mFilteredModel.setTo(link, to);
  }

  /**
   * Passed to the filtered model.
   */
  public void setAdjusting(boolean adjusting) {
    mFilteredModel.setAdjusting(adjusting);
  }

  /**
   * Passed to the filtered model.
   */
  public boolean isAdjusting() {
    return mFilteredModel.isAdjusting();
  }

  /**
   * Adds a structure listener to this filter's own list.
   */
  public void addSDMModelListener(SDMModelListener listener) {
    mModelListeners.add(listener);
  }

  /**
   * Removes a structure listener from this filter's own list.
   */
  public void removeSDMModelListener(SDMModelListener listener) {
    mModelListeners.remove(listener);
  }

  /**
   * Adds a property listener to this filter's own list.
   */
  public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    mPropertyListeners.add(listener);
  }

  /**
   * Removes a property listener from this filter's own list.
   */
  public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    mPropertyListeners.remove(listener);
  }

  /** Hears the filtered model and fires each event again, as this filter's. */
  private class Relay implements SDMModelListener, SDMPropertyChangeListener {
    public void objectAdded(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.objectAdded(copy);
      }
    }

    public void objectRemoved(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.objectRemoved(copy);
      }
    }

    public void linkSourceChanged(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.linkSourceChanged(copy);
      }
    }

    public void linkDestinationChanged(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.linkDestinationChanged(copy);
      }
    }

    public void dataChanged(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.dataChanged(copy);
      }
    }

    public void adjustmentFinished(SDMModelEvent event) {
      SDMModelEvent copy = copy(event);
      for (SDMModelListener listener : new ArrayList<>(mModelListeners)) {
        listener.adjustmentFinished(copy);
      }
    }

    public void propertyChanged(SDMPropertyChangeEvent event) {
      String[] names = event.getPropertyNames();
      Object[] oldValues = event.getOldValues();
      Object[] newValues = event.getNewValues();
      SDMPropertyChangeEvent copy = new SDMPropertyChangeEvent(IlvFilterSDMModel.this,
          event.getObject(), names == null ? null : names.clone(),
          oldValues == null ? null : oldValues.clone(),
          newValues == null ? null : newValues.clone());
      for (SDMPropertyChangeListener listener : new ArrayList<>(mPropertyListeners)) {
        listener.propertyChanged(copy);
      }
    }

    private SDMModelEvent copy(SDMModelEvent event) {
      return new SDMModelEvent(IlvFilterSDMModel.this, event.getObject());
    }
  }
}
