package com.samsung.commonimsinterface.imscommon;

import android.net.NetworkInfo;

public interface IIMSNetworkStateListener {

  /**
   * 
   * @Parameter int networkType: network type <br>
   *            NetworkInfo (default: null): network info<br>
   * 
   * 
   * @mLevel 1 indicates closure of given network connection. From : read from
   *         network to measure network changes CallStack :
   *         InetDataNetworkManager.onNetworkDisconnected <br>
   * 
   */
  public void onNetworkDisconnected(int networkType, NetworkInfo netInfo);

  /**
   * 
   * @Parameter: <br>
   *             int networkType: network type<br>
   *             NetworkInfo (default: null): network info<br>
   * @mLevel 1 indicates closing of given network connection. From : read from
   *         network to measure network changes CallStack :
   *         InetDataNetworkManager.onNetworkDisconnecting <br>
   * 
   */
  public void onNetworkDisconnecting(int networkType, NetworkInfo netInfo);

  /**
   * 
   * @Parameter <br>
   *            int networkType: network type <br>
   *            NetworkInfo (default: null): network info<br>
   * @mLevel 1 indicates connected network connection. From : read from network
   *         to measure network changes CallStack :
   *         InetDataNetworkManager.onNetworkConnected <br>
   * 
   */
  public void onNetworkConnected(int networkType, NetworkInfo netInfo);

  /**
   * 
   * @Parameter: <br>
   *             int networkType: network type <br>
   *             NetworkInfo (default: null): network info<br>
   * @mLevel 1 indicates connecting given network connection. From : read from
   *         network to measure network changes CallStack :
   *         InetDataNetworkManager.onNetworkConnecting <br>
   * 
   */
  public void onNetworkConnecting(int networkType, NetworkInfo netInfo);

  /**
   * 
   * @param enable: whether data changing is started or not <br>
   * 
   * @mLevel 1 indicates data changing state for Data Setting. such as Data Disabled
   *         -> Enabled, Enabled -> Disenabled this event is provided from jni layer. From :
   *         read from network to measure network changes CallStack :
   *         InetDataNetworkManager.onInetDataChangeStarted <br>
   * 
   */
  public void onInetDataChangeStarted(boolean enable);

  /**
   * 
   * @param prevState : previous data state
   * @param state : current data state <br>
   * 
   * @mLevel 1 indicates changes of DataConnectionState event of Data Setting changes
   *         this event is provided from jni layer. From : read from network to
   *         measure network changes CallStack :
   *         InetDataNetworkManager.onDataConnectionStateChanged(prevState, state)
   */
  public void onDataConnectionStateChanged(int prevState, int state);

  /**
   * @mLevel 1 indicates Changes of Cellular Service Information read from Operator
   *         This event is required in VoWiFi RAT handover logic From :
   *         CellLocationManager.onCellLocationChanged CallStack :
   *         UTNetworkStateManager.onCellLocationChanged
   */
  public void onCellLocationChanged();
}
