/*
 * Supplies a media extractor factory whose no-argument createExtractors always returns a fresh
 * single-element array holding a new WavExtractor, so callers never share extractor state; the
 * remaining interface methods pass this factory and their arguments to static helpers on quVb_2
 * and return their result.
 */
package wav;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.quVb_2;
import io.bidmachine.media3.extractor.text.SubtitleParser;
import io.bidmachine.media3.extractor.wav.WavExtractor;

import java.util.Map;

public final class WavExtractorFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new WavExtractor()};
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return quVb_2.NKtJ(this, enabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    return quVb_2.Y(this, factory);
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return quVb_2.u(this, uri, map);
  }
}
