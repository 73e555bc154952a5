// Stand-in for the host's DomModel: the DOM side of an XML model, its declaration and its reparse.
package oracle.bali.xml.dom;

import java.util.function.BooleanSupplier;

/**
 * The DOM side of an XML model. The DOM is the only copy of the document here, so a reparse has
 * nothing to re-read; it is counted.
 */
public class DomModel {
  /**
   * @param inTransaction tells whether the owning model is in a transaction
   */
  public DomModel(BooleanSupplier inTransaction) {
    mInTransaction = inTransaction;
  }

  /**
   * @return the XML declaration, or null when the document has none
   */
  public XmlDeclarationInfo getXmlDeclarationInfo() {
    return mXmlDeclarationInfo;
  }

  /**
   * @param xmlDeclarationInfo the XML declaration of the document
   */
  public void setXmlDeclarationInfo(XmlDeclarationInfo xmlDeclarationInfo) {
    mXmlDeclarationInfo = xmlDeclarationInfo;
  }

  /**
   * @return true while the owning model has an open transaction
   */
  public boolean isInTransaction() {
    return mInTransaction.getAsBoolean();
  }

  /**
   * Re-reads the document; plain: counts the calls.
   */
  public void forceReparse() {
    mReparseCount++;
  }

  /**
   * @return how many times forceReparse was called
   */
  public int getReparseCount() {
    return mReparseCount;
  }

  private final BooleanSupplier mInTransaction;
  private XmlDeclarationInfo mXmlDeclarationInfo = null;
  private int mReparseCount = 0;
}
