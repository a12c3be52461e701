/*
 * Drives the review action and the QR-code actions through the router and checks what they leave
 * behind: the review line recorded in ReviewManager.shown, a PNG whose pixels decode back to the
 * requested text at the requested width, and the same path delivered later by callback. decode
 * reads the picture from disk with ZXing, so the check rests on the image itself and not on the
 * action's own answer.
 */
package app.dalranex;

import com.common.game.GameActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReviewQrCodeTest extends RouterCallbackBase {

    /**
     * Reads every ARGB pixel of the file into an RGBLuminanceSource; the PURE_BARCODE hint lets
     * ZXing treat the image as nothing but an upright code, and decode throws if no code is found.
     */
    private static String decode(String path) throws Exception {
        BufferedImage image = ImageIO.read(new File(path));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theReviewCardShowsAndQrCodesHoldTheirText() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(7123, "", "", "");
        waitFor("review card", () -> ReviewManager.shown.contains("[Review] review card for com.common.game on GameActivity"));

        // The JSON array carries the text and the width in pixels; the action answers the path of
        // the written file.
        String path = act(7124, "", "", "[\"hello\",300]");
        assertTrue(path, path.endsWith(".png"));
        assertEquals("hello", decode(path));
        assertEquals(300, ImageIO.read(new File(path)).getWidth());
        // An empty text gives an empty answer instead of a path.
        assertEquals("", act(7124, "", "", "[\"\",300]"));

        // 7125 answers through callback 42 instead, and for the same text and width it reports the
        // same path 7124 returned.
        act(7125, "", "", "[\"hello\",300]");
        assertEquals(path, callback("42").getString("path"));
    }
}
