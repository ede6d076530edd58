package com.samsung.commonimsinterface.imscommon;

public interface IIMSSSConfigStateListener {

  // Call Barring Type
  // BA : B*Outing Service = Outgoing
  // BAOC : B*Outing International Service = Outgoing
  // BAOIC : B*Outing International Exclude Home service = Outgoing
  // BIC : B*Incoming Service = Incoming
  // BICR : B*Incoming out of Home Area Service = Incoming
  public class CBType {
    public static final int SS_BARR_TYPE_BAOC = 1; /* BAOC */
    public static final int SS_BARR_TYPE_BOIC = 2; /* BAOIC */
    public static final int SS_BARR_TYPE_BOIC_NOT_HC = 3; /* BAOIC-HC */
    public static final int SS_BARR_TYPE_BAIC = 4; /* BIC */
    public static final int SS_BARR_TYPE_BIC_ROAM = 5; /* BIC-R */
    public static final int SS_BARR_TYPE_AB = 6; /* ALL-B */
    public static final int SS_BARR_TYPE_AOB = 7; /* ALL-OUT */
    public static final int SS_BARR_TYPE_AIB = 8; /* ALL-IN */
    public static final int SS_BARR_TYPE_BIC_NOT_SIM = 9; /* BIC-SIM */
    public static final int SS_BARR_TYPE_MAX = 10;
  }

  public class CFType {
    public static final int SS_CF_TYPE_CFU = 1;
    public static final int SS_CF_TYPE_CFB = 2;
    public static final int SS_CF_TYPE_CFNRy = 3;
    public static final int SS_CF_TYPE_CFNRc = 4;
    public static final int SS_CF_TYPE_CF_ALL = 5; // CFU+CFB+CFNRy+CFNRc
    public static final int SS_CF_TYPE_CFC = 6; // ForGettingAvailableServiceListinDIC
    public static final int SS_CF_TYPE_CFC_KTF = 7; // ForGettingAvailableServiceListinDIC
    public static final int SS_CF_TYPE_MAX = 8;
  }

  public class CFURIType {
    public static final int SS_URI_TYPE_INTERNATIONAL = 145;
    public static final int SS_URI_TYPE_UNKNOWN = 129;
  }

  // Service Class Information
  public class SSClass {
    public static final int SS_CLASS_VOICE = 17;
    public static final int SS_CLASS_ALL_DATA_TELE = 18;
    public static final int SS_CLASS_FAX = 19;
    public static final int SS_CLASS_SMS = 22;
    public static final int SS_CLASS_VGCS = 23;
    public static final int SS_CLASS_VBS = 24;
    public static final int SS_CLASS_ALL_TELE_EXPT_SMS = 25;
    public static final int SS_CLASS_ALL_BEARER = 32;
    public static final int SS_CLASS_ALL_ASYNC = 33;
    public static final int SS_CLASS_ALL_SYNC = 34;
    public static final int SS_CLASS_ALL_CS_SYNC = 36;
    public static final int SS_CLASS_ALL_CS_ASYNC = 37;
    public static final int SS_CLASS_ALL_DEDI_PS = 38;
    public static final int SS_CLASS_ALL_DEDI_PAD = 39;
    public static final int SS_CLASS_ALL_DATA_CDA = 40;
    public static final int SS_CLASS_AUX_VOICE = 137;
    public static final int SS_CLASS_ALL_GPRS_BEARER = 153;
    public static final int SS_CLASS_ALL_TELE = 16; // 0x10,HEX
    public static final int SS_CLASS_ALL_TELE_BEARER = 255; // 0xff, HEX
  }

  // Call Status (for CFU.STATUS) or (for CP.STATUS)
  public class SSStatus {
    public static final int SS_STATUS_NOT_SUBSCRIBER = 0;
    public static final int SS_STATUS_NOT_ACTIVE = 1;
    public static final int SS_STATUS_ACTIVE = 2;
  }

  public class SSMode {
    public static final int SS_MODE_REG = 1;
    public static final int SS_MODE_DEREG = 2;
    public static final int SS_MODE_ACTIVATE = 3;
    public static final int SS_MODE_DEACTIVATE = 4;
  }

  /**
   * 
   * @param response : successful = true ||FALSE( falied) <br>
   * @param status : service status <br>
   *            SS_STATUS_NOT_SUBSCRIBER = 0; <br>
   *            SS_STATUS_NOT_ACTIVE = 1; <br>
   *            SS_STATUS_ACTIVE = 2 ; <br>
   * @param Class : call waiting handling information <br>
   * @param time : Time Information (int Array) <br>
   * @param tempUri : Address Information <br>
   */
  public void onGetCallWaitingResponse(boolean response, int status, int[] Class, int[] time, String tempUri);

  /**
   * @Caller UTSSConfigManager.java
   * @param response : successful = true ||FALSE( falied) <br>
   * 
   *            <br>
   */
  public void onSetCallWaitingResponse(boolean response, String uri);

  /**
   * @Caller UTSSConfigManager.java
   * @param response : successful = true ||FALSE( falied) <br>
   */
  public void onSetCallForwardingResponse(boolean response, String uri);

  /**
   * @param response : successful = true ||FALSE( falied) <br>
   * @param status : service status <br>
   *            the remaining arrays describe the call forwarding configurations <br>
   */

  public void onGetCallForwardingResponse(boolean response, int[] reason, int status, int[] sat, int[] TN, int[] SN,
      int[] serviceClass, int[] time, String[] numbers, String[] subAddresses);

  /**
   * @mLevel 1 indicates Result of CB-Setting Execution
   * @Caller UTSSConfigManager.java
   */
  public void onSetCallBarringResponse(boolean response, String uri);

  /**
   * 
   * @param response : true=successful || false= falied <br>
   *            <br>
   */
  public void onGetCallBarringResponse(boolean response, int[] facility, int servStat, int[] status, int[] sat,
      String[] pinPwds);

}
