/*
 * Maps each adapter category to one worker instance, built once in the static initializer and
 * shared by every call from X2DUtils.
 */
package oracle.diagram.sdm.xmlef.adapter.x2d;

import java.util.HashMap;
import java.util.Map;

final class X2DWorkerRegistry
{
    private X2DWorkerRegistry()
    {
    }


    static X2DWorker resolveWorker(X2DAdapter adapter)
    {
        for (Class adapterType : CONTENTS.keySet())
        {
            // Matching uses assignability, so any subtype of a keyed adapter type resolves to that
            // type's worker; HashMap iteration order is unspecified if an adapter matches several
            // keys.
            if (adapterType.isAssignableFrom(adapter.getClass()))
                return CONTENTS.get(adapterType);
        }

        return null;
    }


    private static final Map<Class, X2DWorker> CONTENTS;
    static
    {
        CONTENTS = new HashMap<Class, X2DWorker>();
        CONTENTS.put(DiagramObjectAdapter.class, new DiagramObjectWorker());
        CONTENTS.put(DiagramObjectPropertyAdapter.class, new DiagramObjectPropertyWorker());
        CONTENTS.put(OverallDiagramAdapter.class, new OverallDiagramWorker());
        CONTENTS.put(OverallDiagramPropertyAdapter.class, new OverallDiagramPropertyWorker());
        CONTENTS.put(NoOpAdapter.class, new NoOpWorker());
    }
}
