/*
 * Drives WXEntryActivity.onResp with SendAuth answers and checks the login that follows.
 * serveOAuth() starts a local HTTPS proxy: it accepts the tunnel request, answers 200 and then
 * ends TLS itself, using a key made on the spot for WeChat's API host. The default socket factory
 * is switched to trust that key, so the app's https calls get fixed access-token and user-info
 * answers. reset() runs before and after every test: it clears the stored user and DBHelper's
 * static helper, points https back at the base server's port, restores the JDK socket factory and
 * closes any proxy socket. The login finishes later, so the checks go through waitFor.
 */
package com.tools.news.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.helper.DBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J16: WeChat's answer with a code logs the user in through WeChat's OAuth (https, answered by the test). */
public class WXEntryActivityTest extends AppTestBase {
    /**
     * Captured when the class loads, before any test replaces the default factory, so that reset()
     * can restore it.
     */
    private static final SSLSocketFactory JDK_TLS = HttpsURLConnection.getDefaultSSLSocketFactory();
    private ServerSocket server;

    @Before
    @After
    public void reset() throws Exception {
        // Clears DBHelper's static helper so that no instance from an earlier test carries over.
        DBHelper.helper = null;
        BaseApp.app.setUserInfo(null);
        System.setProperty("https.proxyPort", "" + SERVER.port()); // the base's proxy, host 127.0.0.1
        HttpsURLConnection.setDefaultSSLSocketFactory(JDK_TLS);
        // Closing the socket makes the proxy thread's accept throw, which ends that thread.
        if (server != null) {
            server.close();
        }
    }

    private static void answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code stands for a refused login and gets a nonzero errCode; any code gets 0.
        resp.errCode = code == null ? -2 : 0;
        resp.code = code;
        // The activity is created with an empty intent, and the answer is handed to onResp
        // directly.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().onResp(resp);
    }

    @Test
    public void codeGivesTheUserSavedAndShownOnMe() throws Exception {
        serveOAuth();
        // Code BAD gets the errcode body, and the app's toast shows its errmsg.
        answer("BAD");
        waitFor("errmsg", () -> "invalid code".equals(lastToast()));
        answer("C16");
        waitFor("user", () -> BaseApp.app.getUserInfo() != null);
        // The spaces around the field keep it from matching a longer unionid value in the logged
        // request line.
        assertTrue(SERVER.log().stream().anyMatch(l -> l.contains("UserInfo.php") && l.contains(" unionid=U16 ")));
        // The user is also stored in the database, not only in BaseApp.
        assertEquals("U16", DBHelper.getInstance().getUserInfo(context()).getWx_unionid());
        BaseActivity base = open(BaseActivity.class, new Intent());
        assertEquals("小微\n", texts(base.findViewById(R.id.textview_home_userName)));
    }

    @Test
    public void refusedOrUnreachableLoginToastsFailure() {
        // A refusal shows the failure toast at once, with no network call to wait for.
        answer(null);
        assertEquals("登录失败", lastToast());
        int shown = ShadowToast.shownToastCount();
        // Port 1 makes the token request fail to connect.
        System.setProperty("https.proxyPort", "1");
        answer("C16");
        // The condition expects exactly two more toasts after the earlier count, with 登录失败 as the
        // last one.
        waitFor("failure", () -> ShadowToast.shownToastCount() == shown + 2 && "登录失败".equals(lastToast()));
        assertNull(BaseApp.app.getUserInfo());
    }

    /** WeChat's OAuth: a proxy ending the tunnel's TLS with a key for its host that only this test trusts. */
    private void serveOAuth() throws Exception {
        // The empty temp file is deleted so that keytool creates a new keystore at that path;
        // keytool refuses an existing empty file.
        File file = File.createTempFile("wechat", ".p12");
        file.delete();
        char[] pass = "secret".toCharArray();
        // The subject alternative name matches the host, so the client's hostname check passes.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                "-dname", "CN=api.weixin.qq.com", "-ext", "san=dns:api.weixin.qq.com", "-keystore", file.getPath(),
                "-storepass", "secret").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(file), pass);
        file.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        // Trust comes from the same keystore, so the self-signed certificate is its own trust
        // anchor.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        kmf.init(keys, pass);
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Only HttpsURLConnections opened after this line use the new factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 asks for any free port.
        server = new ServerSocket(0);
        System.setProperty("https.proxyPort", "" + server.getLocalPort());
        new Thread(() -> {
            while (true) {
                // Connections are handled one at a time, and try-with-resources closes each plain
                // socket.
                try (Socket plain = server.accept()) {
                    // Reads the tunnel request that the proxy connection opens with.
                    head(plain.getInputStream());
                    // This reply opens the tunnel; the client starts TLS only after it arrives.
                    plain.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    // Layers server-side TLS over the already connected socket; closing the TLS
                    // socket also closes the plain one.
                    SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, 0, true);
                    s.setUseClientMode(false);
                    String get = head(s.getInputStream());
                    // A token request with code C16 gets token T16, openid O16 and unionid U16. A
                    // user-info request with T16 and O16 gets the nickname 小微. Anything else, such
                    // as code BAD, gets the errcode body. Single quotes become double quotes so
                    // the JSON needs no escaping here.
                    String body = (get.startsWith("GET /sns/oauth2/access_token?appid=") && get.contains("&code=C16&")
                            ? "{'access_token':'T16','expires_in':7200,'refresh_token':'R','openid':'O16','scope':'x','unionid':'U16'}"
                            : get.startsWith("GET /sns/userinfo?access_token=T16&openid=O16 ")
                            ? "{'openid':'O16','nickname':'小微','sex':1,'province':'','city':'','country':'',"
                            + "'headimgurl':'','privilege':[],'unionid':'U16'}"
                            : "{'errcode':40029,'errmsg':'invalid code'}").replace('\'', '"');
                    byte[] bytes = body.getBytes("UTF-8");
                    // Content-Length and Connection: close let the client read exactly one body
                    // and not reuse the connection.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + bytes.length
                            + "\r\n\r\n").getBytes());
                    s.getOutputStream().write(bytes);
                    s.close();
                } catch (Exception e) {
                    // Any failure, including accept on a closed socket, ends the thread.
                    return;
                }
            }
        }).start();
    }

    /** The request line; the rest of the head is skipped. */
    private static String head(InputStream in) throws Exception {
        // The reader's read-ahead can't swallow TLS bytes, because the client sends nothing after
        // the tunnel request until the 200 arrives, and the GET carries no body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = reader.readLine();
        // Skips the header lines up to the blank line that ends the head.
        while (!reader.readLine().isEmpty()) {
        }
        return line;
    }
}
