package com.samsung.commonimsinterface.imscommon;

public interface IIMSMediaStateListener {

  // Capture Case
  public static final int CAPTURE_TYPE_NEAR_END = 0;
  public static final int CAPTURE_TYPE_FAR_END = 1;

  /**
   * @mLevel 1 onCaptureSuccess Called for captureStart Success IMS Capture API.
   * @Callstack CallManager.onCaptureSuccess
   * @Parameter : int captureCase (CAPTURE_TYPE_NEAR_END, CAPTURE_TYPE_FAR_END
   *            case). boolean supportSoundRecording, fileName (with directory)
   */
  public void onCaptureSuccess(int captureCase, boolean supportSoundRecording, String fileName);

  /**
   * @mLevel 1 onCaptureFailure Called for captureStart Failed IMS Capture API.
   * @Callstack CallManager.onCaptureFailure
   * @Parameter : int captureCase (CAPTURE_TYPE_NEAR_END, CAPTURE_TYPE_FAR_END
   *            case). boolean supportSoundRecording
   */
  public void onCaptureFailure(int captureCase, boolean supportSoundRecording);

  /**
   * @mLevel 1 Receives the video availability from the network. From : OEM RIL
   * @param streamId
   * @param mediaType
   */
  public void onVideoAvailable(int streamId, int mediaType);

  /**
   * @mLevel 1 Receives the Camera event from the camera. From : OEM RIL
   * @param callType
   * @param enable true -> success, false -> failure
   */
  public void onCameraEvent(int callType, boolean enable);

  /**
   * @mLevel 1 Receives the Camera start failure from the camera. From : OEM RIL
   * @param callType
   */

  public void onCameraStartFailure(int callType);

  /**
   * @mLevel 1 Receives the Hold Request. From : OEM RIL
   * @param callType
   */
  public void onVideoHoldRequest(int callType);

  /**
   * @mLevel 1 Receives the On Hold Event. From : OEM RIL
   * @param callType
   */
  public void onVideoHeld(int callType);

  /**
   * @mLevel 1 Receives the Resume Request. From : OEM RIL
   * @param callType
   */
  public void onVideoResumeRequest(int callType);

  /**
   * @mLevel 1 Receives the On Resume Event. From : OEM RIL
   * @param callType
   */
  public void onVideoResumed(int callType);

  public void onCameraFirstFrameReady(int callType);

  public void onVideoOrientation(int callType, int codeState);
  
}
