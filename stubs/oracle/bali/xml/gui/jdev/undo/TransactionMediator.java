// Stand-in for the host's TransactionMediator: keeps edits from other models for an XML
// transaction until its commit takes them into its undo step.
package oracle.bali.xml.gui.jdev.undo;

import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.share.TransactionToken;
import oracle.ide.model.Node;

/**
 * Keeps the edits that other models make during an XML transaction, by its token, until the
 * transaction's commit takes them into its undo step.
 */
public final class TransactionMediator {
  private TransactionMediator() {
  }

  /**
   * @return the one mediator
   */
  public static TransactionMediator getInstance() {
    return INSTANCE;
  }

  /**
   * @param token the transaction's token
   * @param node the node whose model made the edit
   * @param edit the edit
   */
  public void addEdit(TransactionToken token, Node node, UndoableEdit edit) {
    mEdits.computeIfAbsent(token, key -> new CompoundEdit()).addEdit(edit);
  }

  /**
   * Hands over the edits kept for a token and forgets them.
   *
   * @param token the transaction's token
   * @return one ended compound edit, or null when none were kept
   */
  public UndoableEdit takeEdits(TransactionToken token) {
    CompoundEdit edits = mEdits.remove(token);
    if (edits != null) {
      edits.end();
    }
    return edits;
  }

  private static final TransactionMediator INSTANCE = new TransactionMediator();

  private final Map<TransactionToken, CompoundEdit> mEdits =
    new HashMap<TransactionToken, CompoundEdit>();
}
