/*
 * Keeps one drop point in a single static instance, so one caller can record where a drop landed
 * and later code can read it until it is cleared.
 */
package oracle.diagram.sdm.xmlef.util.d2x;

import ilog.views.IlvPoint;

public final class D2XDropHelper {
    
    private static final D2XDropHelper INSTANCE = new D2XDropHelper();
    
    private D2XDropHelper() {
        // hidden constructor for singleton
    }
    
    public static D2XDropHelper getInstance() {
        return D2XDropHelper.INSTANCE;
    }
    
    public void setDropLocation(IlvPoint dropLocation) {
        mDropLocation = dropLocation;
    }
    
    public void clearDropLocation() {
        mDropLocation = null;
    }

    public IlvPoint getDropLocation() {
        return mDropLocation;
    }
    
    /**
     * Null means no drop location is set, both at start and after clearDropLocation.
     */
    private IlvPoint mDropLocation = null;
}
