/*
 * Drives XmlSDMUndoFilter over a plain IlvDefaultSDMModel, with a post-undo processor stubbed to
 * count its runs and to check that the model-changing flag is set while it runs. Nested
 * adjustments must yield one edit covering every change, and an empty adjustment must yield none.
 */
package oracle.diagram.sdm.xmlef.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.util.Collections;

import javax.swing.undo.UndoableEdit;

import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.ide.model.Node;

import org.junit.Test;

/**
 * The rules of XmlSDMUndoFilter: nested adjusting makes one edit, which undoes everything and
 * then runs the post-undo processor; an adjustment with no change gives none.
 */
public class XmlSDMUndoFilterTest {
  private final IlvDefaultSDMModel mModel = new IlvDefaultSDMModel();
  private final XmlSDMUndoFilter mFilter = new XmlSDMUndoFilter(new Node(), mModel, false);
  private final WorkingFlag mModelChanging = new WorkingFlag();
  private int mPostUndoRuns = 0;

  public XmlSDMUndoFilterTest() {
    XmlSDMPostUndoProcessor processor =
      new XmlSDMPostUndoProcessor(null, null, null, null, null, null, null, null, null) {
        @Override
        public void run() {
          assertTrue(mModelChanging.isSet());
          mPostUndoRuns++;
        }
      };
    // The filter gets the processor and both flags here, before any test edits through it.
    mFilter.initialize(processor, mModelChanging, new WorkingFlag());
  }

  @Test
  public void nestedAdjustingMakesOneEdit() {
    mFilter.setAdjusting(true);
    mFilter.setAdjusting(true);
    mFilter.addObject(new IlvDefaultSDMNode("n"), null, null);
    // Only the outer setAdjusting(false) closes the edit: after the inner one the edit already
    // exists but cannot be undone yet, and the later property change goes into that same edit.
    mFilter.setAdjusting(false);
    UndoableEdit edit = mFilter.getUndoableEdit();
    assertFalse(edit.canUndo());
    mFilter.setObjectProperty(mModel.getObjects().nextElement(), "label", "L");
    mFilter.setAdjusting(false);

    assertSame(edit, mFilter.getUndoableEdit());
    // One undo removes the node along with its label, runs the processor once, and leaves the
    // model-changing flag cleared again.
    edit.undo();
    assertFalse(mModel.getObjects().hasMoreElements());
    assertEquals(1, mPostUndoRuns);
    assertFalse(mModelChanging.isSet());
    edit.redo();
    assertEquals("L", mModel.getObjectProperty(Collections.list(mModel.getObjects()).get(0), "label"));
  }

  @Test
  public void anAdjustmentWithNoChangeGivesNoEdit() {
    mFilter.setAdjusting(true);
    mFilter.setAdjusting(false);
    assertNull(mFilter.getUndoableEdit());
  }
}
