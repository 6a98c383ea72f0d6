package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's SMS gateway for running and testing. Nothing is texted; each code is
 * recorded so that a user or a test can read it back.
 * <ul>
 * <li>{@code GET /sms/send?phone=..&code=..&type=..} (type 1 register, 2 reset password) and
 * {@code GET /sms/send?phone=..&type=3} (a notification, no code): answers {"Code":"OK"}.</li>
 * <li>{@code GET /sms/codes?phone=..}: the codes sent to that phone, a JSON list, newest last.</li>
 * </ul>
 */
class SmsGateway {

    private final Map<String, List<String>> codesByPhone = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(exchange);
        String phone = p.get("phone");
        if (path.equals("/sms/send")) {
            if (phone == null || phone.isEmpty()) {
                StandInServer.sendJson(exchange, 200, "{\"Code\":\"isv.MOBILE_NUMBER_ILLEGAL\"}");
                return;
            }
            String code = p.get("code");
            if (code != null && !code.isEmpty()) {
                synchronized (this) {
                    codesByPhone.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
                }
            }
            StandInServer.sendJson(exchange, 200, "{\"Code\":\"OK\"}");
        } else if (path.equals("/sms/codes")) {
            List<String> codes;
            synchronized (this) {
                codes = new ArrayList<>(codesByPhone.getOrDefault(phone, new ArrayList<>()));
            }
            StandInServer.sendJson(exchange, 200, gson.toJson(codes));
        } else {
            StandInServer.sendJson(exchange, 404, "{\"Code\":\"NotFound\"}");
        }
    }
}
