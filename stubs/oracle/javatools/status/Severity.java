// Stand-in for the host's Severity: how bad an issue is, from lowest to highest.
package oracle.javatools.status;

/**
 * How bad an issue is, declared from lowest to highest.
 */
public enum Severity {
  /** Information only. */
  INFO,
  /** Something is missing. */
  INCOMPLETE,
  /** A warning. */
  WARNING,
  /** An error. */
  ERROR
}
