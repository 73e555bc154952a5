// Stand-in for the host's XmlCommitException: a commit that failed.
package oracle.bali.xml.model;

/**
 * Thrown when a transaction cannot be committed.
 */
public class XmlCommitException extends Exception {
}
