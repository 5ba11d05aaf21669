/*
 * Robolectric tests of the BLE scale flow: the scan list, gating on the location permission,
 * reactions to Bluetooth state changes, and how packets from a connected scale update home and the
 * three device pages. The scale side is driven through TestSupport, which advertises, accepts a
 * connection, then sends packets built from a state byte and values. The assertions fix which
 * state bytes count as which device and stability, and when a reading is recorded.
 */
package com.galmedex.electronic;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.entity.StaticVariable;
import com.galmedex.electronic.fragment.BluetoothListFragment;
import com.galmedex.electronic.fragment.HomeFragment;
import com.galmedex.electronic.fragment.HookScaleFragment;
import com.galmedex.electronic.fragment.PlatFormScaleFragment;
import com.galmedex.electronic.fragment.TapMeasureFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galmedex.electronic.TestSupport.advertise;
import static com.galmedex.electronic.TestSupport.click;
import static com.galmedex.electronic.TestSupport.idle;
import static com.galmedex.electronic.TestSupport.page;
import static com.galmedex.electronic.TestSupport.startMain;
import static com.galmedex.electronic.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScaleTest {

    /**
     * Address that is advertised and then accepted for connection.
     */
    private static final String SCALE = "C0:11:22:33:44:55";

    /**
     * Three bytes, state 0x40: no device page's type.
     */
    private static final byte[] SHORT_PACKET = {(byte) 0xAA, 0x03, 0x40};

    private MainActivity main;

    /**
     * Starts the app and taps the current-scale row, which must open the scale list page. That
     * page's recycler view is returned.
     */
    private RecyclerView openScaleList() throws Exception {
        main = startMain();
        click(main.findViewById(R.id.rl_current_elect_scale_device));
        assertTrue(page(main) instanceof BluetoothListFragment);
        return main.findViewById(R.id.rv_recycler_view);
    }

    /**
     * Advertising and tapping the first row starts the connection. acceptConnection completes it
     * and returns the handle used to send packets.
     */
    private TestSupport.Scale connectScale() throws Exception {
        RecyclerView list = openScaleList();
        advertise(SCALE, "Scale");
        click(list.getChildAt(0));
        return TestSupport.acceptConnection(SCALE);
    }

    @Test
    public void scaleListListsEachNamedDeviceOnceAndATapConnectsIt() throws Exception {
        RecyclerView list = openScaleList();
        // Two adverts from one address and one from a device with no name must give a single row,
        // showing the scale's address.
        advertise(SCALE, "Scale");
        advertise(SCALE, "Scale");
        advertise("C0:11:22:33:44:66", null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(SCALE, ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_mac)).getText().toString());

        click(list.getChildAt(0));
        // The tap must toast the connecting text before the connection is accepted.
        assertEquals(main.getString(R.string.connecting), ShadowToast.getTextOfLatestToast());
        TestSupport.acceptConnection(SCALE);
        // Once the connection is accepted, the StaticVariable fields must record it, every scan
        // must stop, and home must show the name with Connected.
        assertTrue(StaticVariable.isConnected);
        assertEquals(SCALE, StaticVariable.BluetoothMacAddress);
        assertEquals("Scale" + main.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        assertTrue(scans().isEmpty());
        assertTrue(page(main) instanceof HomeFragment);
        assertEquals("Scale", text(main, R.id.tv_current_elect_scale_device));
        assertEquals("Connected", text(main, R.id.tv_current_elect_scale_device_en));

        // Reopening the list must show the connected scale's name as current.
        click(main.findViewById(R.id.rl_current_elect_scale_device));
        assertEquals("Scale", text(main, R.id.tv_current_connect));
    }

    @Test
    public void scanWaitsForTheLocationPermission() throws Exception {
        main = startMain();
        // With coarse location denied no scan may start. Granting it and delivering the result
        // under the app's request code must start one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main.findViewById(R.id.rl_current_elect_scale_device));
        assertTrue(scans().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result goes to the page directly, the way the system delivers it after the dialog.
        page(main).onRequestPermissionsResult(StaticVariable.GET_TARGETING_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(scans().isEmpty());
    }

    @Test
    public void bluetoothOffClearsTheListAndOnOrAPullScansAgain() throws Exception {
        RecyclerView list = openScaleList();
        advertise(SCALE, "Scale");
        // Set by hand so the test can see the off broadcast clear it.
        StaticVariable.isConnected = true;
        // Bluetooth off must empty the list and mark the scale disconnected.
        sendState(BluetoothAdapter.STATE_OFF);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(StaticVariable.isConnected);

        // Every scan is stopped first, so the non-empty check that follows proves the on broadcast
        // started a new one.
        stopScans();
        sendState(BluetoothAdapter.STATE_ON);
        assertFalse(scans().isEmpty());
        // The list emptied by the off broadcast must fill again from the new scan.
        advertise(SCALE, "Scale");
        assertEquals(1, list.getAdapter().getItemCount());

        // Scans are stopped again so that the pull below has to start its own.
        stopScans();

        // A pull ends in the spinner's view animation, which only drawing ends: call its listener as that would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl_swipe_refresh_layout))).onRefresh();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(scans().isEmpty());
    }

    @Test
    public void homeShowsEachPacketAndRecordsStableReadings() throws Exception {
        TestSupport.Scale scale = connectScale();
        // State 1 is expected to be a stable platform reading with live value 100 and total 250.
        // Home shows both values and records 100 together with a time.
        scale.send(1, 100, 250);
        assertEquals("100", text(main, R.id.tv_liveViewText));
        assertEquals("台秤（稳定态）", text(main, R.id.tv_deviceType));
        assertEquals("Scales(Steady state)", text(main, R.id.tv_deviceType_en));
        assertEquals("总重量：250kg", text(main, R.id.tv_calculateResult));
        assertEquals("100", text(main, R.id.platformScaleValue));
        assertFalse(text(main, R.id.platformScaleValueTime).isEmpty());

        // State 17 is expected to be a stable hook reading and is recorded in the hook row.
        scale.send(17, 30, 40);
        assertEquals("钩秤（稳定态）", text(main, R.id.tv_deviceType));
        assertEquals("30", text(main, R.id.hookScaleValue));

        // Arguments are state, live value, then length, width and height in mm. Lengths show in
        // cm, e.g. 1000 mm as 100.0 cm. Volume is 1000×500×200 = 100,000,000 mm³ = 0.1 m³, shown
        // with one decimal.
        scale.sendTape(32, 5, 1000, 500, 200);
        assertEquals("5", text(main, R.id.tv_liveViewText));
        assertEquals("卷尺（稳定态）", text(main, R.id.tv_deviceType));
        assertEquals("长/length：100.0cm", text(main, R.id.tapeMeasureLength));
        assertEquals("高/height：20.0cm", text(main, R.id.tapeMeasureHeight));
        assertEquals("Total volume：0.1m³", text(main, R.id.tv_calculateResult_en));
        assertEquals("体积/volume：0.1m³", text(main, R.id.tapeMeasureVolume));
    }

    @Test
    public void aStableScaleReadingIsRecordedOnlyWhenTheTotalRises() throws Exception {
        TestSupport.Scale scale = connectScale();
        // Totals run 100, 100, 150, 120. State 0 records nothing, and a state-1 packet records
        // only when its total rises above the previous total, so only the rise to 150 records 50.
        // The live text follows every packet and ends at 20.
        scale.send(0, 100, 100);
        assertEquals("", text(main, R.id.platformScaleValue));
        scale.send(1, 100, 100);
        assertEquals("", text(main, R.id.platformScaleValue));
        scale.send(1, 50, 150);
        assertEquals("50", text(main, R.id.platformScaleValue));
        scale.send(1, 20, 120);
        assertEquals("50", text(main, R.id.platformScaleValue));
        assertEquals("20", text(main, R.id.tv_liveViewText));

        // The hook row is compared on its own: total 10 records even though the platform's last
        // total was 120, and total 5 then does not.
        scale.send(17, 10, 10);
        assertEquals("10", text(main, R.id.hookScaleValue));
        scale.send(17, 5, 5);
        assertEquals("10", text(main, R.id.hookScaleValue));
        assertEquals("5", text(main, R.id.tv_liveViewText));
    }

    @Test
    public void aTapeReadingIsRecordedOnlyInState32WithAHeight() throws Exception {
        TestSupport.Scale scale = connectScale();
        // A system locale that writes a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        // State 33 shows as tape unstable, and state 32 with height 0 records no volume. Height
        // 400 gives 1000×500×400 = 200,000,000 mm³ = 0.2 m³.
        scale.sendTape(33, 5, 1000, 500, 200);
        assertEquals("卷尺（不稳定态）", text(main, R.id.tv_deviceType));
        scale.sendTape(32, 5, 1000, 500, 0);
        assertEquals("", text(main, R.id.tapeMeasureVolume));
        scale.sendTape(32, 5, 1000, 500, 400);
        assertEquals("体积/volume：0.2m³", text(main, R.id.tapeMeasureVolume));
    }

    @Test
    public void anUnknownStateByteLeavesTheTypeLabelsEmpty() throws Exception {
        TestSupport.Scale scale = connectScale();
        scale.send(1, 100, 250);
        // State 0x80 must blank both type labels and keep the live value from the previous packet.
        scale.send(0x80, 7, 7);
        assertEquals("", text(main, R.id.tv_deviceType));
        assertEquals("", text(main, R.id.tv_deviceType_en));
        assertEquals("100", text(main, R.id.tv_liveViewText));
    }

    @Test
    public void devicePagesShowOnlyTheirOwnDevicesPackets() throws Exception {
        TestSupport.Scale scale = connectScale();
        main.openPage(PlatFormScaleFragment.class, null);
        idle();
        // Each page must ignore the short packet and any packet of another device type, so the
        // values from its own packet remain.
        scale.send(SHORT_PACKET);
        scale.send(1, 100, 250);
        scale.send(17, 30, 40);
        assertEquals("稳定态", right(R.id.platform_scale_state));
        assertEquals("100kg", right(R.id.realtime_platform_scale_data));
        assertEquals("250kg", right(R.id.platform_sum_data));

        main.openPage(HookScaleFragment.class, null);
        idle();
        scale.send(SHORT_PACKET);
        scale.send(31, 30, 40);
        scale.send(0, 100, 250);
        // State 31 is expected to show as overload on the hook page.
        assertEquals("超载", right(R.id.hook_scale_state));
        assertEquals("30kg", right(R.id.realtime_hook_scale_data));
        assertEquals("40kg", right(R.id.hook_sum_data));

        main.openPage(TapMeasureFragment.class, null);
        idle();
        scale.send(SHORT_PACKET);
        scale.sendTape(32, 5, 1000, 500, 200);
        scale.send(17, 30, 40);
        assertEquals("5mm", right(R.id.realtime_tape_measure_data));
        assertEquals("1000mm", right(R.id.tape_measure_length));
        assertEquals("500mm", right(R.id.tape_measure_width));
        assertEquals("200mm", right(R.id.tape_measure_height));

        // Three pops return to home, which must again follow live packets.
        for (int i = 0; i < 3; i++) {
            main.popPage();
            idle();
        }
        assertTrue(page(main) instanceof HomeFragment);
        scale.send(17, 60, 80);
        assertEquals("60", text(main, R.id.tv_liveViewText));
    }

    /**
     * Reads the second child of a labelled row, where the value text is expected.
     */
    private String right(int id) {
        return ((TextView) ((LinearLayout) main.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Scan callbacks the shadow scanner holds; an empty set means no scan is running.
     */
    private static Set<ScanCallback> scans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    private static void stopScans() {
        // Iterates over a copy because stopScan removes callbacks from the set being read.
        for (ScanCallback scan : new ArrayList<>(scans())) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scan);
        }
    }

    /**
     * Broadcasts an adapter state change the way the system sends it.
     */
    private void sendState(int state) {
        TestSupport.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }
}
