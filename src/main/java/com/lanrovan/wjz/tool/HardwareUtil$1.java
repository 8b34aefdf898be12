package com.lanrovan.wjz.tool;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

final class HardwareUtil$1 extends PhoneStateListener {
    HardwareUtil$1() {
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // The cell ids are read into locals and thrown away, so this has no effect.
        if (location instanceof GsmCellLocation) {
            int cellId = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            int cellId = ((CdmaCellLocation) location).getBaseStationId();
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // GSM信号强度
        int asu = signalStrength.getGsmSignalStrength();
        // Converts GSM ASU to dBm, for example ASU 10 gives -93 dBm. The result is not used.
        int gsmDbm = -113 + 2 * asu;
    }
}
