/*
 * Test helpers that reset the app's static state, start MainActivity under Robolectric and play
 * the Bluetooth peripheral's side through shadows. Each action is followed by idle(), so work the
 * app posts to the main looper runs before the test checks the result. The calls go in order:
 * startMain first, then advertise once the app has started an LE scan, then acceptConnection once
 * the app has opened GATT to that address, then Scale.send for packets.
 */
package com.galmedex.electronic;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.feasycom.controler.FscBleCentralApiImp;
import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.entity.StaticVariable;
import com.galmedex.electronic.manager.PrintfManager;
import com.printf.manager.BluetoothManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's main page and plays the Bluetooth devices' part through Robolectric's shadows.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * The singletons and StaticVariable outlive a test in Robolectric's sandbox: start each test afresh.
     */
    static MainActivity startMain() throws Exception {
        // Clearing each class's static sInstance makes the next getInstance build a fresh object
        // bound to this test's application. For BluetoothManager, that fresh object also registers
        // its receiver again. A class without that field makes getDeclaredField throw
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{FscBleCentralApiImp.class, BluetoothManager.class, PrintfManager.class}) {
            Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The first argument is null because the field is static.
            instance.set(null, null);
        }
        // Set back to the not-connected state, so no device name or address from an earlier test
        // is carried in.
        StaticVariable.isConnected = false;
        StaticVariable.BluetoothName = "";
        StaticVariable.BluetoothMacAddress = "";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Granted before the activity is built, so any check for this permission during setup
        // already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() drives the activity through create, start and resume before the queued
        // main-thread work is run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Runs what the main thread has queued, a frame's layout included.
     */
    static void idle() {
        // Moves the paused looper clock ahead 20 ms and runs each task due by then, a roughly 16
        // ms frame's layout included. A task posted with a longer delay, such as 100 ms, stays
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static Fragment page(MainActivity main) {
        // Gives the fragment placed in the activity's content container, meaning the page now
        // shown, or null if none is there.
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static String text(MainActivity main, int id) {
        // An id that isn't found gives a NullPointerException, and a view that isn't a TextView
        // gives a ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        // The click listener runs at once; idle() then runs what it posted, such as a connection
        // result that BluetoothManager hands to its callbacks through the main handler.
        view.performClick();
        idle();
    }

    static void sendBroadcast(Intent intent) {
        // Delivery to registered receivers, such as BluetoothManager's receiver for found devices
        // and bond changes, is queued on the main looper, which idle() then runs.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The name is set on the shadow, so getName(), and with it BluetoothDeviceWrapper, reports
        // it.
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * The scale's advertisement, reaching the LE scan that the app started.
     */
    static void advertise(String address, String name) {
        // Only callbacks passed to startScan are listed, so if the app has not started scanning
        // the loop does nothing and no device is reported.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // The scan record is null, so the stub hands blePeripheralFound a null record; -60 is
            // the RSSI passed on and 0 the timestamp.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device(address, name), null, -60, 0));
        }
        idle();
    }

    /**
     * The scale accepts the GATT connection that the app opened and offers one notifying characteristic.
     */
    static Scale acceptConnection(String address) {
        // Takes the first GATT the app opened to this address; if the app never called connectGatt
        // for it, get(0) throws IndexOutOfBoundsException.
        BluetoothGatt gatt = shadowOf(device(address, "Scale")).getBluetoothGatts().get(0);
        // Random UUIDs are enough, because the stub SDK enables every notifying characteristic
        // whatever its UUID.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The stub queues a notification-enabling write only for characteristics that carry this
        // client-configuration descriptor, so without it no descriptor write would follow
        // discovery.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        // Lets the shadow's setCharacteristicNotification return true for this characteristic, a
        // condition the stub checks before queueing the descriptor.
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        // Reports the connected state to the app's callback. The stub then marks itself connected,
        // tells the page and discovers services, and idle() runs what those steps post.
        shadowOf(gatt).notifyConnection(address);
        idle();
        return new Scale(gatt, characteristic);
    }

    /**
     * A connected scale, sending notifications.
     */
    static final class Scale {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic characteristic;

        Scale(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            this.gatt = gatt;
            this.characteristic = characteristic;
        }

        /**
         * A scale packet: state byte, then the live and the total reading, each 4 bytes, lowest first.
         */
        void send(int state, int live, int total) {
            // Each reading is sent as three bytes, lowest first, plus a fixed zero, so only its
            // low 24 bits arrive. For example, send(1, 1234, 5678) sends AA 0B 01 D2 04 00 00 2E
            // 16 00 00, which is 11 bytes.
            send(new byte[]{(byte) 0xAA, 0x0B, (byte) state, (byte) live, (byte) (live >> 8), (byte) (live >> 16), 0,
                    (byte) total, (byte) (total >> 8), (byte) (total >> 16), 0});
        }

        /**
         * A tape-measure packet: state byte, then live, length, width and height, each 2 bytes, lowest first.
         */
        void sendTape(int state, int live, int length, int width, int height) {
            // Each value keeps only its low 16 bits. For example, sendTape(0, 300, 120, 80, 45)
            // sends AA 0B 00 2C 01 78 00 50 00 2D 00, the same 11 bytes as a scale packet.
            send(new byte[]{(byte) 0xAA, 0x0B, (byte) state, (byte) live, (byte) (live >> 8), (byte) length, (byte) (length >> 8),
                    (byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8)});
        }

        void send(byte[] value) {
            // The stub's callback reads the bytes from characteristic.getValue(), not from the
            // value argument, so they must be set on the characteristic before the callback runs.
            characteristic.setValue(value);
            // This calls the app's GATT callback directly, as a notification arriving from the
            // scale; the stub hands the bytes to packetReceived with hex such as "AA 0B 01 D2 04
            // 00 00 2E 16 00 00".
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
            idle();
        }
    }
}
