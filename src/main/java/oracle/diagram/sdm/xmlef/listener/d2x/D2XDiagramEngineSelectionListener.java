package oracle.diagram.sdm.xmlef.listener.d2x;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMEngineSelectionEvent;
import ilog.views.sdm.event.SDMEngineSelectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.TransactionOptions;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.interaction.SelectionChangeNotificationPlugin;
import oracle.diagram.sdm.interaction.SDMInteractorPressHook;
import oracle.diagram.sdm.xmlef.adapter.common.CrossReference;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapter;
import oracle.diagram.sdm.xmlef.adapter.d2x.D2XAdapterFactory;
import oracle.diagram.sdm.xmlef.filter.d2x.D2XFilter;
import oracle.diagram.sdm.xmlef.listener.common.WorkingFlag;
import oracle.ide.Ide;

/**
 * This listener propagates the diagram object selection changes to currently selected xml element / xml attribute
 * stored inside the xml model (of the xml editor).
 */
public class D2XDiagramEngineSelectionListener extends SDMInteractorPressHook
  implements SDMEngineSelectionListener
{
  /**
   * Constructor.
   *
   * @param crossReference   Cross reference used to query the linking between data objects and XmlContexts.
   * @param adapterFactory   Adapter factory used to resolve the adapter to process the event.
   * @param eventFilter      Optional filter to prevent specific events coming from SDMEngine to actually be processed.
   * @param xmlContext       Current XmlContext used for the processing of events.
   * @param xmlModel         Xml model where actual changes are propagated.
   * @param diagramEngine    Diagram engine from where the selection is being updated.
   * @param managerView      Manager view from where the selection is being updated.
   * @param selectionChanging A WorkingFlag for saving internal state relating to selection.
   * @param diagramContext   A DiagramContext
   *
   */
  public D2XDiagramEngineSelectionListener(CrossReference crossReference,
                                           D2XAdapterFactory adapterFactory,
                                           D2XFilter eventFilter,
                                           XmlContext xmlContext,
                                           AbstractModel xmlModel,
                                           IlvSDMEngine diagramEngine,
                                           IlvManagerView managerView,
                                           WorkingFlag selectionChanging,
                                           DiagramContext diagramContext)
  {
    super(diagramEngine, managerView);
    
    mCrossReference = crossReference;
    mAdapterFactory = adapterFactory;
    mEventFilter = eventFilter;
    mXmlContext = xmlContext;
    mXmlModel = xmlModel;
    mDiagramEngine = diagramEngine;
    mSelectionChanging = selectionChanging;
    mDiagramContext = diagramContext;
  }

  /**
   * Invoked when a selection has changed.
   *
   * @param diagramEngineSelectionEvent  Indicate which of the objects are actually changed.
   */
  @Override
  public void selectionChanged(SDMEngineSelectionEvent diagramEngineSelectionEvent)
  {
    // The flag is supplied by the caller. Any code sharing it can suppress this handler while it
    // works, and selection changes made by adapters during processing do not re-enter here.
    if (!mSelectionChanging.isSet())
    {
      // Set "selection changing" flag
      mSelectionChanging.set();

      // Events arriving before the current gesture's timer fires join that gesture. Only after
      // completion does a fresh gesture start, with its own state machine and dispatcher.
      try
      {
        // Get rid of current gesture if already completed
        if (mCurrentGesture == null || mCurrentGesture.isComplete())
          mCurrentGesture = new Gesture();

        // Process new selection
        Object diagramObject = diagramEngineSelectionEvent.getDataObject();
        mCurrentGesture.processSelection(diagramObject);
      }
      finally
      {
        // Clear "selection changing" flag
        mSelectionChanging.unset();
      }  
    }
  }
  
  /**
   * Called when a diagram object is pressed.
   * 
   *  Argument semantic is similar as mousePressed semantic except it allows
   *  to react to objects being picked inside the engine.
   * 
   * @param e The mouse event.
   * @param mainObject The main object that was picked at the mouse event location or null.
   * @param selectObject the selection object at the mouse event location or null.
   */
  @Override
  protected void objectPressed(MouseEvent e, IlvGraphic mainObject, Object selectObject)
  {
    // do nothing; we react to SDM selection change event instead
  }
  
  /**
   * A background click is passed on as a null object, which isSelected treats as selected and the
   * filter always accepts.
   */
  protected void nothingPressed(MouseEvent e)
  {
    if (!mSelectionChanging.isSet())
    {
      // Set "selection changing" flag
      mSelectionChanging.set();
      
      try
      {
        // Get rid of current gesture if already completed
        if (mCurrentGesture == null || mCurrentGesture.isComplete())
          mCurrentGesture = new Gesture();
              
        // Notify gesture that the background was picked
        mCurrentGesture.processSelection(null);
      }
      finally
      {
        // Clear "selection changing" flag
        mSelectionChanging.unset();
      }  
    }
  }

  /**
   *
   * A Gesture is a coalesced set of select/deselect actions.
   */
  private class Gesture
  {
    /**
     * Uses a Timer to coalesce select/deselect events. A Gesture is
     * complete when the timer fires.
     */
    Gesture()
    {
      // The timer fires on the Swing event thread. processSelection restarts it on every event, so
      // the gesture completes 250 ms after the last select or deselect, not after the first.
      mEventCoalescenceTimer = new Timer(EVENT_COALESCENCE_DELAY, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          complete();
        }
      });

      // Run timer only once
      mEventCoalescenceTimer.setRepeats(false);

      // Coalesce events within time delay
      mEventCoalescenceTimer.setCoalesce(true);
    }

    /**
     * Manages Gesture object state.
     *
     * @param diagramObject SDM data object that was interacted with or null if the background was involved.
     */
    void processSelection(Object diagramObject)
    {
      // Restart coalescence timer
      mEventCoalescenceTimer.restart();

      // Process selection change based upon current state
      boolean selected = isSelected(diagramObject);

      // Set selection flag
      mSelectionChanging.set();
    
      // The selection state comes from the engine at this moment rather than from the event. The
      // nested set raises the counter, so the flag stays set after the matching unset.
      try
      {
        // Process selection
        if (selected)
          mCurrentState = mCurrentState.select(diagramObject);
        else
          mCurrentState = mCurrentState.deselect(diagramObject);
      }
      finally
      {
        // Clear selection flag
        mSelectionChanging.unset();
      }
    }

    /**
     * Called out of timer handler to complete Gesture and fire
     * a single selection changed event.
     */
    private void complete()
    {
      // Set selection flag
      mSelectionChanging.set();

      // mComplete is set only after end and the notification both succeed. If either throws, the
      // gesture stays incomplete and the next event reuses it.
      try
      {
        // End any remaining transactions
        mCurrentState = mCurrentState.end();

        // Notify diagram that selection has been changed
        final SelectionChangeNotificationPlugin selectionNotifier = (SelectionChangeNotificationPlugin)
          mDiagramContext.getPlugin(SelectionChangeNotificationPlugin.class);

        // The plugin is optional; without it the gesture still completes.
        if (selectionNotifier != null)
          selectionNotifier.selectionChanged(mDiagramContext);

        // Gesture complete
        mComplete = true;
      }
      finally
      {
        // Clear selection flag
        mSelectionChanging.unset();
      }
    }

    /**
     * @return true if Gesture has completed, false otherwise
     */
    boolean isComplete()
    {
      return mComplete;
    }

    /**
     * Each gesture has its own dispatcher, so the one-time clear-and-sync runs once per gesture.
     */
    private Dispatcher mDispatcher = new Dispatcher();
    private State mCurrentState = new InitialState(mDispatcher);
    private boolean mComplete = false;
    private Timer mEventCoalescenceTimer;
  }

  /**
   * A gesture's states form a machine: every event returns the next state. By default events are
   * ignored, and end moves to FinalState.
   */
  private abstract class State
  {
    State select(Object diagramObject){ return this; }
    State deselect(Object diagramObject){ return this; }
    State end(){ return new FinalState(); }
  }

  /**
   * A first select only highlights and opens no transaction. A first deselect opens a phase 1
   * transaction immediately.
   */
  private class InitialState extends State
  {
    InitialState(Dispatcher dispatcher)
    {
      mDispatcher = dispatcher;
    }

    State select(Object diagramObject)
    {
      return new PotentialSingleClickState(mDispatcher, diagramObject);
    }

    State deselect(Object diagramObject)
    {
      return new Phase1TransactionState(mDispatcher, diagramObject);
    }

    private Dispatcher mDispatcher;
  }

  /**
   * The same object (by identity) selected again within the window is a potential double click.
   * Any other object, or any deselect, escalates to a phase 2 transaction.
   */
  private class PotentialSingleClickState extends State
  {
    PotentialSingleClickState(Dispatcher dispatcher, Object diagramObject)
    {
      mDispatcher = dispatcher;
      mDiagramObject = diagramObject;
      
      // Trigger highlighting as soon as possible
      mDispatcher.dispatch(mDiagramObject, true);
    }

    State select(Object diagramObject)
    {
      if (diagramObject == mDiagramObject)
        return new PotentialDoubleClickState(mDispatcher, diagramObject);

      return new Phase2TransactionState(mDispatcher, diagramObject);
    }

    State deselect(Object diagramObject)
    {
      return new Phase2TransactionState(mDispatcher, diagramObject);
    }

    private Dispatcher mDispatcher;
    private Object mDiagramObject;
  }

  /**
   * After a potential double click, any further event escalates to a phase 2 transaction.
   */
  private class PotentialDoubleClickState extends State
  {
    PotentialDoubleClickState(Dispatcher dispatcher, Object diagramObject)
    {
      mDispatcher = dispatcher;
      
      // Trigger highlighting as soon as possible
      mDispatcher.dispatch(diagramObject, true);
    }

    State select(Object diagramObject)
    {
      return new Phase2TransactionState(mDispatcher, diagramObject);
    }

    State deselect(Object diagramObject)
    {
      return new Phase2TransactionState(mDispatcher, diagramObject);
    }

    private Dispatcher mDispatcher;
  }

  /**
   * The constructor opens an XML model transaction and shows the wait cursor. The transaction and
   * cursor stay open until commitTransaction, which end always calls.
   */
  private abstract class BaseTransactionState extends State
  {
    BaseTransactionState(String transactionDescription, Dispatcher dispatcher, Object diagramObject)
    {
      mDispatcher = dispatcher;

      // Display wait cursor as transaction might take some time to complete.
      Ide.getWaitCursor().show(WAIT_CURSOR_DELAY);
      
      // Start transaction
      TransactionOptions opt = new TransactionOptions(transactionDescription, true);
      // The transaction must be open before the dispatch below, because that dispatch is queued
      // and later flushed inside it.
      mXmlModel.startTransaction(opt);
      mTransactionStarted = true;

      // Update source selection once transaction is open
      mDispatcher.dispatch(diagramObject, false);
    }

    protected Dispatcher getDispatcher()
    {
      return mDispatcher;
    }

    protected boolean isTransactionStarted()
    {
      return mTransactionStarted;
    }

    /**
     * The flush must precede the commit so that queued changes land in this transaction. Any
     * failure leaves rollback true and rolls back. An XmlCommitException is swallowed; other
     * exceptions propagate after rollback and cursor cleanup.
     */
    protected void commitTransaction()
    {
      // Try and commit the transaction
      boolean rollback = true;
      try
      {
        // Flush pending selection changes to source model
        mDispatcher.flush();

        mXmlModel.commitTransaction();
        rollback = false;
      }
      catch (XmlCommitException ex)
      {
        // No cleanup required
      }
      finally
      {
        // Unwind transaction
        if (rollback) mXmlModel.rollbackTransaction();
        mTransactionStarted = false;

        // Remove wait cursor
        Ide.getWaitCursor().hide();
      }
    }

    State end()
    {
      commitTransaction();

      return super.end();
    }

    private Dispatcher mDispatcher;
    private boolean mTransactionStarted = false;
  }
  
  /**
   * Phase 1 begins with a deselect. Further deselects are only queued, so a later event can still
   * escalate.
   */
  private class Phase1TransactionState extends BaseTransactionState
  {
    Phase1TransactionState(Dispatcher dispatcher, Object diagramObject)
    {
      super(PHASE_1_TRANSACTION_DESCRIPTION, dispatcher, diagramObject);
    }

    /**
     * By the time the new single-click state dispatches, the flush has done the clear-and-sync.
     * Its highlight therefore applies directly, outside any transaction.
     */
    State select(Object diagramObject)
    {
      // End transaction -- flush pending selection changes to source model
      commitTransaction();

      // Restart click detection with the newly selected object
      return new PotentialSingleClickState(getDispatcher(), diagramObject);
    }
      
    State deselect(Object diagramObject)
    {
      // Dispatch selection change but do no immediate processing
      // (in case a future event causes a Phase 1 transaction to be
      // put into a higher phase)
      getDispatcher().dispatch(diagramObject, false);

      // Stay in same state
      return this;
    }
  }
  
  /**
   * Phase 2 queues every further event until the gesture ends, then applies them all in one
   * commit.
   */
  private class Phase2TransactionState extends BaseTransactionState
  {
    Phase2TransactionState(Dispatcher dispatcher, Object diagramObject)
    {
      super(PHASE_2_TRANSACTION_DESCRIPTION, dispatcher, diagramObject);
    }

    State select(Object diagramObject)
    {
      // Apply selection changes
      getDispatcher().dispatch(diagramObject, false);

      // Stay in same state
      return this;
    }
      
    State deselect(Object diagramObject)
    {
      // Apply selection changes
      getDispatcher().dispatch(diagramObject, false);

      // Stay in same state
      return this;
    }
  }

  /**
   * end is idempotent here, and select or deselect after the gesture ends are ignored.
   */
  private class FinalState extends State
  {
    State end(){ return this; }
  }

  private class Dispatcher
  {
    /**
     * Dispatch a selection change to the dispatcher.
     * 
     * @param diagramObject the diagram object that was selected.
     * @param before if selection targets should be updated immediately or should 
     * the update be batched with other selection changes in a transaction
     */
    void dispatch(Object diagramObject, boolean before)
    {
      // An immediate dispatch with before true does a clear-and-sync on the first call of the
      // gesture. Later calls apply the single object directly.
      if (before)
      {
        // Clear and sync initial selection
        if (!mClearedAndSynced)
        {
          // Clear and sync initial selection with churn -- results in one transaction
          boolean selectBackground = (diagramObject == null);
          clearAndSyncSelection(selectBackground);
        }
        else
        {
          // Apply selection immediately -- results in no transaction
          updateSourceModelSelection(diagramObject);
        }
      }
      else
      {
        // Save data object and update after transaction is open
        mDiagramObjects.add(diagramObject);
      }
    }

    /**
     * Apply all selection changes.
     */
    void flush()
    {
      // Clear and sync initial selection
      if (!mClearedAndSynced)
      {
        // Clear and sync initial selection with churn -- results in one transaction
        boolean selectBackground = mDiagramObjects.contains(null);
        // On a first flush, the queued objects matter only for whether a null (background) was
        // queued. The source is rebuilt from the engine's current selection instead of replaying
        // the queue.
        clearAndSyncSelection(selectBackground);
      }
      else
      {
        // Apply selection changes -- results in a single transaction
        Iterator<Object> diagramObjects = mDiagramObjects.iterator();
        // Otherwise queued objects are replayed in arrival order; duplicates are applied again.
        while (diagramObjects.hasNext())
          updateSourceModelSelection(diagramObjects.next());
      }

      // Clear mDiagramObjects
      mDiagramObjects.clear();
    }

    // Clear and sync current source selection with current diagram selection.
    private void clearAndSyncSelection(final boolean selectBackground)
    {
      // The source selection is cleared, then rebuilt from every object the engine reports
      // selected, plus the background if requested. mClearedAndSynced is set in finally, so a
      // failed attempt is not retried in this gesture.
      Ide.getWaitCursor().show(WAIT_CURSOR_DELAY);
      try
      {
        new NonDomMutationTransactionTask()
        {
          protected void performTask(AbstractModel xmlModel)
          {
            // Clear current source selection
            D2XListenerUtils.clearSelection(xmlModel);

            // Sync source selection with diagram selection
            Enumeration selectedObjects = mDiagramEngine.getSelectedObjects();
            while (selectedObjects.hasMoreElements())
            {
              // Get selected object from diagram
              Object selectedObject = selectedObjects.nextElement();

              // Make source match diagram
              updateSourceModelSelection(selectedObject);
            }

            // If background is also selected, include it in source selection
            if (selectBackground)
              updateSourceModelSelection(null);
          }
        }.run(mXmlModel);
      }
      finally
      {
        // Clear flag used to control first transaction
        mClearedAndSynced = true;
        
        // Remove wait cursor
        Ide.getWaitCursor().hide();
      }
    }

    private boolean mClearedAndSynced = false;
    private List<Object> mDiagramObjects = new LinkedList<Object>();
  }
  
  /**
   * Filtered-out objects and objects without an adapter are skipped silently. The selected flag is
   * read from the engine when applied, so a delayed replay reflects the latest diagram state.
   */
  private void updateSourceModelSelection(Object dataObject)
  {
    // Simulate selection of the xml object on the diagram.
    if (eventFilterAccepts(dataObject))
    {
      D2XAdapter adapter = mAdapterFactory.resolveAdapter(dataObject);
      if (adapter != null)
      {
        // Get current selection state from diagram
        boolean selected = isSelected(dataObject);

        // Notify custom adapter about the selection change event
        adapter.selectionChanged(mDiagramEngine, dataObject, selected, mCrossReference, mXmlContext, mXmlModel);
      }
    }
  }

  private boolean isSelected(Object diagramObject)
  {    
    // Treat background as always selected
    boolean selected = true;

    // Override selection state for diagram objects
    if (diagramObject != null)
      selected = mDiagramEngine.isSelected(diagramObject);

    return selected;
  }

  /**
   * A null filter accepts everything. The background (null) bypasses the filter, which is never
   * called with null.
   */
  private boolean eventFilterAccepts(Object dataObject)
  {
    boolean returnValue = true;

    // Always test acceptance of non-null diagram objects
    // Accept all background interactions
    if (mEventFilter != null && dataObject != null)
      returnValue = mEventFilter.accept(dataObject);

    return returnValue;
  }
  
  private static final String PHASE_1_TRANSACTION_DESCRIPTION = D2XDiagramEngineSelectionListener.class.getName() + " (Phase 1)";
  private static final String PHASE_2_TRANSACTION_DESCRIPTION = D2XDiagramEngineSelectionListener.class.getName() + " (Phase 2)";
  /**
   * Idle window in milliseconds; select or deselect events closer together than this join one
   * gesture.
   */
  private static final int EVENT_COALESCENCE_DELAY = 250;
  /**
   * Delay in milliseconds passed to each wait cursor show call.
   */
  private static final int WAIT_CURSOR_DELAY = 350;
    
  //  Listener associated to the current model.
  private CrossReference              mCrossReference;
  private D2XAdapterFactory           mAdapterFactory;
  private D2XFilter                   mEventFilter;
  private XmlContext                  mXmlContext;
  private AbstractModel               mXmlModel;
  
  private IlvSDMEngine                mDiagramEngine;
  /**
   * Null until the first selection event or background press creates a gesture.
   */
  private Gesture                     mCurrentGesture = null;
  private WorkingFlag                 mSelectionChanging;
  private DiagramContext              mDiagramContext;
}
