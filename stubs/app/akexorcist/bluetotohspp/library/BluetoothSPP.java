/*
 * Stand-in for the Bluetooth SPP library, which no registry reached here serves. Written from
 * SPPManager's use only: a serial-port (RFCOMM) link to one device on Android's Bluetooth API,
 * with its listeners called on the main thread. Incoming links are not accepted; the app only
 * connects out.
 */
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BluetoothSPP {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte[] CRLF = {0x0D, 0x0A};

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener dataReceivedListener;
    private BluetoothConnectionListener connectionListener;
    private BluetoothStateListener stateListener;
    private boolean serviceStarted;
    private int state = STATE_NONE;
    private volatile BluetoothSocket socket;

    public BluetoothSPP(Context context) {
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void setupService() {
        setState(STATE_NONE);
    }

    /**
     * isAndroid is ignored and nothing listens for incoming links, so connect always uses the
     * serial-port UUID. In the library, this call starts accepting connections, and the flag
     * chooses which UUID its sockets use.
     */
    public void startService(boolean isAndroid) {
        serviceStarted = true;
        if (state == STATE_NONE) {
            setState(STATE_LISTEN);
        }
    }

    /**
     * Closes any open link.
     */
    public void stopService() {
        serviceStarted = false;
        closeSocket();
        setState(STATE_NONE);
    }

    /**
     * Opens the link off the main thread; the outcome reaches the connection listener.
     */
    public void connect(final String address) {
        closeSocket();
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                BluetoothSocket newSocket;
                try {
                    newSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                    newSocket.connect();
                } catch (IOException e) {
                    onLinkEnded(null, false);
                    return;
                }
                socket = newSocket;
                onConnected(device.getName(), address);
                readUntilClosed(newSocket);
            }
        }).start();
    }

    private void readUntilClosed(BluetoothSocket openSocket) {
        byte[] buffer = new byte[1024];
        try {
            InputStream input = openSocket.getInputStream();
            int count;
            while ((count = input.read(buffer)) != -1) {
                final byte[] data = Arrays.copyOf(buffer, count);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataReceivedListener != null) {
                            dataReceivedListener.onDataReceived(data);
                        }
                    }
                });
            }
        } catch (IOException e) {
            // The link broke or was closed.
        }
        onLinkEnded(openSocket, true);
    }

    private void onConnected(final String name, final String address) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_CONNECTED);
                if (connectionListener != null) {
                    connectionListener.onDeviceConnected(name, address);
                }
            }
        });
    }

    /**
     * A failed attempt, or a link that was open and broke. A link replaced by a newer one reports
     * nothing.
     */
    private void onLinkEnded(final BluetoothSocket endedSocket, final boolean wasConnected) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (endedSocket != null && endedSocket != socket) {
                    return;
                }
                socket = null;
                setState(serviceStarted ? STATE_LISTEN : STATE_NONE);
                if (connectionListener != null) {
                    if (wasConnected) {
                        connectionListener.onDeviceDisconnected();
                    } else {
                        connectionListener.onDeviceConnectionFailed();
                    }
                }
            }
        });
    }

    /**
     * Writes the bytes to the open link, followed by CR LF only when crlf is true.
     */
    public void send(byte[] data, boolean crlf) {
        BluetoothSocket openSocket = socket;
        if (openSocket == null || state != STATE_CONNECTED) {
            return;
        }
        try {
            OutputStream output = openSocket.getOutputStream();
            output.write(data);
            if (crlf) {
                output.write(CRLF);
            }
            output.flush();
        } catch (IOException e) {
            // The reading thread sees the broken link and reports it.
        }
    }

    private void closeSocket() {
        BluetoothSocket openSocket = socket;
        socket = null;
        if (openSocket != null) {
            try {
                openSocket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (stateListener != null) {
                stateListener.onServiceStateChanged(newState);
            }
        }
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataReceivedListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }
}
