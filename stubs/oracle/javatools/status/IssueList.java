// Stand-in for the host's IssueList: a fixed list of issues.
package oracle.javatools.status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fixed list of issues.
 */
public class IssueList {
  /**
   * @param issues the issues, copied
   */
  public IssueList(Issue... issues) {
    mIssues = new ArrayList<Issue>(Arrays.asList(issues));
  }

  /**
   * @return the number of issues
   */
  public int size() {
    return mIssues.size();
  }

  /**
   * @param index the issue's index
   * @return the issue at that index
   */
  public Issue getIssueAt(int index) {
    return mIssues.get(index);
  }

  private final List<Issue> mIssues;
}
