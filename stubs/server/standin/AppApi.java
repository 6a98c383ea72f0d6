package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the app's own API for running and testing:
 * {@code /TCMC/index.php/home/<Controller>/<action>}, GET query or form-encoded POST (UTF-8).
 * Only the actions the app calls are served, each answering in the shape its caller parses
 * (an int "code": 200 success, 500 nothing found / failed, and 201, 300, 400, 501 where a caller
 * tells them apart). Times go out as "yyyy-MM-dd HH:mm:ss"; a value never set goes out as JSON
 * null (which the app reads as the text "null"). Lists come in pages of {@link #PAGE_SIZE},
 * newest first; an empty page is code 500.
 */
class AppApi {

    static final int PAGE_SIZE = 10;

    /** Labels of the follow relation, indexed by {@link Store#relation}, as the profile page compares them. */
    private static final String[] RELATION_LABELS = {"关注TA", "已关注", "已互关", "回关"};

    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The Host header of the request being answered, for addresses on the stand-in itself. */
    private String host;

    AppApi(Store store) {
        this.store = store;
    }

    void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(StandInServer.API_PREFIX.length());
        while (route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        Map<String, String> p = StandInServer.params(exchange);
        Map<String, Object> answer;
        synchronized (store) {
            host = exchange.getRequestHeaders().getFirst("Host");
            answer = dispatch(route.toLowerCase(), p);
        }
        if (answer == null) {
            StandInServer.sendJson(exchange, 404, "{\"code\":404}");
        } else {
            StandInServer.sendJson(exchange, 200, gson.toJson(answer));
        }
    }

    private Map<String, Object> dispatch(String route, Map<String, String> p) {
        switch (route) {
            case "user/shuce": return register(p);
            case "user/login": return login(p);
            case "user/chongzhimima": return resetPassword(p);
            case "user/gengaimima": return changePassword(p);
            case "user/gengaiziliao": return editProfile(p);
            case "user/setphoto_oss": return setAvatar(p);
            case "user/getuserinfolist": return listUsers(p);
            case "mucaixx/fabu": return publish(p, "0");
            case "mucaixx/fabu_jinque": return publish(p, p.get("mucaixx_type"));
            case "mucaixx/getfabuinfo": return listPosts(p);
            case "mucaixx/getguanzhufabulist": return listFollowedPosts(p);
            case "mucaixx/shaiquanfabu": return filterPosts(p);
            case "mucaixx/sousuofabu": return searchPosts(p);
            case "mucaixx/getqiugouinfolist": return listPurchaseRequests(p);
            case "mucaixx/delfabu": return deletePost(p);
            case "mucaixx/liaolanjilu": return countView(p);
            case "mucaixx/wodedataiofo": return myCounters(p);
            case "mucaixx/zhuyeiofo": return profileCounters(p);
            case "shoucang/setshoucan": return toggleFavourite(p);
            case "shoucang/delshoucan": return deleteFavourite(p);
            case "shoucang/shoucanlist": return listFavourites(p);
            case "shoucang/baishoucanlist": return listFavouritedMine(p);
            case "guanzhu/guanzhu": return toggleFollow(p);
            case "guanzhu/guanzhulist": return listFollows(p);
            case "guanzhu/fenshilist": return listFans(p);
            case "xiaoxi/getxiaoxiinfo": return listMessages(p);
            case "xiaoxi/addxiaoxi_cakan": return addViewMessage(p);
            case "xiaoxi/addxiaoxi_xitong": return addSystemMessage(p);
            case "guige/getguige": return listSpecs(p);
            case "guige/addguige": return addSpec(p);
            case "guige/qiugaiguige": return editSpec(p);
            case "guige/delguige": return deleteSpec(p);
            case "gengxin/getgengxininfo": return versionInfo();
            case "phone/addphone": return addDevice(p);
            case "phone/delphone": return deleteDevice(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    /** user/shuce: user_phone, user_psw (the hash the app made), user_qudao. 300 = phone taken. */
    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.get("user_phone");
        String psw = p.get("user_psw");
        if (isEmpty(phone) || isEmpty(psw)) {
            return code(500);
        }
        if (store.userByPhone(phone) != null) {
            return code(300);
        }
        store.addUser(phone, psw, p.get("user_qudao"));
        return code(200);
    }

    /** user/login: user_phone, user_psw. 200 with a new user_token and data = [user]; 500 = wrong phone or password. */
    private Map<String, Object> login(Map<String, String> p) {
        Store.User u = store.userByPhone(p.get("user_phone"));
        if (u == null || !u.pswHash.equals(p.get("user_psw"))) {
            return code(500);
        }
        u.token = Store.newToken();
        Map<String, Object> m = code(200);
        m.put("user_token", u.token);
        List<Object> data = new ArrayList<>();
        data.add(userJson(u));
        m.put("data", data);
        return m;
    }

    /** user/chongzhimima: user_phone, user_psw (new hash). 500 = phone not registered. */
    private Map<String, Object> resetPassword(Map<String, String> p) {
        Store.User u = store.userByPhone(p.get("user_phone"));
        String psw = p.get("user_psw");
        if (u == null || isEmpty(psw)) {
            return code(500);
        }
        u.pswHash = psw;
        u.token = Store.newToken();
        return code(200);
    }

    /** user/gengaimima: user_id, user_psw_jiu, user_psw_new, user_token. 400 token, 500 old wrong, 501 new = old. */
    private Map<String, Object> changePassword(Map<String, String> p) {
        Store.User u = tokenUser(p);
        if (u == null) {
            return code(400);
        }
        String oldPsw = p.get("user_psw_jiu");
        String newPsw = p.get("user_psw_new");
        if (!u.pswHash.equals(oldPsw)) {
            return code(500);
        }
        if (isEmpty(newPsw) || newPsw.equals(oldPsw)) {
            return code(501);
        }
        u.pswHash = newPsw;
        u.token = Store.newToken();
        return code(200);
    }

    /**
     * user/gengaiziliao: user_id, user_phone, user_token, and only the changed ones of user_name,
     * user_comname, user_dizhi, user_miaoshu, user_type. 200 carries the user_token; 400 token.
     */
    private Map<String, Object> editProfile(Map<String, String> p) {
        Store.User u = tokenUser(p);
        if (u == null) {
            return code(400);
        }
        if (p.containsKey("user_name")) {
            u.name = p.get("user_name");
        }
        if (p.containsKey("user_comname")) {
            u.comname = p.get("user_comname");
        }
        if (p.containsKey("user_dizhi")) {
            u.dizhi = p.get("user_dizhi");
        }
        if (p.containsKey("user_miaoshu")) {
            u.miaoshu = p.get("user_miaoshu");
        }
        if (p.containsKey("user_type")) {
            u.type = p.get("user_type");
        }
        Map<String, Object> m = code(200);
        m.put("user_token", u.token);
        return m;
    }

    /** user/setphoto_oss (GET): user_phone, user_img = the avatar's OSS name under touxian/. */
    private Map<String, Object> setAvatar(Map<String, String> p) {
        Store.User u = store.userByPhone(p.get("user_phone"));
        if (u == null || isEmpty(p.get("user_img"))) {
            return code(500);
        }
        u.img = p.get("user_img");
        return code(200);
    }

    /** user/getUserInfoList: pageindex: the users, latest registered first; data = user objects. */
    private Map<String, Object> listUsers(Map<String, String> p) {
        List<Store.User> all = new ArrayList<>(store.users);
        Collections.reverse(all);
        List<Object> data = new ArrayList<>();
        for (Store.User u : page(all, p)) {
            data.add(userJson(u));
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    /** The user named by user_id when user_token is that user's current token, else null. */
    private Store.User tokenUser(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        if (u == null || u.token == null || !u.token.equals(p.get("user_token"))) {
            return null;
        }
        return u;
    }

    // ---------------------------------------------------------------- posts

    /**
     * Mucaixx/fabu (type "0", single spec) and Mucaixx/fabu_jinque (mucaixx_type "1" exact specs,
     * "2" simple post, "3" purchase request): user_id, user_token and the post fields.
     * 400 token; 500 when the type or the content is missing.
     */
    private Map<String, Object> publish(Map<String, String> p, String type) {
        Store.User u = tokenUser(p);
        if (u == null) {
            return code(400);
        }
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return code(500);
        }
        if (isEmpty(p.get("mucaixx_nairon"))) {
            return code(500);
        }
        Store.Post post = new Store.Post();
        post.faburen = u.phone;
        post.type = type;
        post.biaoti = p.get("mucaxxi_biaoti");
        post.nairon = p.get("mucaixx_nairon");
        post.img = p.get("mucaixx_img");
        post.yanJi = p.get("mucaixx_yan_ji");
        post.jicaiInfo = p.get("mucaixx_jicai_info");
        post.caichong = p.get("mucaixx_caichong");
        post.chang = p.get("mucaixx_chang");
        post.kuan = p.get("mucaixx_kuan");
        post.hou = p.get("mucaixx_hou");
        post.jinjiQiao = p.get("mucaixx_jinji_qiao");
        post.jinjiDa = p.get("mucaixx_jinji_da");
        post.canku = p.get("mucaixx_canku");
        post.jiage = p.get("mucaixx_jiage");
        post.chandi = p.get("mucaixx_chandi");
        post.weizhi = p.get("mucaixx_weizhi");
        post.guige = p.get("mucaixx_guige");
        store.addPost(post);
        Map<String, Object> m = code(200);
        m.put("mucaixx_id", post.id);
        return m;
    }

    /** Mucaixx/getfabuinfo: pageindex, user_id (for isshoucan), mucaixx_faburen (only that publisher's posts). */
    private Map<String, Object> listPosts(Map<String, String> p) {
        String faburen = p.get("mucaixx_faburen");
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post post : newestFirst()) {
            if (isEmpty(faburen) || faburen.equals(post.faburen)) {
                found.add(post);
            }
        }
        return postPage(found, p, true);
    }

    /** Mucaixx/getguanzhufabuList: pageindex, user_phone, user_id: posts of the users user_phone follows. */
    private Map<String, Object> listFollowedPosts(Map<String, String> p) {
        String me = p.get("user_phone");
        List<Store.Post> found = new ArrayList<>();
        if (!isEmpty(me)) {
            for (Store.Post post : newestFirst()) {
                if (store.follows(me, post.faburen)) {
                    found.add(post);
                }
            }
        }
        return postPage(found, p, true);
    }

    /**
     * Mucaixx/shaiquanFabu: pageindex, user_id, mucaixx_caichong (plain species) and spec
     * conditions guige_huozhong / guige_chang / guige_kuan / guige_hou / guige_pinpai /
     * guige_jinjiqiao, each sent as a quoted fragment such as {@code "guige_chang":"2.44"}.
     * A post with specs matches a condition when one of its specs has that value; a single-spec
     * post is matched on its own kind, size and diameter fields.
     */
    private Map<String, Object> filterPosts(Map<String, String> p) {
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post post : newestFirst()) {
            boolean ok = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                String key = e.getKey();
                if (key.equals("mucaixx_caichong")) {
                    ok = same(post.caichong, e.getValue());
                } else if (key.startsWith("guige_")) {
                    ok = specMatches(post, key, fragmentValue(e.getValue()));
                }
                if (!ok) {
                    break;
                }
            }
            if (ok) {
                found.add(post);
            }
        }
        return postPage(found, p, true);
    }

    /**
     * Mucaixx/sousuoFabu: pageindex, user_id, and either sousuoGuanjianzhi (free text, looked for
     * in the post's texts) or the keys the app derives from it: mucaixx_chang / mucaixx_kuan /
     * mucaixx_hou (numbers), mucaixx_caichong, mucaixx_chandi, mucaixx_jicai_info, mucaixx_yan_ji.
     * All given keys must match.
     */
    private Map<String, Object> searchPosts(Map<String, String> p) {
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post post : newestFirst()) {
            boolean ok = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                String v = e.getValue();
                switch (e.getKey()) {
                    case "sousuoGuanjianzhi":
                        ok = textContains(post, v);
                        break;
                    case "mucaixx_chang":
                        ok = same(post.chang, v) || anySpec(post, "guige_chang", v);
                        break;
                    case "mucaixx_kuan":
                        ok = same(post.kuan, v) || anySpec(post, "guige_kuan", v);
                        break;
                    case "mucaixx_hou":
                        ok = same(post.hou, v) || anySpec(post, "guige_hou", v);
                        break;
                    case "mucaixx_caichong":
                        ok = same(post.caichong, v) || contains(post.biaoti, v) || contains(post.nairon, v);
                        break;
                    case "mucaixx_chandi":
                        ok = same(post.chandi, v) || contains(post.biaoti, v) || contains(post.nairon, v);
                        break;
                    case "mucaixx_jicai_info":
                        ok = same(post.jicaiInfo, v) || anySpec(post, "guige_huozhong", v)
                                || contains(post.biaoti, v) || contains(post.nairon, v);
                        break;
                    case "mucaixx_yan_ji":
                        ok = same(post.yanJi, v) || anySpec(post, "guige_huozhong", v)
                                || contains(post.biaoti, v) || contains(post.nairon, v);
                        break;
                    default:
                        break;
                }
                if (!ok) {
                    break;
                }
            }
            if (ok) {
                found.add(post);
            }
        }
        return postPage(found, p, true);
    }

    /** Mucaixx/getQiugouInfoList: pageindex, guanJianZhi (optional): purchase requests (type "3"). */
    private Map<String, Object> listPurchaseRequests(Map<String, String> p) {
        String keyword = p.get("guanJianZhi");
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post post : newestFirst()) {
            if ("3".equals(post.type) && (isEmpty(keyword) || textContains(post, keyword))) {
                found.add(post);
            }
        }
        return postPage(found, p, false);
    }

    /** Mucaixx/delFabu: mucaixx_id. The post's favourites go with it. */
    private Map<String, Object> deletePost(Map<String, String> p) {
        Store.Post post = store.postById(p.get("mucaixx_id"));
        if (post == null) {
            return code(500);
        }
        store.deletePost(post);
        return code(200);
    }

    /** Mucaixx/liaolanjilu: mucaixx_id: one more view of the post. */
    private Map<String, Object> countView(Map<String, String> p) {
        Store.Post post = store.postById(p.get("mucaixx_id"));
        if (post == null) {
            return code(500);
        }
        post.liulan++;
        return code(200);
    }

    /**
     * Mucaixx/wodeDataIofo: user_id, user_phone, and the last-read times fenshiweidu_time,
     * baishoucanweidu_time, xiaoxiweidu_time (ms or "yyyy-MM-dd HH:mm:ss"; absent = never read).
     * Top-level int counters.
     */
    private Map<String, Object> myCounters(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        if (u == null) {
            u = store.userByPhone(p.get("user_phone"));
        }
        if (u == null) {
            return code(500);
        }
        long fansRead = parseTime(p.get("fenshiweidu_time"));
        long favouritedRead = parseTime(p.get("baishoucanweidu_time"));
        long messagesRead = parseTime(p.get("xiaoxiweidu_time"));
        int unreadMessages = 0;
        for (Store.Message m : store.messages) {
            if ((m.toPhone == null || m.toPhone.equals(u.phone)) && seconds(m.timeMs) > messagesRead) {
                unreadMessages++;
            }
        }
        int unreadFavourited = 0;
        for (Store.Favourite f : favouritesOfPostsBy(u)) {
            if (seconds(f.timeMs) > favouritedRead) {
                unreadFavourited++;
            }
        }
        int unreadFans = 0;
        for (Store.Follow f : store.follows) {
            if (f.followedPhone.equals(u.phone) && seconds(f.timeMs) > fansRead) {
                unreadFans++;
            }
        }
        Map<String, Object> m = code(200);
        m.put("liaolanlian", viewsOfPostsBy(u));
        m.put("fenzhilian", fanCount(u));
        m.put("fabulian", postsBy(u).size());
        m.put("guanzhulian", followCount(u));
        m.put("shoncanlian", favouriteCount(u));
        m.put("xiaoxiweidushulian", unreadMessages);
        m.put("baishoucangweidulian", unreadFavourited);
        m.put("fenshiweidulian", unreadFans);
        return m;
    }

    /**
     * Mucaixx/zhuyeIofo: my_user_phone (the viewer), user_phone, user_id (the profile). Int
     * counters and the label guanzhusuantai: the viewer's follow relation to the profile user.
     */
    private Map<String, Object> profileCounters(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        if (u == null) {
            u = store.userByPhone(p.get("user_phone"));
        }
        if (u == null) {
            return code(500);
        }
        Map<String, Object> m = code(200);
        m.put("baishoncanlian", favouritesOfPostsBy(u).size());
        m.put("fenzhilian", fanCount(u));
        m.put("zhongliaolanlian", viewsOfPostsBy(u));
        m.put("fabulian", postsBy(u).size());
        m.put("shoncanlian", favouriteCount(u));
        m.put("guanzhulian", followCount(u));
        m.put("guanzhusuantai", RELATION_LABELS[store.relation(p.get("my_user_phone"), u.phone)]);
        return m;
    }

    // ---------------------------------------------------------------- favourites

    /** Shoucang/setshoucan: mucaixx_id, user_id, mucaixx_faburen. 200 added, 201 removed, 500 cannot add. */
    private Map<String, Object> toggleFavourite(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        Store.Post post = store.postById(p.get("mucaixx_id"));
        if (u == null || post == null) {
            return code(500);
        }
        Store.Favourite f = store.favourite(u.id, post.id);
        if (f != null) {
            store.favourites.remove(f);
            return code(201);
        }
        store.addFavourite(u.id, post.id);
        return code(200);
    }

    /** Shoucang/delShoucan: user_id, mucaixx_id. 500 = no such favourite. */
    private Map<String, Object> deleteFavourite(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        Store.Post post = store.postById(p.get("mucaixx_id"));
        Store.Favourite f = u == null || post == null ? null : store.favourite(u.id, post.id);
        if (f == null) {
            return code(500);
        }
        store.favourites.remove(f);
        return code(200);
    }

    /** Shoucang/shoucanlist: pageindex, user_id: the posts that user favourited, latest favourite first. */
    private Map<String, Object> listFavourites(Map<String, String> p) {
        Store.User u = store.userById(p.get("user_id"));
        List<Store.Post> found = new ArrayList<>();
        if (u != null) {
            List<Store.Favourite> mine = new ArrayList<>();
            for (Store.Favourite f : store.favourites) {
                if (f.userId.equals(u.id)) {
                    mine.add(f);
                }
            }
            mine.sort(Comparator.comparingLong((Store.Favourite f) -> f.timeMs).reversed());
            for (Store.Favourite f : mine) {
                found.add(store.postById(f.postId));
            }
        }
        return postPage(found, p, false);
    }

    /**
     * Shoucang/baishoucanlist: pageindex, user_phone: other users' favourites of my posts, latest
     * first. Each row: shoucang_id, isweidu, shoucang_time, the post, and the collector as user_*.
     */
    private Map<String, Object> listFavouritedMine(Map<String, String> p) {
        Store.User u = store.userByPhone(p.get("user_phone"));
        List<Store.Favourite> found = u == null ? new ArrayList<>() : favouritesOfPostsBy(u);
        found.sort(Comparator.comparingLong((Store.Favourite f) -> f.timeMs).reversed());
        List<Store.Favourite> page = page(found, p);
        if (page.isEmpty()) {
            return code(500);
        }
        List<Object> data = new ArrayList<>();
        for (Store.Favourite f : page) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("shoucang_id", "" + f.id);
            row.put("isweidu", f.isweidu);
            row.put("shoucang_time", f.time);
            row.putAll(postJson(store.postById(f.postId), null));
            Store.User collector = store.userById(f.userId);
            row.put("user_id", collector.id);
            row.put("user_phone", collector.phone);
            row.put("user_name", collector.name);
            row.put("user_comname", collector.comname);
            row.put("user_img", collector.img);
            row.put("user_miaoshu", collector.miaoshu);
            row.put("user_dizhi", collector.dizhi);
            data.add(row);
        }
        return data(data);
    }

    // ---------------------------------------------------------------- follows

    /** guanzhu/guanzhu: guanzhu_user_phone (me), baiguanzhu_user_phone (the other). 200 followed, 201 unfollowed. */
    private Map<String, Object> toggleFollow(Map<String, String> p) {
        Store.User me = store.userByPhone(p.get("guanzhu_user_phone"));
        Store.User other = store.userByPhone(p.get("baiguanzhu_user_phone"));
        if (me == null || other == null || me == other) {
            return code(500);
        }
        Store.Follow f = store.follow(me.phone, other.phone);
        if (f != null) {
            store.follows.remove(f);
            return code(201);
        }
        store.addFollow(me.phone, other.phone);
        return code(200);
    }

    /** guanzhu/guanzhuList: pageindex, user_phone (viewer), guanzhu_user_phone (owner): whom the owner follows. */
    private Map<String, Object> listFollows(Map<String, String> p) {
        String viewer = p.get("user_phone");
        String owner = p.get("guanzhu_user_phone");
        List<Store.Follow> found = new ArrayList<>();
        for (Store.Follow f : store.follows) {
            if (f.followerPhone.equals(owner)) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong((Store.Follow f) -> f.timeMs).reversed());
        List<Object> data = new ArrayList<>();
        for (Store.Follow f : page(found, p)) {
            data.add(followRow(f, store.userByPhone(f.followedPhone), viewer));
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    /** guanzhu/fenshilist: pageindex, user_phone (viewer), baiguanzhu_user_phone (owner): who follows the owner. */
    private Map<String, Object> listFans(Map<String, String> p) {
        String viewer = p.get("user_phone");
        String owner = p.get("baiguanzhu_user_phone");
        List<Store.Follow> found = new ArrayList<>();
        for (Store.Follow f : store.follows) {
            if (f.followedPhone.equals(owner)) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong((Store.Follow f) -> f.timeMs).reversed());
        List<Object> data = new ArrayList<>();
        for (Store.Follow f : page(found, p)) {
            data.add(followRow(f, store.userByPhone(f.followerPhone), viewer));
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    /**
     * A row of the follow and fan lists: the listed person, the viewer's relation to them
     * (guanzhu_suantai 0..3), the follower's phone of the follow (guanzhu_user_phone), its
     * unread flag and time.
     */
    private Map<String, Object> followRow(Store.Follow f, Store.User person, String viewer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("guanzhu_suantai", store.relation(viewer, person.phone));
        row.put("guanzhu_user_phone", f.followerPhone);
        row.put("isweidu", f.isweidu);
        row.put("time", f.time);
        row.putAll(userJson(person));
        return row;
    }

    // ---------------------------------------------------------------- messages

    /** Xiaoxi/getXiaoxiInfo: pageindex, user_phone: system notices and "viewed your post" messages, newest first. */
    private Map<String, Object> listMessages(Map<String, String> p) {
        String me = p.get("user_phone");
        List<Store.Message> found = new ArrayList<>();
        if (!isEmpty(me)) {
            for (Store.Message m : store.messages) {
                if (m.toPhone == null || m.toPhone.equals(me)) {
                    found.add(m);
                }
            }
        }
        found.sort(Comparator.comparingLong((Store.Message m) -> m.timeMs).reversed());
        List<Object> data = new ArrayList<>();
        for (Store.Message m : page(found, p)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("xiaoxi_id", "" + m.id);
            row.put("xiaoxi_biaoti", m.biaoti);
            row.put("xiaoxi_nairon", m.nairon);
            row.put("isweidu", m.isweidu);
            row.put("xiaoxi_time", m.time);
            row.put("xiaoxi_url", m.url);
            row.put("xiaoxi_type", m.type);
            row.put("xiaoxi_userphone", m.toPhone);
            if ("2".equals(m.type)) {
                row.put("mucaixx_id", "" + m.postId);
                row.put("user_id", m.viewerId);
                List<Object> user = new ArrayList<>();
                user.add(userJson(store.userById(m.viewerId)));
                row.put("user", user);
                Store.Post post = store.postById(m.postId);
                if (post == null) {
                    row.put("mucaixx", "null");
                } else {
                    List<Object> posts = new ArrayList<>();
                    posts.add(postJson(post, 0));
                    row.put("mucaixx", posts);
                }
            }
            data.add(row);
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    /**
     * Xiaoxi/addXiaoxi_cakan: xiaoxi_userphone (publisher), user_id (viewer), mucaixx_id,
     * xiaoxi_type "2": leaves the publisher a "viewed your post" message. 500 without a known
     * viewer, for an unknown post, or when the viewer is the publisher.
     */
    private Map<String, Object> addViewMessage(Map<String, String> p) {
        Store.User viewer = store.userById(p.get("user_id"));
        Store.Post post = store.postById(p.get("mucaixx_id"));
        if (viewer == null || post == null || viewer.phone.equals(post.faburen) || !"2".equals(p.get("xiaoxi_type"))) {
            return code(500);
        }
        store.addViewMessage(viewer, post);
        return code(200);
    }

    /**
     * Xiaoxi/addXiaoxi_xitong, the back office's (no app screen sends it): xiaoxi_userphone,
     * xiaoxi_biaoti, xiaoxi_nairon and, optionally, xiaoxi_url: a system notice (type "1") for
     * that user. 200 with its xiaoxi_id; 500 for an unknown user or no title.
     */
    private Map<String, Object> addSystemMessage(Map<String, String> p) {
        String phone = p.get("xiaoxi_userphone");
        if (store.userByPhone(phone) == null || isEmpty(p.get("xiaoxi_biaoti"))) {
            return code(500);
        }
        Store.Message m = store.addSystemMessage(phone, p.get("xiaoxi_biaoti"), p.get("xiaoxi_nairon"),
                isEmpty(p.get("xiaoxi_url")) ? null : p.get("xiaoxi_url"));
        Map<String, Object> answer = code(200);
        answer.put("xiaoxi_id", "" + m.id);
        return answer;
    }

    // ---------------------------------------------------------------- specs

    /** guige/getGuige: pageindex, user_id: the user's specs, newest first; data = GuigeInfo objects. */
    private Map<String, Object> listSpecs(Map<String, String> p) {
        String userId = p.get("user_id");
        List<Store.Spec> found = new ArrayList<>();
        for (Store.Spec s : store.specs) {
            if (s.user_id.equals(userId)) {
                found.add(s);
            }
        }
        Collections.reverse(found);
        List<Object> data = new ArrayList<>();
        for (Store.Spec s : page(found, p)) {
            data.add(specJson(s));
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    /** guige/addguige: user_id and the spec fields. 200 with data = the new guige_id. */
    private Map<String, Object> addSpec(Map<String, String> p) {
        if (store.userById(p.get("user_id")) == null || isEmpty(p.get("guige_huozhong"))) {
            return code(500);
        }
        Store.Spec s = new Store.Spec();
        s.user_id = p.get("user_id").trim();
        fillSpec(s, p);
        store.addSpec(s);
        Map<String, Object> m = code(200);
        m.put("data", s.guige_id);
        return m;
    }

    /** guige/qiugaiGuige: guige_id, user_id and the spec fields, which replace the old ones. */
    private Map<String, Object> editSpec(Map<String, String> p) {
        Store.Spec s = store.specById(p.get("guige_id"));
        if (s == null || !s.user_id.equals(p.get("user_id")) || isEmpty(p.get("guige_huozhong"))) {
            return code(500);
        }
        fillSpec(s, p);
        return code(200);
    }

    /** guige/delGuige: guige_id. */
    private Map<String, Object> deleteSpec(Map<String, String> p) {
        Store.Spec s = store.specById(p.get("guige_id"));
        if (s == null) {
            return code(500);
        }
        store.specs.remove(s);
        return code(200);
    }

    private static void fillSpec(Store.Spec s, Map<String, String> p) {
        s.guige_huozhong = p.get("guige_huozhong");
        s.guige_chang = p.get("guige_chang");
        s.guige_kuan = p.get("guige_kuan");
        s.guige_hou = p.get("guige_hou");
        s.guige_pinpai = p.get("guige_pinpai");
        s.guige_dengji = p.get("guige_dengji");
        s.guige_jinjiqiao = p.get("guige_jinjiqiao");
        s.guige_jinjida = p.get("guige_jinjida");
        s.guige_dingzhi = p.get("guige_dingzhi");
    }

    private static Map<String, Object> specJson(Store.Spec s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guige_id", s.guige_id);
        m.put("user_id", s.user_id);
        m.put("guige_huozhong", s.guige_huozhong);
        m.put("guige_chang", s.guige_chang);
        m.put("guige_kuan", s.guige_kuan);
        m.put("guige_hou", s.guige_hou);
        m.put("guige_pinpai", s.guige_pinpai);
        m.put("guige_dengji", s.guige_dengji);
        m.put("guige_jinjiqiao", s.guige_jinjiqiao);
        m.put("guige_jinjida", s.guige_jinjida);
        m.put("guige_dingzhi", s.guige_dingzhi);
        return m;
    }

    // ---------------------------------------------------------------- version, devices

    /**
     * gengxin/getGengxinInfo: data = the object in the version file, read at each request from
     * the path in system property standin.version.file (default stubs/server/version.json). A
     * download address there given as a path (/app/...) goes out on the stand-in's own address.
     */
    private Map<String, Object> versionInfo() {
        String path = System.getProperty("standin.version.file", "stubs/server/version.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            JsonElement data = JsonParser.parseString(text);
            for (String key : new String[] {"gengxin_url", "gengxin_url2"}) {
                JsonElement url = data.getAsJsonObject().get(key);
                if (url != null && url.isJsonPrimitive() && url.getAsString().startsWith("/")) {
                    data.getAsJsonObject().addProperty(key, "http://" + host + url.getAsString());
                }
            }
            Map<String, Object> m = code(200);
            m.put("data", data);
            return m;
        } catch (IOException | RuntimeException e) {
            Map<String, Object> m = code(500);
            m.put("msg", "version file " + path + ": " + e);
            return m;
        }
    }

    /** Phone/addPhone: the device id (and a name, phone_name) of a device used without login. */
    private Map<String, Object> addDevice(Map<String, String> p) {
        String id = deviceId(p);
        if (isEmpty(id)) {
            return code(500);
        }
        store.devices.put(id, p.get("phone_name"));
        return code(200);
    }

    /** Phone/delPhone: the device id; 500 when it was not recorded. */
    private Map<String, Object> deleteDevice(Map<String, String> p) {
        String id = deviceId(p);
        if (isEmpty(id) || !store.devices.containsKey(id)) {
            return code(500);
        }
        store.devices.remove(id);
        return code(200);
    }

    /** The device id, sent as phone_imei (ToolsUtils.addPhoneIMEI / delPhoneIMEI). */
    private static String deviceId(Map<String, String> p) {
        return p.get("phone_imei");
    }

    // ---------------------------------------------------------------- JSON shapes

    private static Map<String, Object> code(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }

    private static Map<String, Object> data(List<Object> data) {
        Map<String, Object> m = code(200);
        m.put("data", data);
        return m;
    }

    /** The nine keys of a user object, all strings (null when never set). */
    private static Map<String, Object> userJson(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("user_phone", u.phone);
        m.put("user_name", u.name);
        m.put("user_img", u.img);
        m.put("user_comname", u.comname);
        m.put("user_type", u.type);
        m.put("user_reg_time", u.regTime);
        m.put("user_miaoshu", u.miaoshu);
        m.put("user_dizhi", u.dizhi);
        return m;
    }

    /**
     * A post in the list shape, keys in the order the app's parsers read them. isshoucan (favourited
     * by the requesting user) is put before mucaixx_type when given, left out when null. The
     * publisher comes flattened as user_*; mucaixx_img and mucaixx_guige are strings holding JSON.
     */
    private Map<String, Object> postJson(Store.Post post, Integer isshoucan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mucaixx_id", post.id);
        m.put("mucaixx_faburen", post.faburen);
        m.put("mucaxxi_biaoti", post.biaoti);
        m.put("mucaixx_nairon", post.nairon);
        m.put("mucaixx_img", post.img);
        m.put("mucaixx_yan_ji", post.yanJi);
        m.put("mucaixx_jicai_info", post.jicaiInfo);
        m.put("mucaixx_caichong", post.caichong);
        m.put("mucaixx_chang", post.chang);
        m.put("mucaixx_kuan", post.kuan);
        m.put("mucaixx_hou", post.hou);
        m.put("mucaixx_jinji_qiao", post.jinjiQiao);
        m.put("mucaixx_canku", post.canku);
        m.put("mucaixx_jiage", post.jiage);
        m.put("mucaixx_liulan", "" + post.liulan);
        m.put("mucaixx_time", post.time);
        m.put("mucaixx_istop", post.istop);
        m.put("mucaixx_jinji_da", post.jinjiDa);
        m.put("mucaixx_chandi", post.chandi);
        if (isshoucan != null) {
            m.put("isshoucan", isshoucan);
        }
        m.put("mucaixx_type", post.type);
        Store.User u = store.userByPhone(post.faburen);
        m.put("user_id", u == null ? null : u.id);
        m.put("user_phone", post.faburen);
        m.put("user_name", u == null ? null : u.name);
        m.put("user_comname", u == null ? null : u.comname);
        m.put("user_img", u == null ? null : u.img);
        m.put("user_miaoshu", u == null ? null : u.miaoshu);
        m.put("user_dizhi", u == null ? null : u.dizhi);
        m.put("mucaixx_weizhi", post.weizhi);
        m.put("mucaixx_guige", post.guige);
        return m;
    }

    /** One page of posts as {"code":200,"data":[...]}, or code 500 when the page is empty. */
    private Map<String, Object> postPage(List<Store.Post> posts, Map<String, String> p, boolean withIsshoucan) {
        Store.User viewer = store.userById(p.get("user_id"));
        List<Object> data = new ArrayList<>();
        for (Store.Post post : page(posts, p)) {
            Integer isshoucan = null;
            if (withIsshoucan) {
                isshoucan = viewer != null && store.favourite(viewer.id, post.id) != null ? 1 : 0;
            }
            data.add(postJson(post, isshoucan));
        }
        return data.isEmpty() ? code(500) : data(data);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = 1;
        try {
            page = Integer.parseInt(p.get("pageindex").trim());
        } catch (RuntimeException e) {
            // no or bad pageindex: the first page
        }
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---------------------------------------------------------------- queries and counters

    private List<Store.Post> newestFirst() {
        List<Store.Post> list = new ArrayList<>(store.posts);
        list.sort(Comparator.comparingLong((Store.Post post) -> post.timeMs).reversed());
        return list;
    }

    private List<Store.Post> postsBy(Store.User u) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post post : store.posts) {
            if (post.faburen.equals(u.phone)) {
                list.add(post);
            }
        }
        return list;
    }

    private int viewsOfPostsBy(Store.User u) {
        int sum = 0;
        for (Store.Post post : postsBy(u)) {
            sum += post.liulan;
        }
        return sum;
    }

    /** Favourites of u's posts made by other users. */
    private List<Store.Favourite> favouritesOfPostsBy(Store.User u) {
        List<Store.Favourite> list = new ArrayList<>();
        for (Store.Favourite f : store.favourites) {
            Store.Post post = store.postById(f.postId);
            if (post != null && post.faburen.equals(u.phone) && !f.userId.equals(u.id)) {
                list.add(f);
            }
        }
        return list;
    }

    private int favouriteCount(Store.User u) {
        int n = 0;
        for (Store.Favourite f : store.favourites) {
            if (f.userId.equals(u.id)) {
                n++;
            }
        }
        return n;
    }

    private int fanCount(Store.User u) {
        int n = 0;
        for (Store.Follow f : store.follows) {
            if (f.followedPhone.equals(u.phone)) {
                n++;
            }
        }
        return n;
    }

    private int followCount(Store.User u) {
        int n = 0;
        for (Store.Follow f : store.follows) {
            if (f.followerPhone.equals(u.phone)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- matching helpers

    private static final Pattern FRAGMENT = Pattern.compile("^\\s*\"[^\"]*\"\\s*:\\s*\"(.*)\"\\s*$");

    /** The value of a filter fragment {@code "guige_chang":"2.44"}; a bare value as it is. */
    private static String fragmentValue(String v) {
        Matcher m = FRAGMENT.matcher(v);
        return m.matches() ? m.group(1) : v;
    }

    /** Whether a post meets one spec condition of the filter screen. */
    private boolean specMatches(Store.Post post, String key, String value) {
        if ("1".equals(post.type)) {
            return anySpec(post, key, value);
        }
        if (!"0".equals(post.type)) {
            return false;
        }
        switch (key) {
            case "guige_huozhong":
                return "原木".equals(value) ? "原木".equals(post.yanJi) : same(post.jicaiInfo, value);
            case "guige_chang":
                return same(post.chang, value);
            case "guige_kuan":
                return same(post.kuan, value);
            case "guige_hou":
                return same(post.hou, value);
            case "guige_jinjiqiao":
            case "guige_jinjida":
                return diameterInBand(post, value);
            default:
                return false;
        }
    }

    /** Whether one of the post's specs (mucaixx_guige) has the value under key. */
    private boolean anySpec(Store.Post post, String key, String value) {
        for (Map<String, Object> spec : specsOf(post)) {
            Object v = spec.get(key);
            if (v != null && same(v.toString(), value)) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> specsOf(Store.Post post) {
        if (isEmpty(post.guige)) {
            return new ArrayList<>();
        }
        try {
            List<Map<String, Object>> list = gson.fromJson(post.guige, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** A diameter band of the filter ("18以下", "18~26", "36以上") against the post's small..large diameter. */
    private static boolean diameterInBand(Store.Post post, String band) {
        Double small = number(post.jinjiQiao);
        Double large = number(post.jinjiDa);
        if (small == null && large == null) {
            return false;
        }
        double lo = small != null ? small : large;
        double hi = large != null ? large : small;
        double bandLo;
        double bandHi;
        Matcher m = Pattern.compile("([\\d.]+)\\s*[~\\-－～]\\s*([\\d.]+)").matcher(band);
        Matcher single = Pattern.compile("([\\d.]+)").matcher(band);
        if (m.find()) {
            bandLo = Double.parseDouble(m.group(1));
            bandHi = Double.parseDouble(m.group(2));
        } else if (single.find()) {
            double n = Double.parseDouble(single.group(1));
            if (band.contains("以下")) {
                bandLo = 0;
                bandHi = n;
            } else if (band.contains("以上")) {
                bandLo = n;
                bandHi = Double.MAX_VALUE;
            } else {
                bandLo = n;
                bandHi = n;
            }
        } else {
            return false;
        }
        return lo <= bandHi && hi >= bandLo;
    }

    private static boolean textContains(Store.Post post, String text) {
        if (isEmpty(text)) {
            return true;
        }
        return contains(post.biaoti, text) || contains(post.nairon, text) || contains(post.caichong, text)
                || contains(post.chandi, text) || contains(post.canku, text) || contains(post.weizhi, text)
                || contains(post.jicaiInfo, text) || contains(post.yanJi, text);
    }

    private static boolean contains(String field, String text) {
        return field != null && text != null && field.contains(text);
    }

    /** Equal as numbers when both are numbers ("4" = "4.0"), else as trimmed text. */
    private static boolean same(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return x.doubleValue() == y.doubleValue();
        }
        return a.trim().equals(b.trim());
    }

    private static Double number(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A time cut to whole seconds, the precision of the times the app sends back. */
    private static long seconds(long ms) {
        return ms / 1000 * 1000;
    }

    /** A last-read time from the app: ms (or s) since 1970, or "yyyy-MM-dd HH:mm:ss"; anything else = 0. */
    private static long parseTime(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        s = s.trim();
        if (s.matches("\\d{1,18}")) {
            long n = Long.parseLong(s);
            return n < 100000000000L ? n * 1000 : n;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
