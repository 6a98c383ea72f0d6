package com.gartedor.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.gartedor.R;
import com.gartedor.fabu.activity.FabuYindaoActivity;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps that the publish tests share: reaching screens, reading them, and setting up the stand-in's data as the app would. */
final class PublishSteps {

    private PublishSteps() {
    }

    /** Taps the entry of the choice grid in the showing dialog. */
    static void choose(String entry) {
        // Searches the showing dialog's view tree for its first GridView, so choose works only
        // while such a dialog is up, as after tapping a form's species or warehouse field.
        GridView grid = findGrid(Ui.dialog());
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are compared with the entry string, so they must equal the visible
            // text; the id passed to performItemClick is the position itself.
            if (entry.equals(adapter.getItem(i))) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                // The condition is always true; the call stands here only for what Ui.until does
                // before it checks.
                Ui.until(() -> true);
                return;
            }
        }
        // An entry the grid lacks fails the test instead of passing silently.
        throw new AssertionError("no " + entry);
    }

    /** Whether the lower right corner has light pixels on the dark background (the stamped phone). */
    static boolean differsFromBackground(Bitmap b) {
        // Scans the lower quarter and the right half: for a 400×300 picture that is rows 225–299
        // and columns 200–399. The fill that jpeg() uses has red 20, so a red value above 120
        // there stands far off that background.
        for (int y = b.getHeight() * 3 / 4; y < b.getHeight(); y++) {
            for (int x = b.getWidth() / 2; x < b.getWidth(); x++) {
                if (Color.red(b.getPixel(x, y)) > 120) {
                    return true;
                }
            }
        }
        return false;
    }

    static Bitmap fetch(String path) throws Exception {
        // StandIn.ensure() supplies the base URL, so path must begin with a slash, as in
        // /mucai/tupian/<name>.
        try (InputStream in = new URL(StandIn.ensure() + path).openStream()) {
            byte[] bytes = in.readAllBytes();
            // BitmapFactory returns null for bytes it cannot decode; the tests turn that into a
            // failure with assertNotNull.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /**
     * Walks depth-first with children in index order and returns the first GridView it meets, or
     * null when the tree has none.
     */
    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    static File jpeg(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One flat colour, so the file stays small and anything drawn over it stands out.
        bitmap.eraseColor(Color.rgb(20, 60, 120));
        return save(bitmap, 90);
    }

    /** A registered user, logged in as LoginActivity leaves it (account row and login state). */
    static UserInfo loggedIn(String phone) throws Exception {
        // Every test account uses the same password text, hashed together with the phone; that one
        // hash serves registration, login and the saved login state.
        String hash = ToolsUtils.getMd5(phone, "abc123");
        // The registration reply is ignored, so an account left from an earlier run does not stop
        // the login that follows.
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + hash + "&user_qudao=test");
        JSONObject login = new JSONObject(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + hash));
        // Builds the user from the first row of the login reply plus its token, using the app's
        // own WEBUtil conversion.
        UserInfo user = WEBUtil.getInstance().JsonToUserInfo(login.getJSONArray("data").getJSONObject(0),
                login.getString("user_token"));
        // Writes both the account row and the saved login state, so screens that check either one
        // see a logged-in user.
        Model.getInstance().getUserAccountDao().addAccount(user);
        ToolsUtils.getInstance().baoCunDengluZhuangtai(RuntimeEnvironment.getApplication(), true, phone, hash);
        return user;
    }

    /** The texts of "my posts" as the 我的 screen opens it. */
    static List<String> myPosts(UserInfo user) {
        Intent toWode = new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class);
        toWode.putExtra(ChangLiang.TO_SHUYE_Intent, user);
        Activity wode = Ui.onScreen(Ui.start(toWode));
        wode.findViewById(R.id.iv_wode_fabu).performClick();
        Activity list = Ui.onScreen(Ui.next(wode));
        // Waits until the list screen shows more than three texts, then lets another 300 ms pass
        // before reading them.
        Ui.until(() -> Ui.texts(list.getWindow().getDecorView()).size() > 3);
        Ui.settle(300);
        return Ui.texts(list.getWindow().getDecorView());
    }

    static JSONObject newestPostOf(String phone) throws Exception {
        return newestPostsOf(phone).get(0);
    }

    static List<JSONObject> newestPostsOf(String phone) throws Exception {
        // Asks only for page 1; newestPostOf takes the first entry of its data array.
        JSONObject page = new JSONObject(StandIn.post("Mucaixx/getfabuinfo", "pageindex=1&mucaixx_faburen=" + phone));
        List<JSONObject> posts = new ArrayList<>();
        // A reply whose code is not 200 yields an empty list, the same result as a user with no
        // posts; newestPostOf then throws IndexOutOfBoundsException.
        if (page.getInt("code") == 200) {
            for (int i = 0; i < page.getJSONArray("data").length(); i++) {
                posts.add(page.getJSONArray("data").getJSONObject(i));
            }
        }
        return posts;
    }

    static File noisyJpeg(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same pixels on every run.
        Random random = new Random(9);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Alpha is forced to opaque. A random colour in every pixel leaves JPEG little to
            // compress, so 1800×1400 at quality 100 goes over the 1.5 MB that the precise test
            // checks for.
            px[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return save(bitmap, 100);
    }

    /** From the home screen: 发布, then the guide's button. */
    static Activity openForm(String button) {
        MainActivity main = Ui.onScreen((MainActivity) Ui.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        // Waits until any dialog the home screen shows on opening is gone before tapping 发布.
        Ui.until(() -> Ui.dialog() == null);
        main.findViewById(R.id.tv_fabu).performClick();
        Activity guide = Ui.onScreen(Ui.next(main));
        assertEquals(FabuYindaoActivity.class, guide.getClass());
        // Taps the guide's button by its text; the guide must finish itself, and the activity it
        // started is returned once it is on screen.
        Ui.tap(button);
        assertTrue(guide.isFinishing());
        return Ui.onScreen(Ui.next(guide));
    }

    /** 发布 tells that the photo upload failed, and, its button free again, does so on a second tap. */
    static void publishFailsTwice(Activity form, int button) {
        // Two rounds: the second shows that the button takes a tap again after the first failure,
        // with the failure dialog closed in between.
        for (int i = 0; i < 2; i++) {
            form.findViewById(button).performClick();
            Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("图片上传失败，请连接网络后重新发布"));
            Ui.until(() -> Ui.dialog() == null);
        }
    }

    /**
     * 发布 with one full-size photo refused and the form's other uploads answered after the refusal: the tap ends in
     * the failure alone, with no progress left, and the next tap posts every photo.
     */
    static void aLostPhotoEndsOnlyItsTap(Activity form, int button, String phone, int photos) throws Exception {
        form.findViewById(button).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("图片上传失败，请连接网络后重新发布"));
        Ui.until(() -> Ui.dialog() == null);
        // After the failure dialog closes, one more second passes while the delayed uploads are
        // answered; no dialog may appear in that time.
        Ui.settle(1000);
        assertNull(Ui.dialog());
        // Only the first full-size upload was refused, so this second tap stores everything and
        // mucaixx_img has one entry per photo.
        form.findViewById(button).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        assertEquals(photos, new JSONObject(newestPostOf(phone).getString("mucaixx_img")).length());
    }

    /** Taps the form's first photo, as a person does after picking, and checks that the preview shows that photo alone. */
    static void assertPreviewShowsOnly(Activity form, File picked) {
        // Waits 850 ms before tapping, as pick does.
        Ui.pause(850);
        row(form.findViewById(R.id.recycler_tupian), 0).performClick();
        // The preview is read from the intent that the tap started, under previewSelectList; only
        // the AndroidQToPath of its single LocalMedia is compared with the picked file.
        List<LocalMedia> shown = shadowOf(form).getNextStartedActivity().getParcelableArrayListExtra("previewSelectList");
        assertEquals(1, shown.size());
        assertEquals(picked.getPath(), shown.get(0).getAndroidQToPath());
    }

    static View row(RecyclerView list, int position) {
        // Measures at 1080 wide and at most 1920 tall, then lays out, because a RecyclerView has
        // no view holder for a position until it is laid out. A position that does not fit in that
        // height still gives null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static File save(Bitmap bitmap, int quality) throws Exception {
        // nanoTime in the name gives each picture its own file, so pictures made one after another
        // never overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file;
    }

    /**
     * Sets the EditText with that id directly, without key events.
     */
    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Opens a form while the image store is out of reach (a form's client takes the endpoint as it opens). */
    static <T extends Activity> T withoutImageStore(Supplier<T> open) {
        // Points the endpoint at port 1 of the loopback interface, where uploads are meant to
        // fail.
        return withImageStoreAt("http://127.0.0.1:1", open);
    }

    /** Opens a form whose client stores its photos at the given endpoint; forms opened later use the stand-in again. */
    private static <T extends Activity> T withImageStoreAt(String at, Supplier<T> open) {
        // The earlier value is kept so the finally block can put it back whether open returns or
        // throws.
        String endpoint = System.getProperty("gartedor.oss.endpoint");
        System.setProperty("gartedor.oss.endpoint", at);
        try {
            // Only the activity created inside open.get() reads the changed endpoint; the override
            // lasts just for this call.
            return open.get();
        } finally {
            System.setProperty("gartedor.oss.endpoint", endpoint);
        }
    }

    /**
     * Opens the form with its photos stored by a bucket that refuses the first full-size photo (403, which is not
     * tried again) and answers the other uploads only after that; later uploads it stores at once.
     */
    static <T extends Activity> T withAPhotoLost(Supplier<T> open) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below with getAddress().
        HttpServer bucket = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicBoolean first = new AtomicBoolean(true);
        CountDownLatch refused = new CountDownLatch(1);
        // A cached pool gives each request its own thread. With fewer threads, handlers blocked on
        // the latch could hold up the one request that refuses and counts the latch down.
        bucket.setExecutor(Executors.newCachedThreadPool());
        bucket.createContext("/", exchange -> {
            // The request body is read in full before any reply is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("x-oss-request-id", "1");
            // Names ending in _s_.jpg are the thumbnails. Only the first other request is refused,
            // and getAndSet lets a single thread win even when uploads arrive together.
            if (!exchange.getRequestURI().getPath().endsWith("_s_.jpg") && first.getAndSet(false)) {
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(403, -1);
                refused.countDown();
            } else {
                try {
                    // Accepted uploads wait for the refusal and then 300 ms more, so their answers
                    // come after the failure; once the latch reaches zero, later uploads pass this
                    // wait at once.
                    refused.await();
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.getResponseHeaders().set("ETag", "\"0\"");
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        bucket.start();
        // The server keeps running after this returns, and the form's client uses it for the rest
        // of the test.
        return withImageStoreAt("http://127.0.0.1:" + bucket.getAddress().getPort(), open);
    }
}
