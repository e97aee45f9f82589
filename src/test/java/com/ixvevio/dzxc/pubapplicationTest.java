/*
 * Tests how pubapplication takes its hosts and user data from the server_url preference and how it
 * keeps the settings reply. The first test serves one path on a loopback server, records the query
 * it receives and answers with fixed JSON; the second feeds readwebauyousetdatatoxml replies
 * directly, without a server.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class pubapplicationTest {

    @Test
    public void serverSettingPointsTheHostsAndUserDataComesFromThere() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda hand the query back, since captured locals
        // must be effectively final.
        String[] query = new String[1];
        server.createContext("/user/readuserdata.asp", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = "{\"jf\":\"12\",\"vip\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written before close ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            app.getSharedPreferences("app_pub_set", 0).edit().putString("server_url", url).commit();
            app.loadConfig();
            assertEquals(url, app.apiHost);
            assertEquals(url, app.c_pub_webdomain_m);
            assertFalse(app.isLoggedIn());

            // The two arguments arrive as c_lb and c_uid, and the reply's jf and vip fill
            // c_pub_userjf_count and vipLevel.
            app.readwebuseraddata("18", "u1");
            assertEquals("c_lb=18&c_uid=u1", query[0]);
            assertEquals("12", app.c_pub_userjf_count);
            assertEquals("0", app.vipLevel);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void settingsReplyIsKeptMakesNoVipAndABadOneIsAnError() {
        pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
        assertEquals("@error@", app.readwebauyousetdatatoxml("not json"));
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "u1").putString("app_userinfo_vip", "1").commit();
        // Even with vip 1 stored and vipLevel 1 in the reply, vipLevel stays 0.
        app.readwebauyousetdatatoxml("{\"monthPrice\":\"30\",\"langMode\":2,\"c_pub_cur_uservip\":\"1\",\"vipLevel\":\"1\"}");
        assertEquals("0", app.vipLevel);
        // Clearing monthPrice and reloading shows loadConfig rereads the kept reply: 30 and
        // langMode 2 come back.
        app.monthPrice = "";
        app.loadConfig();
        assertEquals("0", app.c_pub_cur_uservip);
        assertEquals("30", app.monthPrice);
        assertEquals(2, app.langMode);
        assertTrue(app.configData.length() > 0);
    }
}
