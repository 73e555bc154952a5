// Stand-in for the host's TransactionToken: identifies one XML transaction.
package oracle.bali.xml.share;

/**
 * Identifies one XML transaction; edits kept for it join its undo step.
 */
public class TransactionToken {
}
