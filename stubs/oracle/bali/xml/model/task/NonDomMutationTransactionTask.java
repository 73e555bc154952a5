// Stand-in for the host's NonDomMutationTransactionTask: runs work that changes no DOM in a
// transaction.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/**
 * Runs work that changes no DOM (a selection, say) in a transaction of its own.
 */
public abstract class NonDomMutationTransactionTask {
  /**
   * The work, run inside the transaction.
   *
   * @param model the model
   */
  protected abstract void performTask(AbstractModel model);

  /**
   * Starts a transaction, performs the task and commits.
   *
   * @param model the model
   */
  public void run(AbstractModel model) {
    model.startTransaction(getClass().getName());
    try {
      performTask(model);
    } finally {
      try {
        model.commitTransaction();
      } catch (XmlCommitException e) {
        // the stand-in's commit does not fail
      }
    }
  }
}
