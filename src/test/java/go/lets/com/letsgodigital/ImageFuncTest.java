package go.lets.com.letsgodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.ImageFunc.LoadBmp;
import go.lets.com.letsgodigital.Model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image loading, JSON fetching and the group member row. */
@RunWith(RobolectricTestRunner.class)
public class ImageFuncTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Bitmap shown(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    @Test
    public void imageIsFetchedThroughARedirectScaledAndCached() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().add("Location", base + "/photo.jpg");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/photo.jpg", ex -> {
            ex.sendResponseHeaders(200, jpeg.size());
            ex.getResponseBody().write(jpeg.toByteArray());
            ex.close();
        });
        server.start();
        String url = base + "/moved";
        ImageView first = new ImageView(ctx);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(first);
        first.setTag(url);
        try {
            new LoadBmp(first, ctx, null, 20).execute(url);
            Helpers.waitFor(() -> shown(first) != null);
        } finally {
            server.stop(0);
        }
        assertEquals(20, shown(first).getWidth());
        assertEquals(10, shown(first).getHeight());
        assertTrue(new File(ctx.getExternalCacheDir(), "images/moved").exists());
        Helpers.waitFor(() -> App.getBitmapFromMemCache(url) != null);

        ImageView again = new ImageView(ctx);
        new LoadBmp(again, ctx, null, 0).execute(url);
        assertEquals(20, shown(again).getWidth());

        App.clearMemory();
        ImageView tagged = new ImageView(ctx);
        tagged.setTag(url);
        assertTrue(new LoadBmp(tagged, ctx, "moved", 20).getLocalImage(url));
    }

    @Test
    public void jsonIsPostedCachedAndNullWithoutNetwork() throws Exception {
        Helpers.startBackend();
        GetJson gj = new GetJson("http://api-server.example/api/register", ctx, true, "", "");
        gj.setNamaFile("register");
        gj.addPostVarVal("json", "{\"NIK\":\"123\"}");
        JSONObject reply = (JSONObject) gj.GoGetJson();
        assertEquals("NIK 123 tidak terdaftar", reply.getString("msg"));
        File cached = new File(ctx.getFilesDir(), "register.kenz");
        Helpers.waitFor(() -> cached.length() > 0);

        GetJson fromCache = new GetJson("http://api-server.example/api/register", ctx, true, "", "");
        fromCache.setNamaFile("register");
        assertEquals("NIK 123 tidak terdaftar", ((JSONObject) fromCache.setCacheAndLoadURL(true)).getString("msg"));
        assertEquals("NIK 123 tidak terdaftar", ((JSONObject) fromCache.GetCacheFile()).getString("msg"));
        assertEquals("NIK 123 tidak terdaftar", ((JSONObject) fromCache.GoGetJson()).getString("msg"));

        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(gj.GoGetJson());
    }

    @Test
    public void groupRowShowsTheMemberWithThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserModel member = new UserModel();
        member.setName("Siti Rahayu");
        ArrayList<UserModel> members = new ArrayList<>();
        members.add(member);
        View row = new adapterGroup(activity, members).getView(0, null, new FrameLayout(activity));
        assertEquals("Siti Rahayu", ((TextView) row.findViewById(R.id.nama)).getText().toString());
        ImageView avatar = row.findViewById(R.id.avatar);
        assertNotNull(avatar.getDrawable());
        assertEquals(R.drawable.male, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
