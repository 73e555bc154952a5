// Stand-in for the host's IlvSDMEngine: shows a diagram model; keeps graphics, selection and pseudo classes.
package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.event.SDMEngineDataLoadingListener;
import ilog.views.sdm.event.SDMEngineEvent;
import ilog.views.sdm.event.SDMEngineObjectRenderedEvent;
import ilog.views.sdm.event.SDMEngineSelectionEvent;
import ilog.views.sdm.event.SDMEngineSelectionListener;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.model.IlvSDMNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.diagram.sdm.graphic.SDMAttachmentLink;
import oracle.diagram.sdm.graphic.SDMNoteShape;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The engine that shows a model in its reference view. It draws nothing and has no layout
 * algorithm; it keeps what the project reads back: graphics, selection and pseudo classes.
 */
public class IlvSDMEngine {
  private IlvSDMModel mModel;
  private final ModelWatcher mModelWatcher = new ModelWatcher();
  private final IlvManagerView mReferenceView = new IlvManagerView();
  private final Map<Object, IlvGraphic> mGraphics = new HashMap<>();
  private final Map<Object, List<String>> mPseudoClasses = new HashMap<>();
  private final Set<Object> mSelection = new LinkedHashSet<>();
  /** The objects added or changed since the last data loading sequence. */
  private final Set<Object> mRendered = new LinkedHashSet<>();
  private boolean mNodeLayoutEnabled = true;
  private boolean mLinkLayoutEnabled = true;
  private boolean mLabelLayoutEnabled = true;
  private final List<SDMEngineSelectionListener> mSelectionListeners = new ArrayList<>();
  private final List<SDMEngineDataLoadingListener> mDataLoadingListeners = new ArrayList<>();

  /**
   * Makes an engine showing a new empty {@link IlvDefaultSDMModel} in its own reference view,
   * which carries the engine's select interactor.
   */
  public IlvSDMEngine() {
    setModel(new IlvDefaultSDMModel());
    mReferenceView.addMouseListener(new SelectInteractor());
  }

  /**
   * Returns the model shown.
   */
  public IlvSDMModel getModel() {
    return mModel;
  }

  /**
   * Shows another model; the engine's listener moves from the old model to the new one.
   */
  public void setModel(IlvSDMModel model) {
    if (mModel != null) {
      mModel.removeSDMModelListener(mModelWatcher);
      mModel.removeSDMPropertyChangeListener(mModelWatcher);
    }
    mModel = model;
    if (mModel != null) {
      mModel.addSDMModelListener(mModelWatcher);
      mModel.addSDMPropertyChangeListener(mModelWatcher);
    }
  }

  /**
   * Returns the view the engine made for itself.
   */
  public IlvManagerView getReferenceView() {
    return mReferenceView;
  }

  /**
   * Tells whether the model is adjusting.
   */
  public boolean isAdjusting() {
    return getModel().isAdjusting();
  }

  /**
   * Tells whether node layout is on.
   */
  public boolean isNodeLayoutEnabled() {
    return mNodeLayoutEnabled;
  }

  /**
   * Turns node layout on or off.
   */
  public void setNodeLayoutEnabled(boolean enabled) {
    mNodeLayoutEnabled = enabled;
  }

  /**
   * Tells whether link layout is on.
   */
  public boolean isLinkLayoutEnabled() {
    return mLinkLayoutEnabled;
  }

  /**
   * Turns link layout on or off.
   */
  public void setLinkLayoutEnabled(boolean enabled) {
    mLinkLayoutEnabled = enabled;
  }

  /**
   * Tells whether label layout is on.
   */
  public boolean isLabelLayoutEnabled() {
    return mLabelLayoutEnabled;
  }

  /**
   * Turns label layout on or off.
   */
  public void setLabelLayoutEnabled(boolean enabled) {
    mLabelLayoutEnabled = enabled;
  }

  /**
   * Lays out the nodes. Plain: the stand-in has no layout algorithm and changes nothing.
   */
  public void performNodeLayout() {
  }

  /**
   * Lays out the links. Plain: the stand-in has no layout algorithm and changes nothing.
   */
  public void performLinkLayout() {
  }

  /**
   * Lays out the labels. Plain: the stand-in has no layout algorithm and changes nothing.
   */
  public void performLabelLayout() {
  }

  /**
   * Tells whether the object is selected.
   */
  public boolean isSelected(Object obj) {
    return mSelection.contains(obj);
  }

  /**
   * Selects or deselects the object; fires selectionChanged only when its state changes.
   */
  public void setSelected(Object obj, boolean selected) {
    boolean changed = selected ? mSelection.add(obj) : mSelection.remove(obj);
    if (changed) {
      SDMEngineSelectionEvent event = new SDMEngineSelectionEvent(this, obj);
      for (SDMEngineSelectionListener listener : new ArrayList<>(mSelectionListeners)) {
        listener.selectionChanged(event);
      }
    }
  }

  /**
   * Returns a snapshot of the selected objects, in the order selected.
   */
  public Enumeration getSelectedObjects() {
    return Collections.enumeration(new ArrayList<>(mSelection));
  }

  /**
   * Adds a selection listener.
   */
  public void addSDMEngineSelectionListener(SDMEngineSelectionListener listener) {
    mSelectionListeners.add(listener);
  }

  /**
   * Removes a selection listener.
   */
  public void removeSDMEngineSelectionListener(SDMEngineSelectionListener listener) {
    mSelectionListeners.remove(listener);
  }

  /**
   * Gives the object a pseudo class (once).
   */
  public void addPseudoClass(Object obj, String pseudoClass) {
    List<String> classes = mPseudoClasses.computeIfAbsent(obj, o -> new ArrayList<>());
    if (!classes.contains(pseudoClass)) {
      classes.add(pseudoClass);
    }
  }

  /**
   * Takes a pseudo class from the object.
   */
  public void removePseudoClass(Object obj, String pseudoClass) {
    List<String> classes = mPseudoClasses.get(obj);
    if (classes != null) {
      classes.remove(pseudoClass);
      if (classes.isEmpty()) {
        mPseudoClasses.remove(obj);
      }
    }
  }

  /**
   * Returns the object's pseudo classes in the order added, or null when it has none.
   */
  public String[] getPseudoClasses(Object obj) {
    List<String> classes = mPseudoClasses.get(obj);
    return classes == null ? null : classes.toArray(new String[0]);
  }

  /**
   * Returns the graphic made for the object; when there is none, makes one if create is true
   * (tag "note": SDMNoteShape, "attachment": SDMAttachmentLink, else IlvGraphic), else null.
   */
  public IlvGraphic getGraphic(Object obj, boolean create) {
    IlvGraphic graphic = mGraphics.get(obj);
    if (graphic == null && create) {
      String tag = obj instanceof IlvSDMNode ? ((IlvSDMNode) obj).getTag() : null;
      if ("note".equals(tag)) {
        graphic = new SDMNoteShape();
      } else if ("attachment".equals(tag)) {
        graphic = new SDMAttachmentLink();
      } else {
        graphic = new IlvGraphic();
      }
      mGraphics.put(obj, graphic);
    }
    return graphic;
  }

  /**
   * Returns the last-added top-level object that is not a link and whose box (properties
   * x, y, width, height; defaults 0, 0, 80, 40) holds the point, or null. The stand-in's
   * view does not zoom or scroll, so view and model coordinates are the same.
   */
  public Object getObject(IlvPoint point, IlvManagerView view) {
    IlvSDMModel model = getModel();
    Object found = null;
    Enumeration objects = model.getObjects();
    while (objects.hasMoreElements()) {
      Object obj = objects.nextElement();
      if (model.isLink(obj)) {
        continue;
      }
      double x = number(model.getObjectProperty(obj, "x"), 0);
      double y = number(model.getObjectProperty(obj, "y"), 0);
      double width = number(model.getObjectProperty(obj, "width"), 80);
      double height = number(model.getObjectProperty(obj, "height"), 40);
      if (x <= point.getX() && point.getX() < x + width
          && y <= point.getY() && point.getY() < y + height) {
        found = obj;
      }
    }
    return found;
  }

  /** A Number or numeric String property as a double; anything else counts as missing. */
  private static double number(Object value, double missing) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof String) {
      try {
        return Double.parseDouble(((String) value).trim());
      } catch (NumberFormatException e) {
        return missing;
      }
    }
    return missing;
  }

  /**
   * Adds a data loading listener.
   */
  public void addSDMEngineDataLoadingListener(SDMEngineDataLoadingListener listener) {
    mDataLoadingListeners.add(listener);
  }

  /**
   * Removes a data loading listener.
   */
  public void removeSDMEngineDataLoadingListener(SDMEngineDataLoadingListener listener) {
    mDataLoadingListeners.remove(listener);
  }

  /**
   * Reads the stand-in's diagram file into the model (through getModel()), then fires the data
   * loading sequence. The file: an {@code <sdm>} root holding {@code <node tag id>} and
   * {@code <link tag id from to>} elements, each holding {@code <property name value/>}
   * elements. A link's from and to name elements earlier in the file. The whole file is checked
   * before the model is touched; unreadable or malformed input throws IOException.
   */
  public void loadData(URL url) throws IOException {
    Document document;
    try (InputStream in = url.openStream()) {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // Fatal errors throw; nothing is printed.
      builder.setErrorHandler(new DefaultHandler());
      document = builder.parse(in, url.toExternalForm());
    } catch (SAXException | ParserConfigurationException e) {
      throw new IOException("Cannot read diagram " + url + ": " + e.getMessage(), e);
    }

    Element root = document.getDocumentElement();
    if (!"sdm".equals(root.getTagName())) {
      throw new IOException("Not a diagram file (root <" + root.getTagName() + ">): " + url);
    }
    List<Loaded> loaded = new ArrayList<>();
    Map<String, Object> byId = new HashMap<>();
    for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      Element element = (Element) child;
      Loaded entry = new Loaded();
      entry.mElement = element;
      String tag = element.getAttribute("tag");
      if ("node".equals(element.getTagName())) {
        entry.mObject = new IlvDefaultSDMNode(tag);
      } else if ("link".equals(element.getTagName())) {
        entry.mObject = new IlvDefaultSDMLink(tag);
        entry.mFrom = end(element, "from", byId, url);
        entry.mTo = end(element, "to", byId, url);
      } else {
        throw new IOException("Unexpected <" + element.getTagName() + "> in " + url);
      }
      for (Node p = element.getFirstChild(); p != null; p = p.getNextSibling()) {
        if (p.getNodeType() == Node.ELEMENT_NODE && (!"property".equals(p.getNodeName())
            || !((Element) p).hasAttribute("name"))) {
          throw new IOException("Unexpected <" + p.getNodeName() + "> (a <property> needs a name)"
              + " in " + url);
        }
      }
      if (element.hasAttribute("id")) {
        byId.put(element.getAttribute("id"), entry.mObject);
      }
      loaded.add(entry);
    }

    IlvSDMModel model = getModel();
    for (Loaded entry : loaded) {
      Object obj = entry.mObject;
      if (entry.mElement.hasAttribute("id")) {
        model.setID(obj, entry.mElement.getAttribute("id"));
      }
      for (Node p = entry.mElement.getFirstChild(); p != null; p = p.getNextSibling()) {
        if (p.getNodeType() == Node.ELEMENT_NODE) {
          Element property = (Element) p;
          model.setObjectProperty(obj, property.getAttribute("name"),
              property.getAttribute("value"));
        }
      }
      if (obj instanceof IlvDefaultSDMLink) {
        model.setFrom(obj, entry.mFrom);
        model.setTo(obj, entry.mTo);
      }
      model.addObject(obj, null, null);
    }
    fireDataLoading();
  }

  /** The object loaded earlier whose id is the link's attribute, or an IOException. */
  private static Object end(Element link, String attribute, Map<String, Object> byId, URL url)
      throws IOException {
    Object target = byId.get(link.getAttribute(attribute));
    if (!link.hasAttribute(attribute) || target == null) {
      throw new IOException("Link " + link.getAttribute("id") + " has no earlier " + attribute
          + " object \"" + link.getAttribute(attribute) + "\" in " + url);
    }
    return target;
  }

  /** One element of a diagram file, checked and made into an object. */
  private static final class Loaded {
    Element mElement;
    Object mObject;
    Object mFrom;
    Object mTo;
  }

  /**
   * Fires dataLoadingStarted, objectRendered for each object added or changed since the last
   * time, then dataLoadingDone.
   */
  private void fireDataLoading() {
    List<Object> rendered = new ArrayList<>(mRendered);
    mRendered.clear();
    SDMEngineEvent started = new SDMEngineEvent(this);
    for (SDMEngineDataLoadingListener listener : new ArrayList<>(mDataLoadingListeners)) {
      listener.dataLoadingStarted(started);
    }
    for (Object obj : rendered) {
      SDMEngineObjectRenderedEvent event = new SDMEngineObjectRenderedEvent(this, obj);
      for (SDMEngineDataLoadingListener listener : new ArrayList<>(mDataLoadingListeners)) {
        listener.objectRendered(event);
      }
    }
    SDMEngineEvent done = new SDMEngineEvent(this);
    for (SDMEngineDataLoadingListener listener : new ArrayList<>(mDataLoadingListeners)) {
      listener.dataLoadingDone(done);
    }
  }

  /** Hears the current model: keeps graphics and the rendered set up to date. */
  private class ModelWatcher implements SDMModelListener, SDMPropertyChangeListener {
    public void objectAdded(SDMModelEvent event) {
      getGraphic(event.getObject(), true);
      mRendered.add(event.getObject());
    }

    public void objectRemoved(SDMModelEvent event) {
      Object obj = event.getObject();
      mGraphics.remove(obj);
      mPseudoClasses.remove(obj);
      mSelection.remove(obj);
      mRendered.remove(obj);
    }

    public void linkSourceChanged(SDMModelEvent event) {
      mRendered.add(event.getObject());
    }

    public void linkDestinationChanged(SDMModelEvent event) {
      mRendered.add(event.getObject());
    }

    public void dataChanged(SDMModelEvent event) {
    }

    public void adjustmentFinished(SDMModelEvent event) {
      fireDataLoading();
    }

    public void propertyChanged(SDMPropertyChangeEvent event) {
      mRendered.add(event.getObject());
    }
  }

  /**
   * The select interactor: a press on an object selects it alone; a press on the background
   * deselects all.
   */
  private class SelectInteractor extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
      Object pressed = getObject(new IlvPoint(e.getX(), e.getY()), mReferenceView);
      for (Object obj : new ArrayList<>(mSelection)) {
        if (obj != pressed) {
          setSelected(obj, false);
        }
      }
      if (pressed != null) {
        setSelected(pressed, true);
      }
    }
  }
}
