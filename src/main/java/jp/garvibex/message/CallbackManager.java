/*
 * Routes local broadcasts to a listener. It registers one receiver per packet action with
 * LocalBroadcastManager and keeps them in a map keyed by action string so they can be unregistered
 * later. On receipt it parses the intent's "data" extra as JSON and passes it, with the PacketType
 * for its "action" extra, to the listener.
 */
package jp.garvibex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {

    public interface Listener {
        void onMessage(PacketType action, JSONObject data);
    }

    private static final String TAG = CallbackManager.class.getSimpleName();

    private Map<String, CallbackReceiver> _receivers;
    private Context _context;
    /**
     * One listener is shared by every receiver; each register call overwrites it, so the last
     * listener registered gets all actions.
     */
    private Listener _listener;

    public CallbackManager(Context context) {

        _context = context;
        _receivers = new HashMap<>();
    }

    public void register(PacketType packetType, Listener listener) {
        IntentFilter filter;
        Log.d(TAG, "register2: ");
        Log.d(TAG, "register: " + packetType.getAction());
        filter = new IntentFilter(packetType.getAction());
        // Registering the same action again unregisters the old receiver before its map entry is
        // replaced.
        unregister(packetType.getAction());
        _receivers.put(packetType.getAction(), new CallbackReceiver());
        _listener = listener;
        LocalBroadcastManager.getInstance(_context).registerReceiver(_receivers.get(packetType.getAction()), filter);
    }

    public void register(Listener listener) {
        // Registers for every PacketType returned by getAllType, all with the same listener.
        Map<String, PacketType> map = PacketType.getAllType();
        if (map.size() > 0) {
            for (PacketType packetType : map.values()) {
                register(packetType, listener);
            }
        }
    }

    private void unregister(String action) {
        if (_receivers.containsKey(action)) {
            Log.d(TAG, "unregister: " + action);
            LocalBroadcastManager.getInstance(_context).unregisterReceiver(_receivers.get(action));
        }
    }

    public void unregister(PacketType packetType) {
        unregister(packetType.getAction());
    }

    /**
     * Unregisters every receiver in the map from LocalBroadcastManager; the map itself keeps its
     * entries.
     */
    public void unregister() {
        if (_receivers != null && !_receivers.isEmpty()) {
            Iterator it = _receivers.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                unregister(key);
            }
        }
    }

    public class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onReceive: ");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // The action and JSON come from the "action" and "data" extras, not from the
                // intent's own action. Malformed JSON is printed and leaves data null.
                String action = bundle.getString("action");
                String data_json = bundle.getString("data");
                JSONObject data = null;

                try {
                    if (data_json != null) {
                        data = new JSONObject(data_json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PacketType packetType = PacketType.fromAction(action);
                if (!TextUtils.isEmpty(action)) {
                    // Nothing is delivered when the action extra is empty, or when data is null
                    // because the extra was missing or failed to parse; the latter is logged as an
                    // error.
                    if (_listener != null && data != null) {
                        _listener.onMessage(packetType, data);
                    } else {
                        Log.e(TAG, "onReceive: data null");
                    }
                }
            }
        }
    }
}
