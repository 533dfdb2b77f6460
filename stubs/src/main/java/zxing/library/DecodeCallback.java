/*
 * Stand-in for the scanner library's result callback (the camera scanner can't be had here):
 * receives each decoded code from ZXingFragment.
 */
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Receives each decoded ZXing Result.
 */
public interface DecodeCallback {
    void onDecoded(Result result, Bitmap thumbnail, float scaleFactor);
}
