package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the app's servers for running and testing: the in-memory data of the app's own API
 * (users, posts, favourites, follows, messages, specs and devices). It lives as long as the
 * server that owns it; nothing is written to disk. Callers lock on the store while they use it.
 */
class Store {

    /** One registered account. Fields never set by the app stay null and go out as JSON null. */
    static class User {
        String id;
        String phone;
        String pswHash;
        String token;
        String name;
        String img;
        String comname;
        String type;
        String regTime;
        String miaoshu;
        String dizhi;
        String qudao;
    }

    /** One post (sale post type 0/1, suggestion 2, purchase request 3). */
    static class Post {
        int id;
        String faburen;
        String biaoti;
        String nairon;
        String img;
        String yanJi;
        String jicaiInfo;
        String caichong;
        String chang;
        String kuan;
        String hou;
        String jinjiQiao;
        String jinjiDa;
        String canku;
        String jiage;
        String chandi;
        String weizhi;
        String guige;
        String type;
        String time;
        String istop;
        long timeMs;
        int liulan;
    }

    /** A user's favourite of a post. */
    static class Favourite {
        int id;
        String userId;
        int postId;
        String time;
        long timeMs;
        int isweidu = 1;
    }

    /** followerPhone follows followedPhone. */
    static class Follow {
        String followerPhone;
        String followedPhone;
        String time;
        long timeMs;
        int isweidu = 1;
    }

    /** A message for a user; type "2" = someone viewed your post, type "1" = system notice. */
    static class Message {
        int id;
        String type;
        String biaoti;
        String nairon;
        String url;
        String toPhone;
        String viewerId;
        int postId;
        String time;
        long timeMs;
        String isweidu = "1";
    }

    /** One common spec of a user ("常用规格"); field names as the app's GuigeInfo. */
    static class Spec {
        String guige_id;
        String user_id;
        String guige_huozhong;
        String guige_chang;
        String guige_kuan;
        String guige_hou;
        String guige_pinpai;
        String guige_dengji;
        String guige_jinjiqiao;
        String guige_jinjida;
        String guige_dingzhi;
    }

    final List<User> users = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Favourite> favourites = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Spec> specs = new ArrayList<>();
    /** Device id -> name, from Phone/addPhone; removed by Phone/delPhone. */
    final Map<String, String> devices = new LinkedHashMap<>();

    private int nextUserId = 1;
    private int nextPostId = 1;
    private int nextFavouriteId = 1;
    private int nextMessageId = 1;
    private int nextSpecId = 1;
    private long lastMs;

    /** The time format of every time the server sends: "yyyy-MM-dd HH:mm:ss". */
    static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * The current time in ms, strictly increasing from call to call so that records made in the
     * same millisecond still sort in the order they were made.
     */
    long now() {
        long ms = System.currentTimeMillis();
        if (ms <= lastMs) {
            ms = lastMs + 1;
        }
        lastMs = ms;
        return ms;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User addUser(String phone, String pswHash, String qudao) {
        User u = new User();
        u.id = "" + nextUserId++;
        u.phone = phone;
        u.pswHash = pswHash;
        u.qudao = qudao;
        u.regTime = format(now());
        u.token = newToken();
        users.add(u);
        return u;
    }

    User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userById(String id) {
        if (id == null) {
            return null;
        }
        for (User u : users) {
            if (u.id.equals(id.trim())) {
                return u;
            }
        }
        return null;
    }

    Post addPost(Post p) {
        long ms = now();
        p.id = nextPostId++;
        p.timeMs = ms;
        p.time = format(ms);
        // Nothing pins a post, so its "pinned until" time is its publish time (already past).
        p.istop = p.time;
        posts.add(p);
        return p;
    }

    Post postById(String id) {
        if (id == null) {
            return null;
        }
        try {
            return postById(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Post postById(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Removes the post and the favourites of it; messages about it stay (they then show it as deleted). */
    void deletePost(Post p) {
        posts.remove(p);
        favourites.removeIf(f -> f.postId == p.id);
    }

    Favourite favourite(String userId, int postId) {
        for (Favourite f : favourites) {
            if (f.userId.equals(userId) && f.postId == postId) {
                return f;
            }
        }
        return null;
    }

    Favourite addFavourite(String userId, int postId) {
        Favourite f = new Favourite();
        f.id = nextFavouriteId++;
        f.userId = userId;
        f.postId = postId;
        f.timeMs = now();
        f.time = format(f.timeMs);
        favourites.add(f);
        return f;
    }

    Follow follow(String followerPhone, String followedPhone) {
        for (Follow f : follows) {
            if (f.followerPhone.equals(followerPhone) && f.followedPhone.equals(followedPhone)) {
                return f;
            }
        }
        return null;
    }

    Follow addFollow(String followerPhone, String followedPhone) {
        Follow f = new Follow();
        f.followerPhone = followerPhone;
        f.followedPhone = followedPhone;
        f.timeMs = now();
        f.time = format(f.timeMs);
        follows.add(f);
        return f;
    }

    boolean follows(String followerPhone, String followedPhone) {
        return follow(followerPhone, followedPhone) != null;
    }

    /**
     * The relation of the viewer to another user as the lists code it: 0 neither follows,
     * 1 the viewer follows, 2 both follow each other, 3 only the other follows the viewer.
     */
    int relation(String viewerPhone, String otherPhone) {
        if (viewerPhone == null || otherPhone == null || viewerPhone.equals(otherPhone)) {
            return 0;
        }
        boolean iFollow = follows(viewerPhone, otherPhone);
        boolean theyFollow = follows(otherPhone, viewerPhone);
        if (iFollow && theyFollow) {
            return 2;
        }
        if (iFollow) {
            return 1;
        }
        return theyFollow ? 3 : 0;
    }

    /**
     * Records that viewer looked at post. A repeated view by the same viewer of the same post
     * refreshes that message (new time, unread again, first in the list) instead of adding another.
     */
    Message addViewMessage(User viewer, Post post) {
        Message m = null;
        for (Message old : messages) {
            if ("2".equals(old.type) && old.postId == post.id && viewer.id.equals(old.viewerId)) {
                m = old;
            }
        }
        if (m == null) {
            m = new Message();
            m.id = nextMessageId++;
            m.type = "2";
            m.toPhone = post.faburen;
            m.viewerId = viewer.id;
            m.postId = post.id;
        } else {
            messages.remove(m);
        }
        m.biaoti = "查看消息";
        m.nairon = "查看了你的发布";
        m.timeMs = now();
        m.time = format(m.timeMs);
        m.isweidu = "1";
        messages.add(m);
        return m;
    }

    /** A system notice (type "1") for one user; url null for a notice without a link. */
    Message addSystemMessage(String toPhone, String biaoti, String nairon, String url) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.type = "1";
        m.toPhone = toPhone;
        m.biaoti = biaoti;
        m.nairon = nairon;
        m.url = url;
        m.timeMs = now();
        m.time = format(m.timeMs);
        messages.add(m);
        return m;
    }

    Spec specById(String id) {
        if (id == null) {
            return null;
        }
        for (Spec s : specs) {
            if (s.guige_id.equals(id.trim())) {
                return s;
            }
        }
        return null;
    }

    Spec addSpec(Spec s) {
        s.guige_id = "" + nextSpecId++;
        specs.add(s);
        return s;
    }
}
