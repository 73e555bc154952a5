// Stand-in for the host's XmlContext: one open XML document, its model, issues and transaction
// token.
package oracle.bali.xml.model;

import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;

import org.w3c.dom.Document;

/**
 * One open XML document: its model, its validation issues and the token of its transaction.
 */
public class XmlContext {
  /**
   * @param document the parsed document
   */
  protected XmlContext(Document document) {
    mModel = new XmlModel(this, document);
  }

  /**
   * @return the document's model
   */
  public XmlModel getModel() {
    return mModel;
  }

  /**
   * @return the source model, the same model here
   */
  public XmlModel getSourceModel() {
    return mModel;
  }

  /**
   * @return the validation issues
   */
  public IssueList getIssueList() {
    return mIssueList;
  }

  /**
   * The validator's call: replaces the issue list and has the model announce it.
   *
   * @param issues the new issues
   */
  public void setIssues(Issue... issues) {
    IssueList oldIssueList = mIssueList;
    mIssueList = new IssueList(issues);
    mModel.issueListChanged(oldIssueList, mIssueList);
  }

  /**
   * @return a new transaction token
   */
  public TransactionToken createTransactionToken() {
    return new TransactionToken();
  }

  /**
   * @return the token of the current transaction, or null
   */
  public TransactionToken getTransactionToken() {
    return mTransactionToken;
  }

  /**
   * @param transactionToken the token of the current transaction, or null
   */
  public void setTransactionToken(TransactionToken transactionToken) {
    mTransactionToken = transactionToken;
  }

  private final XmlModel mModel;
  private IssueList mIssueList = new IssueList();
  private TransactionToken mTransactionToken = null;
}
