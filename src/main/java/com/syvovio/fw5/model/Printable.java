/*
 * Sends a text file from the app's file cache to a paired Bluetooth device. The calls must come in
 * order. getDevicesList obtains the adapter and records the paired addresses. connect2Device opens
 * a socket to the address chosen by position. print reads the file and writes it to that socket
 * once per copy. print reports errors as toasts, while the other methods only print stack traces.
 */
package com.syvovio.fw5.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

@SuppressLint("SdCardPath")
public class Printable {

	int orientation;
	public int portrait = 0, landscape = 1;
	int paperType = 0;
	private Bitmap paperBitmap;
	private BluetoothAdapter btAdapter;
	private StringBuilder _data = null;
	protected BluetoothSocket _printerSocket = null;
	/**
	 * Addresses matching, by position, the names most recently returned by getDevicesList;
	 * connect2Device indexes into this list.
	 */
	private ArrayList<String> btDevicesList = new ArrayList<String>();
	private BluetoothDevice device;
	private Context context;
	int currentOrientation;

	public Printable(Context context) {
		this.context = context;
	}

	public void setPaperType(int A6_A5) {
		paperType = A6_A5;
	}

	public void setOrientation(int P_L) {
		orientation = P_L;
	}

	public Bitmap printPreview() {
		return paperBitmap;
	}

	/**
	 * Names and addresses are added in the same loop, so position i in the returned list and in
	 * btDevicesList refer to the same device. The address list is cleared first so stale entries
	 * never shift those positions. If there is no adapter, or any call throws, the result is an
	 * empty or partial list.
	 */
	public ArrayList<String> getDevicesList() {
		ArrayList<String> nameOfDevices = new ArrayList<String>();
		try {
			btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter != null) {
				if (!btAdapter.isEnabled()) {
					btAdapter.enable();
				}
				Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();
				btDevicesList.clear();
				for (BluetoothDevice d : bondedDevices) {
					nameOfDevices.add(d.getName());
					btDevicesList.add(d.getAddress());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nameOfDevices;
	}

	/**
	 * Closes any earlier socket first, so only one connection is open at a time. deviceIndex must
	 * be a position from the last getDevicesList result. On any failure the socket is closed and
	 * the field is set to null.
	 */
	public void connect2Device(int deviceIndex) {
		closeConn();
		try {
			device = btAdapter.getRemoteDevice(btDevicesList.get(deviceIndex));
			_printerSocket = device.createRfcommSocketToServiceRecord(UUID
					.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			// Discovery is cancelled before connecting because an ongoing scan slows a connection
			// attempt.
			btAdapter.cancelDiscovery();
			_printerSocket.connect();
		} catch (Exception e) {
			e.printStackTrace();
			closeConn();
			_printerSocket = null;
		}
	}

	/**
	 * A value of zero or less in cop prints one copy ("0" gives 1, "3" gives 3). A non-numeric
	 * value throws NumberFormatException, which the generic catch reports with a message.
	 */
	public void print(String _file, String cop) {
		try {
			BufferedReader br = null;
			int copies;
			if (Integer.valueOf(cop) > 0)
				copies = Integer.valueOf(cop);
			else
				copies = 1;
			
			File file=FileCache.getFile(context, _file);
			
			Log.e("filepath", file.getAbsolutePath());

			if (file.exists()) {
				// Each line is followed by "\r\n", whatever the file's own line endings were, so a
				// file with lines "A" and "B" is sent as "A\r\nB\r\n".
				_data = new StringBuilder();
				br = new BufferedReader(new FileReader(file));
				try {
					String _string;
					while ((_string = br.readLine()) != null) {
						_data.append(_string);
						_data.append("\r\n");
					}
				} finally {
					br.close();
				}
			} else {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			// The data is written only while the adapter is enabled. If it is disabled, nothing is
			// sent and no toast is shown.
			if (btAdapter.isEnabled()) {
				// The whole text is written once per copy, so copies = 3 sends the same buffer
				// three times in a row on one socket.
				for (int i = 1; i <= copies; i++) {
					DataOutputStream _out = new DataOutputStream(_printerSocket.getOutputStream());
					_out.writeBytes(_data.toString());
					_out.flush();
				}
				br.close();
			}
		} catch (FileNotFoundException e) {
			ApplicationUtils.showToast(context, "File for print not found!", Toast.LENGTH_LONG);
		} catch (Exception e) {
			// A lost connection has its own message; any other failure gets a general one.
			if (e.toString().contains("Transport endpoint is not connected")) {
				ApplicationUtils.showToast(context, "Remote Device Not Found!", Toast.LENGTH_LONG);
			} else {
				ApplicationUtils.showToast(context, "Printing failed!", Toast.LENGTH_LONG);
			}
		}
	}

	@SuppressLint("NewApi")
	public void closeConn() {
		try {
			if (_printerSocket != null)
				_printerSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
