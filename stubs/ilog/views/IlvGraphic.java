// Stand-in for the host's IlvGraphic: the graphic an engine makes for one diagram object (draws nothing).
package ilog.views;

/**
 * The graphic made for one diagram object. Empty in the stand-in.
 */
public class IlvGraphic {
}
