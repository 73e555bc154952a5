package oracle.diagram.sdm.xmlef.undo;

import javax.swing.undo.CompoundEdit;

import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;

/**
 * XML SDM compound edit.
 *
 * The purpose of this class is to process UNDO/REDO. After an UNDO
 * operation, this compound edit calls XmlSDMPostUndoProcessor to run post
 * processing.
 */
class XmlSDMCompoundEdit extends CompoundEdit {
    private XmlSDMPostUndoProcessor mPostUndoProcessor;
    private WorkingFlag mModelChanging;
    private WorkingFlag mSelectionChanging;


    XmlSDMCompoundEdit(final XmlSDMPostUndoProcessor postUndoProcessor,
                       final WorkingFlag modelChanging,
                       final WorkingFlag selectionChanging) {
        mModelChanging = modelChanging;
        mSelectionChanging = selectionChanging;
        mPostUndoProcessor = postUndoProcessor;
    }


    /**
     * Runs post undo processing after the main process.
     */
    public void undo() {
        // Both flags are set before any child edit is undone and cleared in finally, in reverse
        // order, so they never stay set if undo or post processing throws.
        try {
            mModelChanging.set();
            mSelectionChanging.set();
            super.undo();
            // Runs only after every child edit has been undone, while both flags are still set.
            mPostUndoProcessor.run();
        } finally {
            mSelectionChanging.unset();
            mModelChanging.unset();
        }
    }


    /**
     * Runs main redo process.
     */
    public void redo() {
        // Redo sets the same flags but has no post processing step.
        try {
            mModelChanging.set();
            mSelectionChanging.set();
            super.redo();
        } finally {
            mSelectionChanging.unset();
            mModelChanging.unset();
        }
    }
}
