/*
 * Shares one Volley RequestQueue across the app. getInstance and obtainInstance both create the
 * instance on the first call and return that same instance afterwards. addToRequestQueue sends
 * requests through the lazily built queue.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    public RequestQueue requestQueue;
    public static VolleySingleton instance;

    public static Context appContext;

    /**
     * The context is stored in the static field first because getRequestQueue reads it to build
     * the queue.
     */
    public VolleySingleton(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public static synchronized VolleySingleton obtainInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context of whichever context created the instance; later
            // getInstance calls ignore the context they pass.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
