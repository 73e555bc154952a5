package oracle.diagram.sdm.xmlef.listener.common;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Flag that can be set repeatedly, then must be unset the same number of
 * times. Used primarily as a mechanism to prevent event loops where
 * implementing listeners don't have a reference to the event source.
 */
public class WorkingFlag
{
  public boolean isSet()
  {
    // Counting lets sets nest; the flag stays set until every set is matched by an unset.
    return (mSetCount.get() > 0);
  }

  public void set()
  {
    mSetCount.incrementAndGet();
  }

  public void unset()
  {
    mSetCount.decrementAndGet();
  }

  private AtomicInteger mSetCount = new AtomicInteger(0);
}
