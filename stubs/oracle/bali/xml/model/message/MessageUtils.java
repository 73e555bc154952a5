// Stand-in for the host's MessageUtils: reads validation issues.
package oracle.bali.xml.model.message;

import oracle.javatools.status.Issue;
import oracle.javatools.status.Severity;

import org.w3c.dom.Node;

/**
 * Reads validation issues.
 */
public final class MessageUtils {
  private MessageUtils() {
  }

  /**
   * @param issue an issue
   * @return the issue's subject when it is a DOM node, else null
   */
  public static Node getNodeForIssue(Issue issue) {
    return issue.getSubject() instanceof Node ? (Node)issue.getSubject() : null;
  }

  /**
   * @param first a severity
   * @param second another severity
   * @return true when the first is higher than the second
   */
  public static boolean isFirstHigherThanSecond(Severity first, Severity second) {
    return first.compareTo(second) > 0;
  }
}
