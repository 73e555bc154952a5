// Stand-in for the host's TransactionOptions: how an XML transaction is started.
package oracle.bali.xml.model;

/**
 * How an XML transaction is started: its description, which names its undo step.
 */
public class TransactionOptions {
  /**
   * @param description the transaction's description
   * @param flag a host option that the stand-in has no use for
   */
  public TransactionOptions(String description, boolean flag) {
    mDescription = description;
  }

  /**
   * @return the transaction's description
   */
  public String getDescription() {
    return mDescription;
  }

  private final String mDescription;
}
