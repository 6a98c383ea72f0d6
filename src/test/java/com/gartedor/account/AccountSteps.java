/*
 * Shared helpers for the account tests. Some talk to StandIn over HTTP, to register, log in or
 * read sent codes. Others read or fill fields of a running activity. logInAsTheAppDoes writes the
 * same account row and login state that a real login leaves, so a test can start already logged
 * in.
 */
package com.gartedor.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps that the account tests share: reaching screens, reading them, and setting up the stand-in's data as the app would. */
final class AccountSteps {

    private AccountSteps() {
    }

    static String[] codes(String phone) {
        // Strips brackets, quotes and whitespace from the JSON array. For example, ["1234",
        // "5678"] becomes 1234,5678 and then two codes, while [] becomes an empty string and an
        // empty array, because splitting "" would give one empty code.
        String body = StandIn.get("/sms/codes?phone=" + phone).replaceAll("[\\[\\]\"\\s]", "");
        return body.isEmpty() ? new String[0] : body.split(",");
    }

    /** Logs in over HTTP and stores the account row and the login state as LoginActivity does. */
    static void logInAsTheAppDoes(String phone, String password) {
        try {
            String hash = ToolsUtils.getMd5(phone, password);
            JSONObject answer = new JSONObject(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + hash));
            // The first row of data together with the returned user_token forms the stored
            // account, and a reply without them fails the step.
            UserInfo user = WEBUtil.getInstance().JsonToUserInfo(answer.getJSONArray("data").getJSONObject(0),
                    answer.getString("user_token"));
            Model.getInstance().getUserAccountDao().addAccount(user);
            ToolsUtils.getInstance().baoCunDengluZhuangtai(RuntimeEnvironment.getApplication(), true, phone, hash);
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, so the calling test fails instead of
            // going on logged out.
            throw new AssertionError(e);
        }
    }

    static void register(String phone, String password) {
        // Registers with the same phone-and-password hash the app sends. Use it before log-in
        // steps that expect the account to exist.
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, password) + "&user_qudao=mi");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
