/*
 * The picker's texts are chosen from the static selectedLanguage. Bonded devices are listed first,
 * then devices found by a discovery that starts right away, each added only once to the list
 * backing the adapter. A tap marks one row, and Select returns that row's device. The discovery
 * receiver is registered in onCreate and removed in onDestroy, which also cancels discovery.
 * isOpen is static, so it is shared by every instance.
 */
package com.quavolia.bluetoothutillib.dialogs;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolia.bluetoothutillib.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * Device picker shown as a dialog: paired devices and the ones discovery finds. Select returns the
 * marked device to the caller; back cancels.
 */
public class DeviceDialog extends Activity {

	/**
	 * Result extra holding the device address as a string; the parcelable BluetoothDevice is also
	 * returned under DEVICE_DIALOG_DEVICE_EXTRA.
	 */
	public static final String DEVICE_DIALOG_DEVICE_ADDRESS_EXTRA = "deviceDialogDeviceAddressExtra";
	public static final String DEVICE_DIALOG_DEVICE_EXTRA = "deviceDialogDeviceExtra";

	/**
	 * True while the picker is on screen.
	 */
	public static boolean isOpen;
	/**
	 * Language name (one of the lang_* strings) that picks the texts; English when null or
	 * unknown.
	 */
	public static String selectedLanguage;

	/**
	 * Backs the adapter directly, so a list position is also an index into this list, which
	 * onSelectClicked relies on.
	 */
	private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<BluetoothDevice> devicesAdapter;
	private ListView devicesList;

	private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// ACTION_FOUND can report the same device more than once; addDevice drops repeats.
				addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				showSearching(true);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				showSearching(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_devices_dialog);
		// Must follow setContentView, since setTexts looks up views of that layout.
		setTexts();

		devicesList = (ListView) findViewById(R.id.devices_list);
		devicesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		devicesAdapter = new ArrayAdapter<BluetoothDevice>(this, R.layout.quavolia_bluetooth_list_item_layout, devices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.quavolia_bluetooth_list_item_layout, parent, false);
				}
				// A device without a name shows an empty name line above its address.
				BluetoothDevice device = getItem(position);
				((TextView) convertView.findViewById(R.id.bluetooth_device_name)).setText(device.getName());
				((TextView) convertView.findViewById(R.id.bluetooth_device_address)).setText(device.getAddress());
				return convertView;
			}
		};
		devicesList.setAdapter(devicesAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The mark set here is what onSelectClicked reads back through
				// getCheckedItemPosition.
				devicesList.setItemChecked(position, true);
			}
		});

		findViewById(R.id.select_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectClicked();
			}
		});
		// Tapping the "no device found" part starts a new search.
		findViewById(R.id.no_device_found_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearching();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before discovery starts so that the DISCOVERY_STARTED broadcast is not
		// missed.
		registerReceiver(discoveryReceiver, filter);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
		// Bonded devices go in before any discovery result, so they head the list.
		if (bondedDevices != null) {
			for (BluetoothDevice device : bondedDevices) {
				addDevice(device);
			}
		}
		startSearching();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isOpen follows visibility, set in onStart and cleared in onStop, not creation and
		// destruction.
		isOpen = true;
	}

	@Override
	protected void onStop() {
		isOpen = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; cancelDiscovery stops the scan this dialog started
		// so it does not keep running after the dialog closes.
		unregisterReceiver(discoveryReceiver);
		bluetoothAdapter.cancelDiscovery();
		super.onDestroy();
	}

	private void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality compares addresses, so a bonded device that discovery finds
		// again is not added a second time.
		if (device != null && !devices.contains(device)) {
			devices.add(device);
			devicesAdapter.notifyDataSetChanged();
		}
	}

	private void startSearching() {
		// The empty state is hidden at once; showSearching shows it again only if discovery ends
		// with no device.
		findViewById(R.id.no_device_found_layout).setVisibility(View.GONE);
		showSearching(true);
		bluetoothAdapter.startDiscovery();
	}

	/**
	 * The progress bar shows while discovery runs; when it ends with no device, the "no device
	 * found" part shows instead.
	 */
	private void showSearching(boolean searching) {
		findViewById(R.id.progress_bar).setVisibility(searching ? View.VISIBLE : View.GONE);
		// Example: discovery finishes with 0 devices, so the "no device found" part shows and the
		// list hides; with 2 devices the list stays visible.
		boolean nothingFound = !searching && devices.isEmpty();
		findViewById(R.id.no_device_found_layout).setVisibility(nothingFound ? View.VISIBLE : View.GONE);
		devicesList.setVisibility(nothingFound ? View.GONE : View.VISIBLE);
	}

	/**
	 * With no device marked the dialog stays open.
	 */
	private void onSelectClicked() {
		// INVALID_POSITION when no row was tapped since the dialog opened.
		int position = devicesList.getCheckedItemPosition();
		if (position == ListView.INVALID_POSITION) {
			return;
		}
		BluetoothDevice device = devices.get(position);
		Intent result = new Intent();
		result.putExtra(DEVICE_DIALOG_DEVICE_ADDRESS_EXTRA, device.getAddress());
		result.putExtra(DEVICE_DIALOG_DEVICE_EXTRA, device);
		setResult(RESULT_OK, result);
		// The caller reads RESULT_OK together with the two extras; the back key leaves the result
		// as RESULT_CANCELED.
		finish();
	}

	/**
	 * Per language: its name, then its header, "no device found" and refresh texts.
	 */
	private static final int[][] LANGUAGE_TEXTS = {
			{R.string.lang_english, R.string.en_select_device, R.string.en_no_device_found, R.string.en_refresh_msg},
			{R.string.lang_german, R.string.de_select_device, R.string.de_no_device_found, R.string.de_refresh_msg},
			{R.string.lang_french, R.string.fr_select_device, R.string.fr_no_device_found, R.string.fr_refresh_msg},
			{R.string.lang_italian, R.string.it_select_device, R.string.it_no_device_found, R.string.it_refresh_msg},
			{R.string.lang_japanese, R.string.ja_select_device, R.string.ja_no_device_found, R.string.ja_refresh_msg},
			{R.string.lang_portuguese, R.string.pt_select_device, R.string.pt_no_device_found, R.string.pt_refresh_msg},
			{R.string.lang_spanish, R.string.es_select_device, R.string.es_no_device_found, R.string.es_refresh_msg},
			{R.string.lang_simplified_chinese, R.string.zh_cn_select_device, R.string.zh_cn_no_device_found,
					R.string.zh_cn_refresh_msg},
			{R.string.lang_traditional_chinese, R.string.zh_tw_select_device, R.string.zh_tw_no_device_found,
					R.string.zh_tw_refresh_msg}};

	/**
	 * Compares the resolved string of each row's name with selectedLanguage and keeps the last row
	 * that matches. Example: selectedLanguage equal to the text of lang_german gives row 1, so the
	 * header and messages come from the de_ strings.
	 */
	private void setTexts() {
		// Row 0, English, is used when nothing matches, including when selectedLanguage is null,
		// since equals(null) is false.
		int[] texts = LANGUAGE_TEXTS[0];
		for (int[] language : LANGUAGE_TEXTS) {
			if (getString(language[0]).equals(selectedLanguage)) {
				texts = language;
			}
		}
		((TextView) findViewById(R.id.dialog_header_textview)).setText(texts[1]);
		((TextView) findViewById(R.id.no_device_found_text_view)).setText(texts[2]);
		((TextView) findViewById(R.id.refresh_msg_text_view)).setText(texts[3]);
	}
}
