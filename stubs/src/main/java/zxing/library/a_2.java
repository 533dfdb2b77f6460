/*
 * Stand-in for the scanner library's result callback (the camera scanner can't be had here):
 * receives each decoded code from ZXingFragment.
 */
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface a_2 {
    void a(Result result, Bitmap thumbnail, float scaleFactor);
}
