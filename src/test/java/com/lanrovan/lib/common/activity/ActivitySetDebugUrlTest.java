/*
 * Checks that a host typed on the debug URL screen overrides the default given to the SDK, and
 * that network requests then use it. A local server answers /ping. The screen's first row gets the
 * server's address, and pressing enter saves it and finishes the screen. A second SDK init with
 * the same defaults must then return the saved host, which a Retrofit client reaches.
 */
package com.lanrovan.lib.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrovan.lib.common.R;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.http.RetrofitBuilder;
import com.lanrovan.wjz.http.data.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetDebugUrlTest {

    interface Api {
        @GET("/ping")
        Call<BaseResponse<Object>> ping();
    }

    @Test
    public void theHostSavedOnTheScreenIsTheOneRequestsUse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] answer = "{\"status\":\"pong\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The .invalid domain never resolves, so the ping can only succeed if the saved host
            // replaces this default.
            Map<String, String> defaults = Collections.singletonMap("api", "https://api.invalid/");
            new SDKManager.Builder(app, null, null).setDebugUrl(defaults).init();

            ActivitySetDebugUrl activity = Robolectric.setupActivity(ActivitySetDebugUrl.class);
            // The first child of the content layout is the row for the only key, api, and the
            // row's second child is its editable value.
            LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.content)).getChildAt(0);
            String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ((EditText) row.getChildAt(1)).setText(host);
            activity.findViewById(R.id.enter).performClick();
            assertTrue(activity.isFinishing());

            // Next start: the host's default is overruled by what was saved.
            new SDKManager.Builder(app, null, null).setDebugUrl(defaults).init();
            String api = SDKManager.getInstance().getDebugUrl().get("api");
            assertEquals(host, api);
            // The absolute path /ping resolves against the saved host's root, which is where the
            // local server answers with status pong.
            Api client = new RetrofitBuilder(api).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
            assertEquals("pong", client.ping().execute().body().getStatus());
        } finally {
            server.stop(0);
        }
    }
}
