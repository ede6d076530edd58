/*
 * Routes recognition results and dialog events through the embedded dialog engine. conformResult
 * wraps a result and pulls out its NluAction. It feeds the action's name and parameters, plus the
 * dialog state, field id, language and header values from SRContext, into an EDMInputStateData,
 * then merges the engine's output back. sendEvents builds a similar input from a VLDialogContext,
 * using event XML in place of an NLU action, and calls the engine only when the SDK reports that
 * it uses the engine. Both paths read the SRContext header pairs for list size and position.
 */
package com.belviren.sdk.internal.edm;

import com.ixnotec.embeddeddialogmanager.EDM;
import com.ixnotec.embeddeddialogmanager.EDMInputStateData;
import com.ixnotec.embeddeddialogmanager.EDMResults;
import com.belviren.sdk.VLSdk;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionContext;
import com.belviren.sdk.recognition.VLRecognitionResult;
import com.belviren.sdk.recognition.dialog.VLDialogContext;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.util.CollectionUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EDMResultsProcessor {

    /**
     * Matched exactly and case-sensitively against action names.
     */
    private static final String NLU_ACTION = "NluAction";
    public static final String CAPABILITY_KEY_CALL = "call";
    public static final String CAPABILITY_KEY_DM_DIALOG_MODE = "dmDialogMode";

    public static final String CONTEXT_PARAM_IS_EYES_FREE = "isEyesFree";
    public static final String CONTEXT_PARAM_IS_IN_DRIVING_MODE = "isInDrivingMode";
    public static final String CONTEXT_PARAM_HAS_PHONE_APP = "hasPhoneApp";
    public static final String CONTEXT_PARAM_HAS_TELEPHONY = "hasTelephony";

    /**
     * Order matters: extractNluAction removes the NluAction from the wrapped result's actions
     * before init appends the engine's actions. The returned result therefore carries the
     * remaining original actions followed by the converted engine actions. Returns null when no
     * NluAction exists or when the engine yields nothing or throws.
     */
    public static VLRecognitionResult conformResult(VLRecognitionResult originalResult, VLRecognitionContext context, SRContext srContext) {
        final EDMRecognitionResult edmResult = new EDMRecognitionResult( originalResult, context.getFieldID(), context.getLanguage(), srContext.getDialogState() );
        VLAction nluAction = extractNluAction( edmResult.getActions() );

        if ( nluAction == null ) {
            // results without an nluAction are dropped
            return null;
        } else {
            final EDMResults edmResults = getEDMResults( nluAction, context, srContext, originalResult.getResultSource() );
            if ( edmResults == null ) {
                // results the dialog engine could not process are dropped
                return null;
            }
            edmResult.init( edmResults );
        }

        return edmResult;
    }

    /**
     * Each NluAction parameter becomes an engine input parameter under the same key. List size,
     * list position and capabilities are added only when header pairs exist. A viewableListSize
     * that does not parse as an integer, such as "ten", is skipped and left unset.
     */
    private static EDMResults getEDMResults(VLAction nluAction, VLRecognitionContext context, SRContext srContext, ResultSource resultSource) {
        final EDMInputStateData.Builder builder = new EDMInputStateData.Builder();
        builder.setDialogStateBytes( srContext.getDialogState() )
                .setFieldId( context.getFieldID() )
                .setDateTime( new Date() )
                        // set it as nluActionName
                .setNluActionName( nluAction.getName() )
                .setLanguage( context.getLanguage().getBelvirenString() );
        for ( String key : nluAction.getParameterNames() ) {
            builder.addNluActionParam( key, nluAction.getParamValue( key ) );
        }

        if ( srContext.getDMHeaderKVPairs() != null ) {
            if ( srContext.getDMHeaderKVPairs().containsKey( "viewableListSize" ) ) {
                try {
                    builder.setViewableListSize( Integer.valueOf( srContext.getDMHeaderKVPairs()
                            .get( "viewableListSize" ) ) );
                } catch ( Exception e ) {
                }
            }
            // Passed as the raw header string, which is null when the key is absent.
            builder.setListPosition( srContext.getDMHeaderKVPairs()
                    .get( "listPosition" ) );
            // Calling equals on the constant means a null resultSource simply skips the capability
            // map.
            if( ResultSource.EMBEDDED.equals( resultSource ) ) {
                //Set the DM capability map
                builder.setCustomCapabilityMap( getEmbeddedCapabilityMap(srContext) );
            }
        }
        EDMInputStateData edmInputData = builder.build();

        // A null build result is treated the same as an engine failure.
        return edmInputData == null ? null : retrieveDMActions( edmInputData );
    }

    /**
     * Expects non-null header pairs, since parseBooleanParam reads them directly. Example:
     * isEyesFree "true" with isInDrivingMode absent gives dmDialogMode "Headset", and adding
     * isInDrivingMode "true" gives "". Phone flags default to true, so with both absent call is
     * "ENABLED", while hasTelephony "false" gives "DISABLED:Device".
     */
    public static Map<String,String> getEmbeddedCapabilityMap(SRContext srContext){
        Map<String,String> result  = new HashMap<String,String>(2) ;

        boolean isYeysFree = parseBooleanParam( EDMResultsProcessor.CONTEXT_PARAM_IS_EYES_FREE, false, srContext.getDMHeaderKVPairs() ) ;
        boolean isDrivingMode = parseBooleanParam( EDMResultsProcessor.CONTEXT_PARAM_IS_IN_DRIVING_MODE, false, srContext.getDMHeaderKVPairs() ) ;

        String dmDialogModeValue =
                ( isYeysFree && ! isDrivingMode )
                    ?"Headset"
                    :"";

        result.put( CAPABILITY_KEY_DM_DIALOG_MODE, dmDialogModeValue ) ;

        boolean hasPhoneApp = parseBooleanParam( EDMResultsProcessor.CONTEXT_PARAM_HAS_PHONE_APP, true, srContext.getDMHeaderKVPairs() ) ;
        boolean hasTelephony = parseBooleanParam( EDMResultsProcessor.CONTEXT_PARAM_HAS_TELEPHONY, true, srContext.getDMHeaderKVPairs() ) ;

        String callValue =
                ( hasPhoneApp && hasTelephony)
                    ? "ENABLED"
                    : "DISABLED" + ":" + "Device";

        result.put( CAPABILITY_KEY_CALL, callValue ) ;

        return result ;
    }

    /**
     * Only the first matching action is removed, through the iterator, so the list must be
     * modifiable and the caller's result loses that action.
     */
    private static VLAction extractNluAction(List<VLAction> actions ) {
        if ( actions != null ) {
            Iterator<VLAction> iter = actions.listIterator();
            while (iter.hasNext()) {
                VLAction action = iter.next();
                if ( action.getName().equals( NLU_ACTION ) ) {
                    // remove the nluAction from the list
                    iter.remove();
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Any exception from the engine, checked or unchecked, is swallowed and becomes null, which
     * conformResult treats as a dropped result.
     */
    private static EDMResults retrieveDMActions( EDMInputStateData data ) {
        EDMResults editedActions = null;

        try {
            editedActions = EDM.getInstance().processNLUActionString(ApplicationAdapter.getInstance().getApplicationContext(), data);
        } catch(IllegalStateException ex) {
        }
        catch(Exception ex) {
        }

        return editedActions;
    }

    /**
     * Unlike extractNluAction this leaves the list untouched and tolerates a null result, list,
     * action or name.
     */
    public static boolean hasNluAction( VLRecognitionResult result ) {
        if ( result == null ) {
            return false;
        }

        List<VLAction> actions = result.getActions();

        if ( actions == null ) {
            return false;
        }

        for ( VLAction action : actions ) {
            if ( action != null ) {
                if ( action.getName() != null && action.getName().equals( NLU_ACTION ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dialog state, field id and language come from the dialog context, while list headers still
     * come from srContext; no capability map is added on this path. Returns null when the engine
     * is not in use or throws. A null engine result still yields a result with an empty action
     * list, because init ignores null.
     */
    public static VLRecognitionResult sendEvents(VLDialogContext dialogContext, SRContext srContext) {
        EDMRecognitionResult recoResult = null;

        EDMInputStateData.Builder builder = new EDMInputStateData.Builder();
        builder.setDialogStateBytes( dialogContext.getDialogState() )
                .setFieldId( dialogContext.getFieldID() )
                .setDateTime( new Date() )
                .setLanguage( dialogContext.getLanguage().getBelvirenString() );

        if ( srContext.getDMHeaderKVPairs() != null ) {
            if ( srContext.getDMHeaderKVPairs().containsKey( "viewableListSize" ) ) {
                try {
                    builder.setViewableListSize( Integer.valueOf( srContext.getDMHeaderKVPairs()
                            .get( "viewableListSize" ) ) );
                } catch ( Exception e ) {
                }
            }
            builder.setListPosition( srContext.getDMHeaderKVPairs()
                    .get( "listPosition" ) );
        }

        addEventsToInputBuilder( dialogContext, builder );

        if ( VLSdk.getInstance().doesUseEDM() ) {
            try {
                EDMResults results = EDM.getInstance().processEvents(ApplicationAdapter.getInstance().getApplicationContext(), builder.build());
                recoResult = new EDMRecognitionResult(results);
            } catch(Exception ex) {
            }
        }
        return recoResult;
    }

    /**
     * Adds one event XML per dialog event in list order; a null or empty list adds nothing.
     */
    private static void addEventsToInputBuilder(VLDialogContext context, EDMInputStateData.Builder builder) {
        List<VLDialogEvent> eventList = context.getEvents();

        if ( !CollectionUtils.isEmpty( eventList ) ) {
            for ( VLDialogEvent eventSet : eventList ) {
                builder.addEventXml( eventSet.getXML() );
            }
        }
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so a present key holding
     * "yes" or "1" gives false even when the default is true; the default applies only when the
     * key is absent.
     */
    private static boolean parseBooleanParam( String paramName, boolean defaultValue,
            HashMap<String, String> params ) {
        boolean result = defaultValue;

        if ( params.containsKey( paramName ) ) {
            try {
                result = Boolean.valueOf( params.get( paramName ) );
            }
            catch ( Exception ignored ) {}
        }

        return result;
    }
}
