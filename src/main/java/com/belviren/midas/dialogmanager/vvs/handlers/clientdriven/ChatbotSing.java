/*
 * Handles a chatbot sing request by logging a chatbot landing-page view, choosing one of three raw
 * audio clips at random and asking the dialog flow to play it; it always returns false.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

import java.util.Random;

public class ChatbotSing extends VVSActionHandler {

  /**
   * Raw resource id of the clip chosen by the latest call; it is reset to 0 before each pick.
   */
  private int mFileToPlayResid;
  
  @Override
  public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
      super.executeAction(action, listener);

      UserLoggingEngine.getInstance().landingPageViewed("chatbot");
      
      mFileToPlayResid = 0;
      
      Random rand = new Random();
      // nextInt(3) yields 0, 1 or 2 with equal odds, so each clip is equally likely; 2 falls to
      // the default branch.
      switch (rand.nextInt(3)) {
        case 0:
            mFileToPlayResid = R.raw.chatbot_big_band;
            break;
        case 1:
            mFileToPlayResid = R.raw.chatbot_overdrive;
            break;
        default:
            mFileToPlayResid = R.raw.chatbot_sunshine;
      }
      
      DialogFlow flow = DialogFlow.getInstance();

      flow.playMedia(mFileToPlayResid);

      return false;
  }

  
}
