/*
 * Shared steps for the me tests, all talking to StandIn at the base address StandIn.ensure()
 * returns. api is the core: register, storeLogin and both publish overloads build on it to create
 * users and posts through plain HTTP forms. storeLogin also writes the local login state and waits
 * for the counters' row. The view helpers tapLabel, text and backAtTheTop act on whatever screen
 * is shown, so callers put the right activity on screen first.
 */
package com.gartedor.me;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps that the me tests share: reaching screens, reading them, and setting up the stand-in's data as the app would. */
final class MeSteps {

    /** The password of every user these tests make. */
    static final String PSW = "abc123";

    private MeSteps() {
    }

    /** POSTs a form to an action of the stand-in's API as the app does and returns its JSON answer. */
    static JSONObject api(String action, String... pairs) throws Exception {
        // Pairs alternate name and value, and only values are URL-encoded, so names must already
        // be form-safe. For example, ("a", "x y", "b", "1") gives a=x+y&b=1. An odd count fails
        // with ArrayIndexOutOfBoundsException on the missing value.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // Actions are paths under /TCMC/index.php/home/, such as user/login or Mucaixx/fabu.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.ensure() + "/TCMC/index.php/home/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For an error status, HttpURLConnection throws IOException here, so a failed action ends
        // the test instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Logs in on the login screen as the user would and waits until it has gone on. */
    static void logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_sousuo_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pws)).setText(PSW);
        // Both fields are filled before the click, so the login request carries the phone and PSW
        // together.
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
    }

    static int publish(JSONObject user, String title) throws Exception {
        // The default pictures field names three keys, a1 to a3, the same value MeDashboardTest's
        // own publish sends.
        return publish(user, title, "{\"1\":\"a1\",\"2\":\"a2\",\"3\":\"a3\"}");
    }

    static int publish(JSONObject user, String title, String pictures) throws Exception {
        JSONObject answer = api("Mucaixx/fabu", "user_id", user.getString("user_id"),
                "user_token", user.getString("user_token"), "mucaxxi_biaoti", title, "mucaixx_nairon", title + "，量大从优",
                "mucaixx_img", pictures, "mucaixx_yan_ji", "锯材", "mucaixx_chang", "4",
                "mucaixx_kuan", "100", "mucaixx_hou", "50", "mucaixx_jiage", "1500");
        // getInt throws JSONException if the answer has no mucaixx_id, so a refused post fails
        // here.
        return answer.getInt("mucaixx_id");
    }

    /** The status the OSS stand-in answers to a request for an object of the bucket (PUT stores a small picture). */
    static int oss(String method, String key) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.ensure() + "/mucai/" + key).openConnection();
            c.setRequestMethod(method);
            // Only PUT sends a body, an 8 by 8 JPEG written by ImageIO. Other methods just return
            // the status for the key.
            if (method.equals("PUT")) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
                }
            }
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            // Wrapping IOException in AssertionError lets callers use oss without declaring
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** Registers a user at the stand-in and logs in there; returns the login answer's user plus user_token. */
    static JSONObject register(String phone) throws Exception {
        // The password is sent as getMd5(phone, PSW) for both register and login, so the two
        // always agree. The registration answer is ignored; the login that follows is what must
        // succeed.
        api("user/shuce", "user_phone", phone, "user_psw", ToolsUtils.getMd5(phone, PSW), "user_qudao", "mi");
        JSONObject login = api("user/login", "user_phone", phone, "user_psw", ToolsUtils.getMd5(phone, PSW));
        JSONObject user = login.getJSONArray("data").getJSONObject(0);
        // Copying user_token into the user object lets publish and the other calls read user_id
        // and user_token from one object.
        user.put("user_token", login.getString("user_token"));
        return user;
    }

    /** Stores the login state as the login screen does: the account row, the logged-in flag, the counters' row. */
    static JSONObject storeLogin(String phone) throws Exception {
        JSONObject login = api("user/login", "user_phone", phone, "user_psw", ToolsUtils.getMd5(phone, PSW));
        JSONObject user = login.getJSONArray("data").getJSONObject(0);
        com.gartedor.model.bean.UserInfo account = WEBUtil.getInstance().JsonToUserInfo(user, login.getString("user_token"));
        // The account row is stored before the logged-in flag and the counters' request, which is
        // made for that same account object.
        Model.getInstance().getUserAccountDao().addAccount(account);
        ToolsUtils.getInstance().baoCunDengluZhuangtai(RuntimeEnvironment.getApplication(), true, phone,
                ToolsUtils.getMd5(phone, PSW));
        WEBUtil.getInstance().getShulianDataIofo(account);
        // The counters' request finishes on its own. Waiting for the row to appear keeps callers
        // from opening the dashboard before it exists.
        Ui.until(() -> Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone) != null);
        user.put("user_token", login.getString("user_token"));
        return user;
    }

    /** Taps the row or shortcut a label names: the clickable view holding it, or the icon under it. */
    static void tapLabel(String label) {
        View view = Ui.find(Ui.top(), label);
        assertNotNull("no " + label + " on screen", view);
        // Walks up from the label. At each level its own click listener wins, then the first
        // clickable sibling, so a clickable icon beside a deeper view is tapped before any
        // clickable ancestor higher up. For example, a TextView label beside a clickable ImageView
        // taps the ImageView. The walk stops at the root, whose parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                // Idling the main looper runs what the click posted, such as starting the next
                // activity, before the caller checks for it.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
            if (v.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) != v && parent.getChildAt(i).hasOnClickListeners()) {
                        parent.getChildAt(i).performClick();
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError(label + " is not clickable");
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls the list down, as a person does, until all its rows came in, and back up; returns the list. */
    static RecyclerView backAtTheTop(Activity list, int rows) {
        // recycler_view is a container whose first child is the RecyclerView itself.
        RecyclerView view = (RecyclerView) ((ViewGroup) list.findViewById(R.id.recycler_view)).getChildAt(0);
        Ui.until(() -> {
            // Each pass scrolls to the last item so the adapter can load its next page. The
            // condition holds once getAllData has exactly rows items.
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return ((RecyclerArrayAdapter<?>) view.getAdapter()).getAllData().size() == rows;
        });
        Ui.settle(200);
        // Scrolls up by half the view's height per step until the offset is 0, which puts position
        // 0 back in view.
        while (view.computeVerticalScrollOffset() > 0) {
            view.scrollBy(0, -view.getHeight() / 2);
            Ui.settle(100);
        }
        return view;
    }
}
