package oracle.diagram.sdm.xmlef.undo;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvFilterSDMModel;

/**
 * Utility methods for UNDO facility.
 */
public final class XmlSDMUndoUtils {
    /**
     * Returns the diagram undo filter.
     */
    public static XmlSDMUndoFilter getUndoFilter(IlvSDMModel diagramModel) {
        // Walks the filter chain from the outermost model inward and returns the first
        // XmlSDMUndoFilter found.
        if (diagramModel instanceof XmlSDMUndoFilter) {
            // just return it
            return (XmlSDMUndoFilter) diagramModel;
        }

        if (diagramModel instanceof IlvFilterSDMModel) {
            // forward to the filtered one
            IlvFilterSDMModel filteredDiagramModel = (IlvFilterSDMModel) diagramModel;
            return getUndoFilter(filteredDiagramModel.getFilteredModel());
        }

        // Reached when the chain ends in a non-filter model or the argument is null.
        return null;
    }
}
