// Stand-in for the host's SDMAttachmentLink: the graphic an engine makes for an "attachment" object.
package oracle.diagram.sdm.graphic;

import ilog.views.IlvGraphic;

/**
 * The graphic of a note attachment. Empty in the stand-in.
 */
public class SDMAttachmentLink extends IlvGraphic {
}
