// Stand-in for the host's Issue: one validation problem about a subject.
package oracle.javatools.status;

/**
 * One problem found about a subject.
 */
public class Issue {
  /**
   * @param severity how bad it is
   * @param message what is wrong
   * @param subject what it is about (may be null)
   */
  public Issue(Severity severity, String message, Object subject) {
    mSeverity = severity;
    mMessage = message;
    mSubject = subject;
  }

  /**
   * @return how bad it is
   */
  public Severity getSeverity() {
    return mSeverity;
  }

  /**
   * @return what is wrong
   */
  public String getMessage() {
    return mMessage;
  }

  /**
   * @return what it is about
   */
  public Object getSubject() {
    return mSubject;
  }

  private final Severity mSeverity;
  private final String mMessage;
  private final Object mSubject;
}
