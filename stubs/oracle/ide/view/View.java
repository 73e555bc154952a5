// Stand-in for the host's View: the base of what the IDE shows in a window; nothing here.
package oracle.ide.view;

/**
 * Something the IDE shows.
 */
public class View {
}
