/*
 * Queues a download through Android's DownloadManager into the public Downloads directory. A
 * notification stays after completion, and the stored auth key and fixed API credentials are sent
 * as request headers.
 */
package com.lorvilia.mobikul.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lorvilia.mobikulGrocery.R;

public class FileDownloader {

    public static void downloadFile(Context context, String URL, String fileName, String mimeType ) {

        // Any null argument skips the download silently.
        if (context!=null && fileName!=null && URL!=null && mimeType!=null) {

            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(URL));
            req.setDescription(context.getResources().getString(R.string.download_started));
            req.setTitle(fileName);
            req.allowScanningByMediaScanner();
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // fileName serves both as the notification title and as the path under Downloads.
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            //adding headers
            req.addRequestHeader("authKey", AuthKeyStore.getInstance().getAuthKey());
            req.addRequestHeader("apiKey", "<API_KEY>");
            req.addRequestHeader("apiPassword", "<API_PASSWORD>");

            //setting mime type
            req.setMimeType(mimeType);
            // The download id returned by enqueue is discarded, so this download cannot be tracked
            // or cancelled from here.
            mgr.enqueue(req);
        }
    }
}
