// Stand-in for the host's HelpInfo: names a help topic.
package oracle.ide.help;

/**
 * A help topic.
 */
public class HelpInfo {
  /**
   * @param topic the topic
   */
  public HelpInfo(String topic) {
    mTopic = topic;
  }

  /**
   * @return the topic
   */
  public String getTopic() {
    return mTopic;
  }

  private final String mTopic;
}
