/*
 * Shared steps for the browse tests. api POSTs forms straight to the StandIn server, and user,
 * publish and loggedIn build on it to create accounts, posts and a stored login without going
 * through screens. findContaining, rowOf, rowWith and assertShows walk view trees by visible text,
 * while home and logIn drive the app's own screens. offline swaps the app's Volley queue for one
 * that fails every request, for as long as a Runnable runs.
 */
package com.gartedor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHttpRequest;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps that the browse tests share: reaching screens, reading them, and setting up the stand-in's data as the app would. */
final class BrowseSteps {

    /** The password of every user these tests make. */
    static final String PSW = "abc123";

    private BrowseSteps() {
    }

    /** POSTs a form to an action of the stand-in's API; the answer's body. */
    static String api(String action, String... kv) {
        // Any failure, from the network or from encoding, is rethrown as AssertionError, so
        // callers need no throws clause and the test fails at this step.
        try {
            StringBuilder form = new StringBuilder();
            // The varargs are read as name, value pairs; values are URL-encoded and names are not.
            // For ("a", "1", "b", "x y") the body is a=1&b=x+y. An odd count throws
            // ArrayIndexOutOfBoundsException, which also surfaces as AssertionError.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // StandIn.ensure() returns the base URL; every action sits under
            // /TCMC/index.php/home/.
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.ensure() + "/TCMC/index.php/home/" + action).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status of 400 or above makes getInputStream throw an IOException,
            // which then becomes an AssertionError as well.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with every request of the app failing, as with the phone's network down. */
    static void offline(Runnable steps) throws Exception {
        // requestQueue is a private static field, hence get(null) and set(null, …). The old queue
        // is kept so it can be put back afterwards.
        Field queue = VolleyHttpRequest.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Object online = queue.get(null);
        // The Network handed to this queue throws NoConnectionError for every request, so each app
        // request ends in its error path, as with no network.
        RequestQueue down = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // Without start() the queue has no dispatcher threads, and requests would never complete,
        // not even with an error.
        down.start();
        queue.set(null, down);
        try {
            steps.run();
        } finally {
            // The finally block puts the app's own queue back even if the steps fail, so later
            // steps are online again; it then stops the failing queue's threads.
            queue.set(null, online);
            down.stop();
        }
    }

    static void assertShows(View root, String... texts) {
        List<String> shown = Ui.texts(root);
        // The failure message lists what this view shows and also the texts of Ui.top(), to help
        // find where the expected texts went.
        assertTrue("shows " + shown + " on " + Ui.texts(Ui.top()), shown.containsAll(List.of(texts)));
    }

    /** The visible text view whose text contains this text. */
    static View findContaining(View root, String text) {
        // INVISIBLE and GONE views are skipped together with all their children, so only text a
        // person could see is matched.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText and Button are TextView subclasses, so their text matches too. The search is
        // depth-first, and the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The launcher with consent already given; returns the home screen it opens. */
    static Activity home() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The consent flag is committed before the launch, so it is already stored when the splash
        // starts.
        app.getSharedPreferences("isYinshiDialog", Context.MODE_PRIVATE).edit().putBoolean("isYinshiDialog", true).commit();
        Activity splash = Ui.onScreen(Ui.start(launch));
        Ui.until(splash::isFinishing);
        Activity main = Ui.onScreen(Ui.next(splash));
        // As a person, waits for the first list's 加载中... box to close before tapping.
        Ui.until(() -> Ui.dialog() == null);
        return main;
    }

    /** Logs in on the login screen the app opened, as a person would. */
    static void logIn(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_sousuo_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pws)).setText(PSW);
        // After the tap, the method waits for the login screen to finish and then for the ShuLian
        // row of the phone, the same end point loggedIn waits for.
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
        Ui.until(() -> Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone) != null);
    }

    /** Stores the login state as the app does after a login, with the user's counters. */
    static void loggedIn(JSONObject user) {
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The token is passed separately because user() copies it into the user object from
            // the top level of the login answer.
            UserInfo info = WEBUtil.getInstance().JsonToUserInfo(user, user.getString("user_token"));
            Model.getInstance().getUserAccountDao().addAccount(info);
            String phone = user.getString("user_phone");
            // The stored hash is getMd5(phone, PSW), the same value user() registered with, so the
            // saved login matches the server.
            ToolsUtils.getInstance().baoCunDengluZhuangtai(app, true, phone, ToolsUtils.getMd5(phone, PSW));
            // getShulianDataIofo is called directly, and the wait below holds until its ShuLian
            // row exists, so callers see the counters stored.
            WEBUtil.getInstance().getShulianDataIofo(info);
            Ui.until(() -> Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone) != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes a post as the app sends it (Mucaixx/fabu or fabu_jinque); returns its id. */
    static String publish(JSONObject user, String action, String... fields) throws Exception {
        // user_id, user_token and mucaixx_faburen come first, taken from the user object; the
        // caller's fields follow as further name, value pairs.
        List<String> all = new ArrayList<>(List.of("user_id", user.getString("user_id"),
                "user_token", user.getString("user_token"), "mucaixx_faburen", user.getString("user_phone")));
        all.addAll(List.of(fields));
        JSONObject answer = new JSONObject(api("Mucaixx/" + action, all.toArray(new String[0])));
        // Any code other than 200 fails the test here, before mucaixx_id is read.
        assertEquals(200, answer.getInt("code"));
        return answer.getString("mucaixx_id");
    }

    static View rowOf(View view) {
        // Climbs parents until the next parent is the RecyclerView, so the result is the whole
        // row. At the top of the tree the parent is no longer a View, and the result is null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The list row (a RecyclerView child) showing this text, or null. */
    static View rowWith(Activity activity, String text) {
        return rowWith(activity.getWindow().getDecorView(), text);
    }

    static View rowWith(View root, String text) {
        View view = findContaining(root, text);
        // Null when no visible view holds the text, or when the text sits outside any
        // RecyclerView.
        return view == null ? null : rowOf(view);
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown yet.
        return text == null ? null : text.toString();
    }

    /** Registers (once) and logs in a user at the stand-in; the user object with its user_token. */
    static JSONObject user(String phone) {
        try {
            String hash = ToolsUtils.getMd5(phone, PSW);
            // The registration answer is ignored, so calling user twice with the same phone still
            // ends in a login.
            api("user/shuce", "user_phone", phone, "user_psw", hash, "user_qudao", "mi");
            JSONObject login = new JSONObject(api("user/login", "user_phone", phone, "user_psw", hash));
            JSONObject user = login.getJSONArray("data").getJSONObject(0);
            // The token is at the top level of the login answer, outside data. It is copied into
            // the user object so that publish and loggedIn read everything from one object.
            user.put("user_token", login.getString("user_token"));
            return user;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
