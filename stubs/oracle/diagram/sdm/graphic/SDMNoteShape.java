// Stand-in for the host's SDMNoteShape: the graphic an engine makes for a "note" object.
package oracle.diagram.sdm.graphic;

import ilog.views.IlvGraphic;

/**
 * The graphic of a note. Empty in the stand-in.
 */
public class SDMNoteShape extends IlvGraphic {
}
