/*
 * Robolectric tests of the Bluetooth printer flow: discovery through found-device broadcasts,
 * connecting by tapping a row, printing the home page's records, and losing the printer when
 * Bluetooth turns off. Shadow Bluetooth sockets record what the app writes, so a socket's
 * output-stream sink yields the printed bytes. Each test keeps the activity it starts in a field.
 */
package com.galmedex.electronic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.feasycom.controler.FscBleCentralApiImp;
import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.fragment.BluetoothPrinterListFragment;
import com.galmedex.electronic.fragment.HomeFragment;
import com.printf.manager.BluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import static com.galmedex.electronic.TestSupport.click;
import static com.galmedex.electronic.TestSupport.device;
import static com.galmedex.electronic.TestSupport.idle;
import static com.galmedex.electronic.TestSupport.page;
import static com.galmedex.electronic.TestSupport.startMain;
import static com.galmedex.electronic.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    /**
     * Used both as the found device's address and as the address expected to be current after
     * connecting.
     */
    private static final String PRINTER = "DC:0D:30:12:34:56";

    private MainActivity main;

    /**
     * Clicking the printer icon must open the printer list page and start classic discovery. The
     * page's recycler view is returned.
     */
    private RecyclerView openPrinterList() {
        click(main.findViewById(R.id.iv_printer_device_list));
        assertTrue(page(main) instanceof BluetoothPrinterListFragment);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        return main.findViewById(R.id.rv_recycler_view);
    }

    private static void found(String address, String name) {
        // Sends the broadcast that a discovery result produces, carrying a device with the given
        // address and name.
        TestSupport.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(address, name)));
    }

    /**
     * The printer, found and bonded already, answers on its serial-port socket; the tap on its row connects.
     */
    private BluetoothSocket tapPrinter(RecyclerView list) throws IOException {
        BluetoothDevice printer = device(PRINTER, "Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The socket is returned so that callers can read what the app writes through it.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The first row is the printer found just before; clicking it starts the connection.
        click(list.getChildAt(0));
        return socket;
    }

    private RecyclerView printerFound() {
        RecyclerView list = openPrinterList();
        found(PRINTER, "Printer");
        return list;
    }

    private void awaitHome() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, because the connection completes
        // asynchronously and its result then runs on the main looper.
        for (int i = 0; i < 500 && !(page(main) instanceof HomeFragment); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void printerListListsDc0d30DevicesOnceAndATapConnects() throws Exception {
        main = startMain();
        // Opens and closes the list once first, which the toast count checked later depends on.
        openPrinterList();
        main.popPage();
        idle();
        RecyclerView list = openPrinterList();
        // The same printer found twice plus a device with another address must give exactly one
        // row.
        found(PRINTER, "Printer");
        found(PRINTER, "Printer");
        found("00:11:22:33:44:55", "Phone");
        assertEquals(1, list.getAdapter().getItemCount());

        tapPrinter(list);
        awaitHome();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.connecting)));
        // The last toast joins the device name with the success text.
        assertEquals("Printer" + main.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        // The connecting toast and one success: the first visit's page no longer hears the result.
        assertEquals(2, ShadowToast.shownToastCount());
        // After connecting, the printer manager must hold the tapped address and home must show
        // the connected printer icon.
        assertEquals(PRINTER, BluetoothManager.getInstance(main).getCurrentDevice().getAddress());
        ImageView icon = main.findViewById(R.id.iv_printer_device_list);
        assertEquals(R.mipmap.ic_connect_devices_true, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedConnectionLeavesNoCurrentDevice() throws Exception {
        main = startMain();
        // The test expects the refusal set on this socket to reach the app's connect attempt,
        // which follows the tap.
        BluetoothSocket socket = device(PRINTER, "Printer").createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        tapPrinter(printerFound());
        // Waits about half a second for the failed attempt, then expects no current device and the
        // list page still open.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull(BluetoothManager.getInstance(main).getCurrentDevice());
        assertTrue(page(main) instanceof BluetoothPrinterListFragment);
    }

    @Test
    public void printSendsTheThreeRecordsToThePrinter() throws Exception {
        main = startMain();
        // Connects a scale and sends one platform reading with live value 100 and total 250, so
        // home has a record to print.
        FscBleCentralApiImp.getInstance(main).connect("C0:11:22:33:44:55");
        TestSupport.acceptConnection("C0:11:22:33:44:55").send(1, 100, 250);
        // The sink reads back every byte the app writes to the printer socket.
        InputStream printed = shadowOf(tapPrinter(printerFound())).getOutputStreamSink();
        awaitHome();

        // The bytes are read right after the click, so the write must happen during the click.
        click(main.findViewById(R.id.rl_print));
        byte[] bytes = new byte[printed.available()];
        assertEquals(bytes.length, printed.read(bytes));
        // Decoded as GBK, the charset PrintfManager encodes with.
        String receipt = new String(bytes, Charset.forName("GBK"));
        // The platform record shows the value with one decimal, the kg unit, two spaces and the
        // time shown on home. Hook and tape have no readings and print 0.0.
        assertTrue(receipt, receipt.contains("台秤/Platform scale\n100.0kg  " + text(main, R.id.platformScaleValueTime)));
        assertTrue(receipt, receipt.contains("钩秤/Hook scale\n0.0kg"));
        assertTrue(receipt, receipt.contains("卷尺/Tape measure\n0.0m3"));
    }

    @Test
    public void afterBluetoothOffPrintOpensThePrinterListAndWritesNothing() throws Exception {
        main = startMain();
        // Connects the printer first, then opens its list again so that the off broadcast reaches
        // a live list.
        InputStream printed = shadowOf(tapPrinter(printerFound())).getOutputStreamSink();
        awaitHome();
        RecyclerView list = printerFound();
        // Bluetooth turning off must empty the list and drop the current printer.
        TestSupport.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(BluetoothManager.getInstance(main).getCurrentDevice());

        main.popPage();
        idle();
        // With no printer, print must open the printer list instead, and the socket must receive
        // no bytes.
        click(main.findViewById(R.id.rl_print));
        assertTrue(page(main) instanceof BluetoothPrinterListFragment);
        assertEquals(0, printed.available());
    }
}
