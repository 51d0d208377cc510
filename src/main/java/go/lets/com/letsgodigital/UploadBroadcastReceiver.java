package go.lets.com.letsgodigital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the progress and result broadcasts of an upload started by Func.uploadFile and hands
 * those of its own upload to its delegate.
 */
public class UploadBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "go.lets.com.letsgodigital.UPLOAD";

    public interface Delegate {
        void onProgress(int percent);
        void onProgress(long uploadedBytes, long totalBytes);
        void onError(Exception exception);
        void onCompleted(int serverResponseCode, byte[] serverResponseBody);
        void onCancelled();
    }

    private Delegate delegate;
    private String uploadID;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (delegate == null || uploadID == null || !uploadID.equals(intent.getStringExtra("id")))
            return;
        String status = intent.getStringExtra("status");
        if ("progress".equals(status)) {
            long uploaded = intent.getLongExtra("uploaded", 0);
            long total = intent.getLongExtra("total", 1);
            delegate.onProgress((int) (uploaded * 100 / total));
            delegate.onProgress(uploaded, total);
        } else if ("completed".equals(status)) {
            delegate.onCompleted(intent.getIntExtra("code", 0), intent.getByteArrayExtra("body"));
        } else if ("error".equals(status)) {
            delegate.onError((Exception) intent.getSerializableExtra("error"));
        }
    }
}
