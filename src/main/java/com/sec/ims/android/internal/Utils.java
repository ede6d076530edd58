/*
 * Adds a host route on a given interface for each P-CSCF address, then replaces a source route
 * through a gateway for each local address, using the network management service. Both steps run
 * in order on a new background thread. The caller returns as soon as that thread starts, so the
 * routes change later. Failures inside the thread are only logged, never reported back.
 */
package com.sec.ims.android.internal;

import android.net.LinkAddress;
import android.net.RouteInfo;
import android.os.INetworkManagementService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Utils {

    private static final String LOG_TAG = Utils.class.getSimpleName();
    /**
     * Passed as the last argument of every replaceSrcRoute call.
     */
    private static final int EMERGENCY_ROUTE_ID = 90;

    /**
     * Only intfName[0] is used. The list, the set and the gateway are read only when the thread
     * runs, after this method has returned.
     */
    public static void updatePCSCFAddressToRouteTable(final List<String> pcscfIpList,
            final String[] intfName, final Set<InetAddress> localIpAddressSet,
            final String gateWayAddress) {

        // A null interface array is rejected on the caller's thread, before any thread is created.
        if (intfName == null) {
            Log.d(LOG_TAG, "updatePcscfAddressToRouteTable"
                    + "-invalid InterfaceName passed,returning");
            throw new RuntimeException(
                    "Exception while addRoute for Emergency.Valid Scenario???");
        }

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // The service is looked up by name on each run, inside the background thread.
                INetworkManagementService netd = INetworkManagementService.Stub
                        .asInterface(ServiceManager
                                .getService("network_management"));

                /* addRoute*/
                for (String pcscfAddress : pcscfIpList) {
                    Log.d(LOG_TAG, "updatePcscfAddressToRouteTable addRoute-pcscfAddress = "
                            + pcscfAddress + " IntfName = " + intfName[0]);
                    try {
                        // The try sits inside the loop, so an address that fails to resolve or add
                        // skips only that entry and the loop goes on.
                        InetAddress inetAddress = InetAddress.getByName(pcscfAddress);
                        RouteInfo r = null;

                        if (inetAddress instanceof Inet4Address) {
                            LinkAddress destLocalAddress = new LinkAddress(
                                    inetAddress, 32);
                            r = new RouteInfo(destLocalAddress, null);
                        } else if (inetAddress instanceof Inet6Address) {
                            LinkAddress destLocalAddress = new LinkAddress(
                                    inetAddress, 128);
                            r = new RouteInfo(destLocalAddress, null);
                        }

                        // r is still null only when the address is neither IPv4 nor IPv6, and then
                        // no route is added.
                        if (r != null) {
                            netd.addRoute(intfName[0], r);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.d(LOG_TAG,
                                "IllegalArgumentException caught while addRoute for Emergency");
                    }
                    catch (UnknownHostException e) {
                        Log.d(LOG_TAG,
                                "UnknownHostException caught while addRoute for Emergency");
                    } catch (RemoteException e) {
                        Log.d(LOG_TAG,
                                "RemoteException caught while addRoute for Emergency");
                    }
                }

                /*replaceSrcRoute*/
                if (gateWayAddress != null) {
                    // This try wraps the whole loop, so one RemoteException or a failed gateway
                    // lookup stops every remaining source-route update.
                    try {
                        // Resolved once and shared by every local address in the loop below.
                        InetAddress gateWayInetAddress = InetAddress.getByName(gateWayAddress);

                        /* replaceSrcRoute for respective epdn*/
                        Iterator<InetAddress> iterator = localIpAddressSet
                                .iterator();
                        while(iterator.hasNext()) {
                            InetAddress inetAddress = iterator.next();
                            Log.d(LOG_TAG, "updatePcscfAddressToRouteTable replaceSrcRoute"
                                    + "-epdnLocalIp = " + inetAddress
                                    + " IntfName = " + intfName[0]
                                    + "gateWayAddress = "+gateWayAddress);
                            // Addresses go over as raw bytes, 4 for IPv4 and 16 for IPv6.
                            netd.replaceSrcRoute(
                                    intfName[0], (inetAddress)
                                            .getAddress(),
                                            (gateWayInetAddress)
                                            .getAddress(), EMERGENCY_ROUTE_ID);
                        }
                    } catch (RemoteException e) {
                        Log.d(LOG_TAG,
                                "RemoteException caught while replaceSrcRoute for Emergency");
                    } catch (UnknownHostException e) {
                        Log.d(LOG_TAG,
                                "UnknownHostException caught while replaceSrcRoute for Emergency");
                    }
                } else {
                    Log.d(LOG_TAG, "updatePcscfAddressToRouteTable gateWayAddress"
                            + " passed is null, returning");
                }
            }
        });
        // Nothing waits on the thread, so routes may still be missing when the method returns.
        t.start();
    }
}
