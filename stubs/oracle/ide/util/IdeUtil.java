// Stand-in for the host's IdeUtil: the IDE's file encoding.
package oracle.ide.util;

/**
 * IDE helpers.
 */
public final class IdeUtil {
  private IdeUtil() {
  }

  /**
   * @return the IANA name of the IDE's encoding, "UTF-8"
   */
  public static String getIdeIanaEncoding() {
    return "UTF-8";
  }
}
