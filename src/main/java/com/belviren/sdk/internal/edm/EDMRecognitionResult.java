/*
 * Holds a recognition result that has passed through the embedded dialog engine. It is built
 * either by copying an existing VLRecognitionResult and then merging engine output through init,
 * or from engine output alone. The copying constructor takes the utterance, dialog and parse data
 * from the original result. init then appends converted engine actions and replaces the field id
 * and dialog state. Getters hand back the stored references directly, and the result always
 * reports itself as coming from the dialog engine.
 */
package com.belviren.sdk.internal.edm;

import com.ixnotec.embeddeddialogmanager.EDMResults;
import com.belviren.sdk.internal.recognizer.results.TaggedResults;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionResult;
import com.belviren.voicepad.model.VLActionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EDMRecognitionResult implements VLRecognitionResult {

  //members copied from the original VLRecognitionResult
  private       String              guttId;
  private       String              dialogGuid;
  private       int                 dialogTurn;
  private       String              resultString;
  private       NBestData           nBestData;
  private       List<VLAction>      actions = null;
  private       TaggedResults.ParseGroup parseGroup;
  private       ResultSource        resultSource;

  //EDM specific members
  private byte[]  dialogState;
  private Map<String,Integer> grammarVersions ;
  private       String            fieldId;
  private       Language          language ;

  /**
   * The dialog state comes from the caller rather than from originalResult, and the list reference
   * returned by getActions is kept as is, so later appends in init and removals by the caller act
   * on that same list.
   */
  public EDMRecognitionResult(VLRecognitionResult originalResult, String fieldId, Language language, byte[] dialogState) {
    //copy VLRecognitionResult members
    guttId        = originalResult.getGUttId();
    dialogGuid    = originalResult.getDialogGUID();
    dialogTurn    = originalResult.getDialogTurn();
    this.dialogState   = dialogState;
    resultString  = originalResult.getResultString();
    nBestData     = originalResult.getNBestData();
    actions       = originalResult.getActions();
    parseGroup    = originalResult.getParseGroup();
    resultSource  = originalResult.getResultSource();
    grammarVersions = originalResult.getGrammarVersions();

    //init our own EDM specific members
    this.fieldId = fieldId;
    this.language = language ;
  }

  /**
   * Engine-only construction: an empty action list is created first so init has somewhere to
   * append, while the ids, result string, n-best data, parse group, result source, grammar
   * versions and language stay null and dialogTurn stays 0.
   */
  public EDMRecognitionResult(EDMResults results) {
    actions = new ArrayList<VLAction>();
    init(results);
  }

  /**
   * A null results argument leaves the object unchanged; otherwise the engine's field id and
   * dialog state replace whatever the constructor stored.
   */
  public void init(EDMResults results) {
    if( results != null ){
      //converted actions are appended to the existing action list
      addActions( results.getActionResults() );
      fieldId = results.getFieldId();
      dialogState = results.getState();
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("guttId: ").append( guttId ).append( '\n' );
    sb.append("dialogGuid: ").append( dialogGuid ).append( '\n' );
    sb.append("dialogTurn: ").append( dialogTurn ).append( '\n' );
    sb.append("resultString: ").append( resultString ).append( '\n' );

    // A null or empty action list prints only the four header lines; each action adds its name
    // followed by one line per parameter.
    if( actions != null && actions.isEmpty() == false ) {
      sb.append( "Actions: " ).append( '\n' );
      for ( VLAction act : actions ) {
        sb.append("Action Name: ").append( act.getName() ).append( '\n' );
        sb.append("ActionParameters: ").append( '\n' );
        Iterator<String> it = act.getParameterNames().iterator();
        while ( it.hasNext() ) {
          String paramName = it.next();
          sb.append("ParamName: ").append( paramName ).append( ", ParamValue: ")
                  .append( act.getParamValue( paramName ) ).append('\n');
        }
      }
    }

    return sb.toString();
  }

  /**
   * Engine actions are wrapped one by one in EDMAction and appended after any actions already in
   * the list, keeping the engine's order.
   */
  private void addActions( List<VLActionResult> vlActionResults ){
    for (VLActionResult action : vlActionResults) {
      VLAction vlAction = new EDMAction(action);
      if( vlAction != null ){
        actions.add(vlAction);
      }
    }
  }

  @Override
  public String getGUttId() {
    return guttId;
  }

  @Override
  public String getDialogGUID() {
    return dialogGuid;
  }

  @Override
  public int getDialogTurn() {
    return dialogTurn;
  }

  @Override
  public byte[] getDialogState() {
    return dialogState;
  }

  @Override
  public String getResultString() {
    return resultString;
  }

  @Override
  public NBestData getNBestData() {
    return nBestData;
  }

  @Override
  public List<VLAction> getActions() {
    return actions;
  }

  @Override
  public TaggedResults.ParseGroup getParseGroup() {
    return parseGroup;
  }

  @Override
  public String getFieldId() {
    return fieldId;
  }

  /**
   * Always true for this type, whichever constructor built it.
   */
  @Override
  public boolean isFromEDM() {
    return true;
  }

  @Override
  public ResultSource getResultSource() {
    return resultSource;
  }

  @Override
  public Map<String, Integer> getGrammarVersions() {
    return grammarVersions;
  }

  /**
   * Set only by the copying constructor, so it is null for results built from engine output alone.
   */
  public Language getLanguage(){
    return language ;
  }
}
