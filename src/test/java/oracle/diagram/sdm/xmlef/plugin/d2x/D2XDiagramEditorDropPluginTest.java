/*
 * Checks the diagram's drag and drop handling by calling the manager view's drop target directly
 * with hand-made AWT events, as the drag system would. Each test opens the sample editor, builds
 * drag or drop events that carry fixed XML text, and runs its steps on the event dispatch thread
 * through edt. Assertions read pseudo classes and selection from the engine, and parents and
 * coordinates from the XML and diagram models.
 */
package oracle.diagram.sdm.xmlef.plugin.d2x;

import static oracle.diagram.sdm.xmlef.example.SampleFixture.edt;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.element;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.engine;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.ids;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.object;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.open;
import static oracle.diagram.sdm.xmlef.example.SampleFixture.xmlModel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.Collections;
import java.util.Set;

import oracle.bali.xml.model.AbstractModel;
import oracle.diagram.sdm.xmlef.example.SampleDiagramEditor;

import org.junit.Test;

/**
 * Dragging over the diagram marks the drop location and dropping onto the diagram inserts XML,
 * through the drop target the diagram context installs on the manager view.
 */
public class D2XDiagramEditorDropPluginTest {
  /**
   * JUnit makes a new instance for each test method, so each test gets its own freshly opened
   * editor and models.
   */
  private final SampleDiagramEditor mEditor;
  private final IlvSDMEngine mEngine;
  private final IlvSDMModel mModel;
  private final AbstractModel mXml;
  private final DropTarget mDropTarget;

  public D2XDiagramEditorDropPluginTest() throws Exception {
    mEditor = open();
    mEngine = engine(mEditor);
    mModel = mEngine.getModel();
    mXml = xmlModel(mEditor);
    // The drop target comes from the view the diagram context set up; the tests call dragEnter,
    // dragOver, dragExit and drop on it themselves.
    mDropTarget = mEditor.getDiagram().getDiagramContext().getManagerView().getDropTarget();
  }

  /**
   * A drag event as the AWT drag system makes it while a string is dragged.
   */
  private DropTargetDragEvent drag(int x, int y) {
    // The three overrides return a string flavor and the XML text directly instead of asking the
    // drop target context, which has no real drag behind it.
    return new DropTargetDragEvent(mDropTarget.getDropTargetContext(), new Point(x, y),
                                   DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      @Override
      public DataFlavor[] getCurrentDataFlavors() {
        return new DataFlavor[] { DataFlavor.stringFlavor };
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.stringFlavor.equals(flavor);
      }

      @Override
      public Transferable getTransferable() {
        return new StringSelection("<node id=\"d\"/>");
      }
    };
  }

  /**
   * A drop event of the text, offered as a string or not at all; records a rejection.
   */
  private DropTargetDropEvent drop(int x, int y, String text, boolean[] rejected) {
    // A null text gives no flavors and no supported flavor, which is how the last test makes a
    // drop the plugin cannot read; rejectDrop only sets rejected[0] so the test can check it
    // afterwards.
    return new DropTargetDropEvent(mDropTarget.getDropTargetContext(), new Point(x, y),
                                   DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      @Override
      public DataFlavor[] getCurrentDataFlavors() {
        return text == null ? new DataFlavor[0] : new DataFlavor[] { DataFlavor.stringFlavor };
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return text != null && DataFlavor.stringFlavor.equals(flavor);
      }

      @Override
      public Transferable getTransferable() {
        return new StringSelection(text);
      }

      @Override
      public void rejectDrop() {
        rejected[0] = true;
      }
    };
  }

  @Test
  public void draggingOverTheDiagramMarksTheDropLocation() throws Exception {
    edt(() -> {
      Object a = object(mModel, "a");
      // Entering at (500, 500) and then moving to (20, 30) shows the mark follows the latest
      // point: object a carries dropLocation then __highlighted, in that order, and is the only
      // selected object.
      mDropTarget.dragEnter(drag(500, 500));
      mDropTarget.dragOver(drag(20, 30));
      assertArrayEquals(new String[] { "dropLocation", "__highlighted" },
                        mEngine.getPseudoClasses(a));
      assertEquals(Collections.list(mEngine.getSelectedObjects()), Collections.singletonList(a));

      // Leaving clears both: with no pseudo classes left the engine returns null rather than an
      // empty array, and the selection is empty.
      mDropTarget.dragExit(new DropTargetEvent(mDropTarget.getDropTargetContext()));
      assertNull(mEngine.getPseudoClasses(a));
      assertTrue(Collections.list(mEngine.getSelectedObjects()).isEmpty());
      return null;
    });
  }

  @Test
  public void droppingOntoTheDiagramInsertsXml() throws Exception {
    edt(() -> {
      boolean[] rejected = new boolean[1];
      // A drop at (20, 30) lands on a, so the new element d becomes a child of a's element and
      // gets 20 and 30 as its x and y.
      mDropTarget.drop(drop(20, 30, "<node id=\"d\" label=\"Dropped\"/>", rejected));
      assertSame(element(mXml, "a"), element(mXml, "d").getParentNode());
      Object d = object(mModel, "d");
      assertEquals(20.0, ((Number)mModel.getObjectProperty(d, "x")).doubleValue(), 0);
      assertEquals(30.0, ((Number)mModel.getObjectProperty(d, "y")).doubleValue(), 0);

      // A drop at (500, 400) hits no object, so e goes under the document element and keeps the
      // drop's y of 400.
      mDropTarget.drop(drop(500, 400, "<node id=\"e\" label=\"Background\"/>", rejected));
      assertSame(mXml.getDocument().getDocumentElement(), element(mXml, "e").getParentNode());
      assertEquals(400.0, ((Number)mModel.getObjectProperty(object(mModel, "e"), "y")).doubleValue(), 0);

      // Ids are taken before the unreadable drop so the check shows it added nothing to the
      // diagram, and the XML is expected to hold five node elements after the three drops.
      Set<String> before = ids(mModel);
      mDropTarget.drop(drop(20, 30, null, rejected));
      assertTrue(rejected[0]);
      assertEquals(before, ids(mModel));
      assertEquals(5, mXml.getDocument().getElementsByTagName("node").getLength());
      return null;
    });
  }
}
