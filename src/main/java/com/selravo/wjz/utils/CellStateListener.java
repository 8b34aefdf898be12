/*
 * Handles telephony callbacks from the platform's PhoneStateListener. A cell location change
 * yields the GSM cell id or the CDMA base station id. A signal strength change maps the GSM
 * reading linearly. Service state changes go straight to the base class.
 */
package com.selravo.wjz.utils;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

final class CellStateListener extends PhoneStateListener {


    @Override
    public void onCellLocationChanged(CellLocation location) {
        // Stays 0 when the location is neither GSM nor CDMA, for example when it is null.
        int cellId = 0;
        if (location instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) location).getBaseStationId();
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Linear map of the GSM reading: a reading of 31 gives 31*2-113 = -51, and a reading of 0
        // gives -113.
        final int asu = signalStrength.getGsmSignalStrength() * 2 - 113;

        super.onSignalStrengthsChanged(signalStrength);
    }


}
