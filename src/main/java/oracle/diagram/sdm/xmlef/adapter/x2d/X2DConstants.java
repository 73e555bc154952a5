package oracle.diagram.sdm.xmlef.adapter.x2d;

/**
 * Various constants used in the XML -> Diagram bridge.
 */
public final class X2DConstants
{
// This class is not meant to be instantiated.
    private X2DConstants()
    {
    }


// Pseudo classes used for notation rendering.
    public static final String DROP_LOCATION_PSEUDOCLASS = "dropLocation";
    public static final String INCOMPLETE_STATUS_PSEUDO_CLASS = "incompleteStatus";
    public static final String WARNING_STATUS_PSEUDO_CLASS = "warningStatus";
    public static final String ERROR_STATUS_PSEUDO_CLASS = "errorStatus";
    public static final String STATUS_DESCRIPTION_PSEUDO_CLASS_PREFIX = "statusDescription:";
    /**
     * Holds only the three severity pseudo classes. Description pseudo classes carry a variable
     * suffix, so they are found by STATUS_DESCRIPTION_PSEUDO_CLASS_PREFIX instead.
     */
    public static final String[] ALL_STATUS_PSEUDO_CLASSES = 
    {
        INCOMPLETE_STATUS_PSEUDO_CLASS,
        WARNING_STATUS_PSEUDO_CLASS,
        ERROR_STATUS_PSEUDO_CLASS
    };
}
