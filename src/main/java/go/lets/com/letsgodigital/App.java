/*
 * Holds process-wide state: the signed-in user model, seven mission-completed flags with a score
 * derived from them, and a static bitmap memory cache. Each mission flag starts false and is
 * switched on lazily once a saved object exists for its "misiN" key. getUserScore polls all seven
 * flags and writes the total back into the user model. The cache is created on first use by any
 * add or get call, and its size is measured in kilobytes against the heap limit.
 */
package go.lets.com.letsgodigital;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import go.lets.com.letsgodigital.Model.UserModel;

public class App extends Application {

    private UserModel user;
    /**
     * Static, so one cache serves the whole process; it is created lazily and never set back to
     * null.
     */
    private static LruCache mMemoryCache;
    static private int maxMemory;
    private boolean misi1           = false;
    private boolean misi2           = false;
    private boolean misi3           = false;
    private boolean misi4           = false;
    private boolean misi5           = false;
    private boolean misi6           = false;
    private boolean misi7           = false;
    private int score               =0;

    public static void initBitmapCache()
    {
        if(mMemoryCache == null)
        {
            // Heap limit in kilobytes; the cache budget is a tenth of it, so a 262144 KB limit
            // gives 26214 KB. sizeOf also reports kilobytes, which keeps both units the same.
            maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
            final int cacheSize = maxMemory / 10;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {

                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    public boolean isMisi1() {
        // Once true, the flag stays true. A false flag, including one cleared by setMisi1(false),
        // is checked again against the saved file on every call. The other six missions follow the
        // same pattern.
        if(!misi1) {
            if(Func.readObjectFromFile("misi1",getApplicationContext())!=null){
                misi1=true;
            }
        }

        return misi1;
    }

    public void setMisi1(boolean misi1) {
        this.misi1 = misi1;
    }

    public boolean isMisi2() {
        if(!misi2) {
            if(Func.readObjectFromFile("misi2",getApplicationContext())!=null){
                misi2=true;
            }
        }
        return misi2;
    }

    public void setMisi2(boolean misi2) {
        this.misi2 = misi2;
    }

    public boolean isMisi3() {
        if(!misi3) {
            if(Func.readObjectFromFile("misi3",getApplicationContext())!=null){
                misi3=true;
            }
        }
        return misi3;
    }

    public void setMisi3(boolean misi3) {
        this.misi3 = misi3;
    }

    public boolean isMisi4() {
        if(!misi4) {
            if(Func.readObjectFromFile("misi4",getApplicationContext())!=null){
                misi4=true;
            }
        }
        return misi4;
    }

    public void setMisi4(boolean misi4) {
        this.misi4 = misi4;
    }

    public boolean isMisi5() {
        if(!misi5) {
            if(Func.readObjectFromFile("misi5",getApplicationContext())!=null){
                misi5=true;
            }
        }
        return misi5;
    }

    public void setMisi5(boolean misi5) {
        this.misi5 = misi5;
    }

    public boolean isMisi6() {
        if(!misi6) {
            if(Func.readObjectFromFile("misi6",getApplicationContext())!=null){
                misi6=true;
            }
        }
        return misi6;
    }

    public void setMisi6(boolean misi6) {
        this.misi6 = misi6;
    }

    public boolean isMisi7() {
        if(!misi7) {
            if(Func.readObjectFromFile("misi7",getApplicationContext())!=null){
                misi7=true;
            }
        }
        return misi7;
    }

    public void setMisi7(boolean misi7) {
        this.misi7 = misi7;
    }

    public int getUserScore(){
        // Reset and recomputed on each call at 10 points per completed mission, giving 0 to 70.
        // The user must already be set through setUser, because the total is stored into it.
        score=0;
        if(isMisi1())score+=10;
        if(isMisi2())score+=10;
        if(isMisi3())score+=10;
        if(isMisi4())score+=10;
        if(isMisi5())score+=10;
        if(isMisi6())score+=10;
        if(isMisi7())score+=10;
        user.setScore(score+"");
        return score;
    }


    public static void clearMemory() {
        if (mMemoryCache != null) {
            // Empties the cache but keeps the same instance and size.
            mMemoryCache.evictAll();
            initBitmapCache();
        }
    }
    public static long getCurrentMemoryFree()
    {
        long lng=0;
        try {
            Runtime info = Runtime.getRuntime();
            lng = info.freeMemory();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Converts bytes to kilobytes; returns 0 if the runtime query throws.
        return lng/1024;
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        initBitmapCache();

        if (getBitmapFromMemCache(key) == null) {
            // Only bitmaps under 400 KB are cached. A 200x200 ARGB_8888 bitmap (160000 bytes, 156
            // KB) goes in; a 400x400 one (625 KB) does not. An existing key is never replaced.
            if(bitmap.getByteCount()/1024<400)
                mMemoryCache.put(key, bitmap);
        }
    }


    public static Bitmap getBitmapFromMemCache(String key) {
        initBitmapCache();

        return (Bitmap) mMemoryCache.get(key);
    }
    public UserModel getUserModel(){
        return user;
    }

    public void setUser(UserModel user){
        this.user=user;
    }
}
