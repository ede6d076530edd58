/*
 * Fetches contact matches for a query on one background thread, then scores and sorts them on a
 * second thread and reports the result through an optional callback. run asks the subclass's
 * getContactMatches for matches, drops the Context reference, calls the subclass's scoreContacts,
 * then hands off to sortContacts, which computes per-match scores and sorts the shared
 * sortedContacts list. Callers can poll hasStarted and isDone, which are volatile because the
 * sorting thread writes them while other threads read them. A RuntimeException in either stage
 * ends in onAsyncSortingFailed instead of the finished callback.
 */
package com.belviren.core.internal.contacts;

import android.content.Context;
import android.util.Log;

import com.belviren.core.internal.contacts.mru.MRU;
import com.belviren.core.internal.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class fetches contacts from the database based on the query, scores
 * them, and sorts them in a separate thread.
 */
public abstract class ContactFetchAndSortRequestBase extends Thread
{
    private static Logger log               = Logger.getLogger(ContactFetchAndSortRequestBase.class);

    private static final String TAG = ContactFetchAndSortRequest.class.getSimpleName();

    private final int[]     requestedTypes;
    private final List<ContactMatch> sortedContacts;
    private final AsyncContactSorterCallback callback;
    private final float     pruningThreshold;
    private final MRU       mru;
    private final ContactType contactType;
    
    private final String    query;
    
    /**
     * Set only after both sorts succeed and before the callbacks fire, so it stays false whenever
     * sorting fails.
     */
    private volatile
    boolean                 doneRunning = false;

    /**
     * Becomes true when the inner sorting thread begins, not when run itself starts.
     */
    private volatile 
    boolean                 hasStarted = false;

    private ContactMatch           bestContact;
    /**
     * Holds the lowercased query split on single spaces, so "Ann Lee" gives [ann, lee]; two spaces
     * in a row yield an empty word, and the list is fixed-size because it comes from
     * Arrays.asList.
     */
    private List<String>           matchString;
    private List<ContactMatch>     matches;
    private Context mContext;

    protected ContactFetchAndSortRequestBase(Context context, String query, ContactType contactType,
            final int[] types,    
            AsyncContactSorterCallback callback) 
    {
        this.query = query;
        this.mru = MRU.getMRU();
        this.contactType = contactType;
        this.requestedTypes = types;
        this.pruningThreshold = 10.0f;
        this.sortedContacts = new ArrayList<ContactMatch>();
        this.callback = callback;
        
        // Split the initiating query by spaces.
        this.matchString = Arrays.asList(query.toLowerCase().split(" "));
        
        this.mContext = context;
    }

    public void run()
    {
        findMatchesAndSortContacts();
    }
    
    private void findMatchesAndSortContacts () {
        try {
            matches = getContactMatches(getContext(), query, contactType);
            // The Context is only needed for the fetch, so it is released before scoring; the
            // finally block repeats this so the failure path releases it too.
            setContext ( null );
            scoreContacts();
            sortContacts();                            
        }
        catch (RuntimeException ex) {
            // Only failures on this thread land here; exceptions thrown on the sorting thread are
            // caught inside that thread.
            Log.e(TAG, "run(): Caught RuntimeException "+ex.getMessage()+ "; stack trace:"+Log.getStackTraceString(ex) );
            if ( callback != null) {
                callback.onAsyncSortingFailed();
            }
        }
        finally {
            setContext(null);
        }
    }
    
    protected abstract void scoreContacts();
    protected abstract List<ContactMatch> getContactMatches ( Context context, String query, ContactType contactType );
    
    /**
     * Filters the live sortedContacts list in place, so anyone holding getSortedContacts sees the
     * change.
     */
    protected void matchExtraSortedContacts() {
        // keep only the contacts with a matched type, if there are any
        final List<ContactMatch> contacts = this.getSortedContacts();
        final List<ContactMatch> cmIt = new ArrayList<ContactMatch>();
                
        for( final ContactMatch m : contacts ) {
            if( m.hasMatchedType() ) {
                cmIt.add( m );
            }
        }
        
        // If none of the contacts has a matched type the list is left unchanged; with three
        // contacts and one match it shrinks to that one, with zero matches all three stay.
        if( !cmIt.isEmpty() ) {
                contacts.clear();
                contacts.addAll( cmIt );
        }

    }

    private void sortContacts() {
        // run returns as soon as this thread is started, so the end of run does not mean sorting
        // has finished; use isDone or the callback instead.
        new Thread() {
            @Override
            public void run() {
                hasStarted = true;
                try {
                    // Scores are computed on every entry of matches, while the sorts below reorder
                    // sortedContacts, so only entries already placed in sortedContacts end up
                    // sorted.
                    for(  final ContactMatch m : matches ) {

                        m.computeScores(contactType.getPreferredTarget(), requestedTypes);
                        m.computeMRUScore(mru, contactType);
                        m.computeMRUScoresForData(mru, contactType);
                        m.sortDetails();
                    }

                    // Collections.sort is stable, so the second sort by query decides the order
                    // and this first sort only breaks ties between contacts the query comparator
                    // treats as equal.
                    Collections.sort(sortedContacts, getContactMatchComparator());
                    Collections.sort(sortedContacts, getContactMatchQueryComparator(query));
                    
                    doneRunning = true;
                    // Both callbacks receive the same list instance, updated first and finished
                    // second.
                    if ( callback != null) {
                        callback.onAsyncSortingUpdated(sortedContacts);
                        callback.onAsyncSortingFinished( sortedContacts );
                    }
                } catch( RuntimeException ex ) {
                    log
                    .debug( "Caught RuntimeException" + ex.getMessage() + " stack trace: " + Log.getStackTraceString( ex ) );
                    if ( callback != null) {
                        callback.onAsyncSortingFailed();
                    }

                }
            }         
        }.start();
    }

    protected Comparator<ContactMatch> getContactMatchComparator() {
        return new ContactMatch.ReverseComparator();
    }

    protected Comparator<ContactMatch> getContactMatchQueryComparator( String query ) {
        return new ContactMatchQueryComparator(query);
    }

    public static class ContactMatchQueryComparator implements Comparator<ContactMatch> {
        private final String mQuery;

        public ContactMatchQueryComparator(final String query) {
            this.mQuery = query;
        }

        @Override
        public int compare(ContactMatch cm1, ContactMatch cm2) {
            // The arguments are swapped, so contacts that compareTo ranks higher for the query
            // come first.
            return cm2.compareTo(cm1, this.getQuery());
        }

        public String getQuery() {
            return mQuery;
        }
    }

    /**
     * getters/setters
     */
    
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isDone() {
        return doneRunning;
    }

    public boolean hasStarted() {
        return hasStarted;
    }

    public String getQuery() {
        return query;
    }

    public List<ContactMatch> getSortedContacts() {
        return sortedContacts;
    }

    public ContactMatch getBestContact() {
        return bestContact;
    }

    public void setBestContact(ContactMatch bestContact) {
        this.bestContact = bestContact;
    }

    public List<String> getMatchString() {
        return matchString;
    }

    public List<ContactMatch> getMatches() {
        return matches;
    }

    public void setMatches(final List<ContactMatch> matches) {
        this.matches = matches;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public MRU getMru() {
        return mru;
    }

    public int[] getRequestedTypes() {
        return requestedTypes;
    }

    public float getPruningThreshold() {
        return pruningThreshold;
    }
}
