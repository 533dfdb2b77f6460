/*
 * Stand-in for the scanner library's camera fragment (no camera can be had here): it takes
 * camera preview frames through onPreviewFrame, decodes them for real with ZXing core, and hands
 * each Result to the callback set with setDecodeCallback(callback).
 */
package zxing.library;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes each frame given to onPreviewFrame with ZXing core in try-harder mode and passes each
 * Result to the set callback, always with a null thumbnail and a scale of 1; frames with no
 * readable code are passed over.
 */
public class ZXingFragment extends Fragment {
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile DecodeCallback callback;

    public ZXingFragment() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub shows only an empty black view and opens no camera preview.
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    /** Sets the callback that receives each decoded code. */
    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes one camera frame: width * height luminance bytes first (as an NV21 preview frame
     * gives), then anything else, which is ignored. A frame with no readable code is passed over.
     */
    public void onPreviewFrame(byte[] data, int width, int height) {
        Result result;
        synchronized (reader) {
            try {
                PlanarYUVLuminanceSource source =
                        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                return;
            } finally {
                reader.reset();
            }
        }
        DecodeCallback target = callback;
        if (target != null) {
            target.onDecoded(result, null, 1f);
        }
    }
}
