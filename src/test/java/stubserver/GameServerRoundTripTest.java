package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normerix.power.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The stand-in answers a request encrypted with the app's CryptoUtil, over http and https, by its host names. */
@RunWith(RobolectricTestRunner.class)
public class GameServerRoundTripTest {

    private static JsonObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c instanceof HttpsURLConnection) { // trusted as the app's SslHelper trusts: the default trust store
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) c).setSSLSocketFactory(ssl.getSocketFactory());
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String register(String deviceId, String key) throws Exception {
        String plain = "{\"deviceId\":\"" + deviceId + "\",\"name\":\"小明\",\"sign\":\"\"}";
        return "parameters=" + URLEncoder.encode(CryptoUtil.encrypt(plain, key), "UTF-8");
    }

    @Test
    public void encryptedRequestsRoundTrip() throws Exception {
        GameServer.start();
        String key = CryptoKeyUtil.getKey(AppConstants.cachedVersion);

        JsonObject reply = call("http://www.service.example:18080/ztcg/user/register", register("device-1", key));
        assertEquals("10000", reply.get("msg").getAsString());
        JsonObject user = JsonParser.parseString(CryptoUtil.decrypt(reply.get("result").getAsString(), key))
                .getAsJsonObject().getAsJsonObject("userInfo");
        assertEquals("device-1", user.get("deviceId").getAsString());
        assertEquals("小明", user.get("name").getAsString());

        // parameters under another key do not decrypt: the request is refused
        reply = call("http://www.service.example:18080/ztcg/user/register", register("device-2", CryptoKeyUtil.getKey("other")));
        assertEquals("12001", reply.get("msg").getAsString());

        reply = call("https://study.appserver.example/xueba/pay/goodsInfo", null);
        assertTrue(CryptoUtil.decrypt(reply.get("result").getAsString(), key).startsWith("[{\"id\":1"));
    }
}
