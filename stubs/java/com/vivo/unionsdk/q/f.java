/* Stand-in for the vivo union SDK's icon loader: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.q;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class f {
    /** Loads the icon from a file path or a file:/http: url; null when it cannot be loaded. */
    public Icon OooO00o(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        try {
            InputStream in = iconUrl.startsWith("/") ? new FileInputStream(iconUrl) : new URL(iconUrl).openStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : Icon.createWithBitmap(bitmap);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LOG.e("IconLoader", "load icon failed: " + iconUrl + " " + e);
            return null;
        }
    }
}
