// Stand-in for the host's Plugin: marks what can be added to a diagram context.
package oracle.diagram.core.plugin;

/**
 * Something that can be added to a diagram context.
 */
public interface Plugin {
}
