/*
 * Delivers broadcasts within the process. Receivers are registered with an IntentFilter into one
 * process-wide instance, and sendBroadcast posts onReceive on the main looper for every receiver
 * whose filter matches the intent's action. The map is guarded by the instance lock. Sending
 * copies it first, so delivery runs outside the lock, and a receiver registered during a send is
 * first reached by the next send.
 */
package joke.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 进程内广播：插件 sendBroadcast，宿主注册的 receiver 在主线程收到
 */
public class BroadcastHelper {
    private static volatile BroadcastHelper instance;

    private final Context appContext;
    /** 弱引用持有：监听器不再被引用时，它的 receiver 随之释放，不再收到广播 */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new WeakHashMap<>();

    private BroadcastHelper(Context context) {
        Context app = context.getApplicationContext();
        // getApplicationContext can return null for some contexts, and the given context is then
        // kept instead.
        appContext = app != null ? app : context;
    }

    public static BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastHelper.class) {
                if (instance == null) {
                    instance = new BroadcastHelper(context);
                }
            }
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver again replaces its filter instead of adding a second
        // entry.
        receivers.put(receiver, filter);
    }

    public void sendBroadcast(final Intent intent) {
        List<Map.Entry<BroadcastReceiver, IntentFilter>> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers.entrySet());
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (Map.Entry<BroadcastReceiver, IntentFilter> target : targets) {
            // Only the action is compared; categories and data in the filter play no part.
            if (target.getValue().matchAction(intent.getAction())) {
                final BroadcastReceiver receiver = target.getKey();
                mainHandler.post(() -> receiver.onReceive(appContext, intent));
            }
        }
    }
}
