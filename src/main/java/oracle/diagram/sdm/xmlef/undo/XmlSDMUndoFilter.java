package oracle.diagram.sdm.xmlef.undo;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.model.IlvFilterSDMModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.ide.model.Node;

/**
 * XML-diagram undo filter.
 *
 * The purpose of this class is to keep all managed data within this filter.
 * SDM can record the UNDO for them this way.
 */
public class XmlSDMUndoFilter
    extends IlvFilterSDMModel {

    private Node mDiagramNode;
    private boolean mPropertyChangesByListener;
    private XmlSDMPostUndoProcessor mPostUndoProcessor;
    private WorkingFlag mModelChanging;
    private WorkingFlag mSelectionChanging;

    /**
     * Starts as a plain CompoundEdit so changes recorded before the first setAdjusting(true) have
     * a target. Each outermost adjusting start replaces it rather than clearing it.
     */
    private CompoundEdit mUndoableEdit;


    public XmlSDMUndoFilter(Node diagramNode,
                            IlvSDMModel diagramModel,
                            boolean propertyChangesByListener) {
        super(diagramModel);
        mDiagramNode = diagramNode;
        mPropertyChangesByListener = propertyChangesByListener;

        mUndoableEdit = new CompoundEdit();

        // In listener mode, property changes are recorded from model events instead of in
        // setObjectProperty. The listener is attached to the filtered model, so it also sees
        // changes made to that model directly.
        if (mPropertyChangesByListener) {
            // sets the listener which records property sets
            diagramModel.addSDMPropertyChangeListener(new SetObjectPropertyListener());
        }
    }


    /**
     * Must be called before the first setAdjusting(true). Otherwise the compound edit is built
     * with null flags, and its undo or redo throws NullPointerException.
     */
    public void initialize(XmlSDMPostUndoProcessor postUndoProcessor,
                           WorkingFlag modelChanging,
                           WorkingFlag selectionChanging) {
        mModelChanging = modelChanging;
        mSelectionChanging = selectionChanging;
        mPostUndoProcessor = postUndoProcessor;
    }


    public Node getDiagramNode() {
        return mDiagramNode;
    }


    /**
     * Returns an undoable edit only if something is recorded.
     */
    public UndoableEdit getUndoableEdit() {
        // Null when the current edit holds only adjusting markers, so a begin/end pair with no
        // real change gives no undo step.
        if (mSignificantEdit) {
            return mUndoableEdit;
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    // Here are overridden method of IlvFilterSDMModel

    /**
     * Sets adjusting. In addition to super class handling, this method records them for UNDO.
     */
    public void setAdjusting(boolean adjusting) {
        // Only the outermost setAdjusting(true) starts a new compound edit, because the count goes
        // from 0 to 1. Nested calls add to the current edit.
        if (adjusting && mAdjustingCount++ == 0) {
            mUndoableEdit = new XmlSDMCompoundEdit(mPostUndoProcessor, mModelChanging, mSelectionChanging);
            mSignificantEdit = false;
        }

        // records the adjusting flag for UNDO
        boolean oldAdjusting = isAdjusting();
        // isAdjusting() is read before super.setAdjusting so the marker holds the state to
        // restore. Markers never set mSignificantEdit.
        mUndoableEdit.addEdit(new SetAdjustingUndoableEdit(oldAdjusting, adjusting));

        // Only the call that brings the count back to 0 ends the edit. Example: true, true, false,
        // false ends it on the fourth call.
        if (!adjusting && --mAdjustingCount == 0) {
            mUndoableEdit.end();
        }

        super.setAdjusting(adjusting);
    }


    /**
     * Because CompoundEdit undoes in reverse order, these markers bracket the replayed changes in
     * the same adjusting state as the original sequence.
     */
    private class SetAdjustingUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO
        private boolean mOldAdjusting;

        // parameters for REDO
        private boolean mAdjusting;


        SetAdjustingUndoableEdit(boolean oldAdjusting,
                                 boolean adjusting) {
            mOldAdjusting = oldAdjusting;

            mAdjusting = adjusting;
        }


        public void undo() {
            // Goes to the superclass, not this filter's override, so replaying never records a new
            // edit. Every edit class here does the same.
            XmlSDMUndoFilter.super.setAdjusting(mOldAdjusting);
        }


        public void redo() {
            XmlSDMUndoFilter.super.setAdjusting(mAdjusting);
        }
    }


    /**
     * Sets the ID for an object. In addition to super class handling, this method records them for UNDO.
     */
    public void setID(Object diagramObject, String id) {
        // records the old value for UNDO/REDO
        String oldId = getID(diagramObject);

        // The old ID was read before this call. Recording follows the superclass call, so nothing
        // is recorded if it throws.
        super.setID(diagramObject, id);

        // records the change for UNDO
        mUndoableEdit.addEdit(new SetIDUndoableEdit(diagramObject, oldId, id));
        mSignificantEdit = true;
    }


    private class SetIDUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO
        private Object mDiagramObject;
        private String mOldId;

        // parameters for REDO
        private String mId;


        SetIDUndoableEdit(Object diagramObject,
                          String oldId,
                          String id) {
            mDiagramObject = diagramObject;
            mOldId = oldId;

            mId = id;
        }


        public void undo() {
            XmlSDMUndoFilter.super.setID(mDiagramObject, mOldId);
        }


        public void redo() {
            XmlSDMUndoFilter.super.setID(mDiagramObject, mId);
        }
    }


    /**
     * Adds an object. In addition to super class handling, this method records them for UNDO.
     */
    public void addObject(Object diagramObject, Object parent, Object before) {
        // calls the super class
        super.addObject(diagramObject, parent, before);

        // records the change for UNDO
        mUndoableEdit.addEdit(new AddObjectUndoableEdit(diagramObject, parent, before));
        // Marks the edit as worth returning from getUndoableEdit.
        mSignificantEdit = true;
    }


    private class AddObjectUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for the original call
        private Object mDiagramObject;
        private Object mParent;
        private Object mBefore;


        AddObjectUndoableEdit(Object diagramObject,
                              Object parent,
                              Object before) {
            mDiagramObject = diagramObject;
            mParent = parent;
            mBefore = before;
        }


        public void undo() {
            // Undo removes the object. Redo re-adds it with the same parent and before object.
            XmlSDMUndoFilter.super.removeObject(mDiagramObject);
        }


        public void redo() {
            XmlSDMUndoFilter.super.addObject(mDiagramObject, mParent, mBefore);
        }
    }


    /**
     * Removes an object. In addition to super class handling, this method records them for UNDO.
     */
    public void removeObject(Object diagramObject) {
        // records the value for UNDO/REDO
        Object parent = super.getParent(diagramObject);

        // calls the super class
        super.removeObject(diagramObject);

        // records the change for UNDO
        mUndoableEdit.addEdit(new RemoveObjectUndoableEdit(diagramObject, parent));
        mSignificantEdit = true;
    }


    private class RemoveObjectUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO/REDO
        private Object mDiagramObject;
        private Object mParent;


        RemoveObjectUndoableEdit(Object diagramObject,
                                 Object parent) {
            mDiagramObject = diagramObject;
            mParent = parent;
        }


        public void undo() {
            // Only the parent was recorded, so the object is re-added with a null before object.
            // Its place among siblings is not kept.
            XmlSDMUndoFilter.super.addObject(mDiagramObject, mParent, null);
        }


        public void redo() {
            XmlSDMUndoFilter.super.removeObject(mDiagramObject);
        }
    }


    /**
     * Sets a property object. In addition to super class handling, this method records them for UNDO.
     */
    public void setObjectProperty(Object diagramObject, String property, Object value) {
        // records the old value for UNDO/REDO
        Object oldValue = getObjectProperty(diagramObject, property);

        super.setObjectProperty(diagramObject, property, value);

        // In listener mode, SetObjectPropertyListener records the change instead. Recording here
        // as well would add each change twice.
        if (!mPropertyChangesByListener) {
            // add the change here
            mUndoableEdit.addEdit(new SetObjectPropertyUndoableEdit(diagramObject, property, oldValue, value));

            mSignificantEdit = true;
        }
    }


    /**
     * Registered only when propertyChangesByListener is true.
     */
    private class SetObjectPropertyListener
        implements SDMPropertyChangeListener {
        public void propertyChanged(SDMPropertyChangeEvent propertyChangeEvent) {
            Object diagramObject = propertyChangeEvent.getObject();
            String property = propertyChangeEvent.getPropertyName();
            Object oldValue = propertyChangeEvent.getOldValue();
            Object value = propertyChangeEvent.getNewValue();

            // The old value comes from the event, so it is what the model held just before the
            // change.
            mUndoableEdit.addEdit(new SetObjectPropertyUndoableEdit(diagramObject, property, oldValue, value));
            mSignificantEdit = true;
        }
    }


    private class SetObjectPropertyUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO
        private Object mDiagramObject;
        private String mProperty;
        private Object mOldValue;

        // parameters for REDO
        private Object mValue;


        SetObjectPropertyUndoableEdit(Object diagramObject,
                                      String property,
                                      Object oldValue,
                                      Object value) {
            mDiagramObject = diagramObject;
            mProperty = property;
            mOldValue = oldValue;

            mValue = value;
        }


        public void undo() {
            XmlSDMUndoFilter.super.setObjectProperty(mDiagramObject, mProperty, mOldValue);
        }


        public void redo() {
            XmlSDMUndoFilter.super.setObjectProperty(mDiagramObject, mProperty, mValue);
        }
    }


    /**
     * Sets from object. In addition to super class handling, this method records them for UNDO.
     */
    public void setFrom(Object diagramObject, Object from) {
        // records the old value for UNDO/REDO
        Object oldFrom = getFrom(diagramObject);

        super.setFrom(diagramObject, from);

        // add the change here
        mUndoableEdit.addEdit(new SetFromUndoableEdit(diagramObject, oldFrom, from));

        // The old from object was read before the superclass call, so undo restores the previous
        // link end.
        mSignificantEdit = true;
    }


    private class SetFromUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO
        private Object mDiagramObject;
        private Object mOldFrom;

        // parameters for REDO
        private Object mFrom;


        SetFromUndoableEdit(Object diagramObject,
                            Object oldFrom,
                            Object from) {
            mDiagramObject = diagramObject;
            mOldFrom = oldFrom;

            mFrom = from;
        }


        public void undo() {
            XmlSDMUndoFilter.super.setFrom(mDiagramObject, mOldFrom);
        }


        public void redo() {
            XmlSDMUndoFilter.super.setFrom(mDiagramObject, mFrom);
        }
    }


    /**
     * Sets to object. In addition to super class handling, this method records them for UNDO.
     */
    public void setTo(Object diagramObject, Object to) {
        // records the old value for UNDO/REDO
        Object oldTo = getTo(diagramObject);

        super.setTo(diagramObject, to);

        // add the change here
        mUndoableEdit.addEdit(new SetToUndoableEdit(diagramObject, oldTo, to));

        mSignificantEdit = true;
    }


    private class SetToUndoableEdit
        extends AbstractUndoableEdit {

        // parameters for UNDO
        private Object mDiagramObject;
        private Object mOldTo;

        // parameters for REDO
        private Object mTo;


        SetToUndoableEdit(Object diagramObject,
                          Object oldTo,
                          Object to) {
            mDiagramObject = diagramObject;
            mOldTo = oldTo;

            mTo = to;
        }


        public void undo() {
            XmlSDMUndoFilter.super.setTo(mDiagramObject, mOldTo);
        }


        public void redo() {
            XmlSDMUndoFilter.super.setTo(mDiagramObject, mTo);
        }
    }


    /////////////////////////////////////////////////////
    // private data for UNDO facility

    private int mAdjustingCount = 0;
    /**
     * Set only by recorded changes (ID, add, remove, property, from, to). Reset at each outermost
     * adjusting start.
     */
    private boolean mSignificantEdit = false;
}
