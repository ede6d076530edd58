package com.belviren.sdk.internal.recognizer.embedded.vocon;

import android.content.Context;
import android.os.Handler;

import com.belviren.sdk.internal.settings.Language;

/**
 * Represents context of underlying Vocon task.
 *
 * <p/> Contains all data necessary to successfully execute task.
 */
public class VoconTaskContext {

  private final Context context;
  private final Language language;

  /**
   * Contains vocon specific information related to currently loaded grammar and vocabularies.
   */
  private final VoconContext voconContext;

  /**
   * Handler related to recognizer controller/manager thread.
   *
   * <p/> Used to notify controller callbacks.
   */
  private final Handler controllerHandler;

  /**
   * Optional handler specified by caller; falls back to the controller handler.
   *
   * <p/> Used to notify client's callbacks.
   */
  private final Handler listenerHandler;

  public VoconTaskContext(final Context context, final Handler controllerHandler, final Handler listenerHandler, final Language language, final VoconContext voconContext) {
    this.context = context;
    this.language = language;
    this.voconContext = voconContext;
    this.controllerHandler = controllerHandler;
    this.listenerHandler = listenerHandler == null ? controllerHandler : listenerHandler;
  }

  public Language getLanguage() {
    return language;
  }

  public VoconContext getVoconContext() {
    return voconContext;
  }

  public Handler getControllerHandler() {
    return controllerHandler;
  }

  public Handler getListenerHandler() {
    return listenerHandler;
  }

  public Context getContext() {
    return context;
  }
}
