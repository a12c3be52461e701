/*
 * QR codes for the game. encode draws the QR code of a text (UTF-8) as a black-on-white PNG,
 * widthPx wide and high (0 takes the code's own size), with a quiet zone of margin modules, writes it
 * to the cache folder "qrcode" and answers its path; "" when the text is empty or the file can't be
 * written.
 */
package features;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {
    private static final String TAG = "QrCodeEncoder";

    public static String encode(String content, int widthPx, int margin) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, widthPx, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            File dir = new File(UserApp.curApp().getCacheDir(), "qrcode");
            dir.mkdirs();
            File file = new File(dir, "qr_" + Integer.toHexString(content.hashCode()) + "_" + width + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(TAG, "encode failed: " + e);
            return "";
        }
    }
}
