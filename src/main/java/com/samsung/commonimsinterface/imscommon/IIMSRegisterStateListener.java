package com.samsung.commonimsinterface.imscommon;

public interface IIMSRegisterStateListener {

  /**
   * @mLevel 1 Called for Registration Requested IMS2.0 specific operation. Dereg
   *         request should be considered.
   * @Callstack RegistrationManager.onRegistering
   */
  public void onRegistering(IMSRegistrationInfo info);

  /**
   * @mLevel 1 indicates Registration is Successful. Network bring attention to
   *         servie application and massage type
   * @Caller RegistrationManager.java
   * @exclusive
   */
  public void onRegistrationDone(IMSRegistrationInfo info);

  /**
   * @mLevel 1 indicates Registration is Failed.
   * @caller RegistrationManager.java
   * @exclusive
   */
  public void onRegistrationFailed(IMSRegistrationInfo info);

  /**
   * @mLevel 1 indicates Emergency Registration is Successful.
   * @caller RegistrationManager.java
   * @exclusive
   */
  public void onEmergencyRegistrationDone(int status, int times);

  /**
   * @mLevel 1 indicates Emergency Registration is Failed.
   * @caller RegistrationManager.java
   */

  public void onEmergencyRegistrationFailed();

}
