package com.samsung.commonimsinterface.imscommon;

public interface IIMSPresenceStateListener {
  public static final int NO_ERROR = 0;
  public static final int ERROR = -13;

  /**
   * @mLevel 1 To determine that requested operation has been completed.
   * @param requestId : sequential identification of the request
   * @param msrpTID : msrp transaction id
   */
  public void onCapabilityAndAvailabilityPublished(int requestId, String msrpTID);

  /**
   * @mLevel 1 To determine that requested operation has been completed.
   * @param requestId : sequential identification of contacts to be requested. and
   *            refer as its.
   * @param userProfiles : Array for Capability and Availability of FATs.(Features
   *            and Tags) from requested uri list.
   * @param msrpTID : msrp transaction id
   */
  public void onCapabilityAndAvailabilityReceived(int requestId, IMSUserProfile[] userProfiles, String msrpTID);

  /**
   * @param registrationInfo @mLevel 1 To determine that registration has been
   *            completed.
   */
  public void onPresenceAppRegSuccess(IMSRegistrationInfo registrationInfo);

  public void onCapabilityAndAvailabilityReceived(int reqId, IMSProfileParams[] profiles);

  public void onServiceCapabilityAndAvailabilityReceived(String[] features);
}
