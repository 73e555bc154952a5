/*
 * Clears the XML model's selection inside a transaction of its own.
 */
package oracle.diagram.sdm.xmlef.listener.d2x;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.TransactionOptions;
import oracle.bali.xml.model.XmlCommitException;

final class D2XListenerUtils {

  private D2XListenerUtils() {
  }

  static void clearSelection(AbstractModel xmlModel) {
    xmlModel.startTransaction(CLEAR_SELECTION_TRANSACTION_OPTIONS);
    
    try {
      Selection selection = xmlModel.getSelection();
      selection.clear();
    }
    finally {
      // The commit sits in finally so the transaction is closed even if clearing throws; commit
      // failures are ignored.
      try {
        xmlModel.commitTransaction();
      }
      catch (XmlCommitException e) {
        // Ignore commit exception
      }
    }
  }

  private static final String CLEAR_SELECTION_TRANSACTION_NAME = 
    "Clear Selection";

  private static final TransactionOptions CLEAR_SELECTION_TRANSACTION_OPTIONS = 
    new TransactionOptions(CLEAR_SELECTION_TRANSACTION_NAME, true); 
}
