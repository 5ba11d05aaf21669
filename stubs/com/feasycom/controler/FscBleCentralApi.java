// Stand-in for the scale's BLE SDK (com.feasycom, not served): the central API that the pages call.
package com.feasycom.controler;

public interface FscBleCentralApi {

    boolean initialize();

    /**
     * @param callbacks the page that gets the events from now on; null for none
     */
    void setCallbacks(FscBleCentralCallbacksImp callbacks);

    void startScan();

    void stopScan();

    void connect(String address);

    boolean isConnected();
}
