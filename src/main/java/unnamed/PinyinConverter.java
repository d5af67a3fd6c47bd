package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns Chinese characters into pinyin for sort keys, through the platform's ICU transliterator.
 * Before Android 7.0 there is none, and supported is false.
 */
public final class PinyinConverter {
    private static PinyinConverter instance;
    public final boolean supported;
    /** An android.icu.text.Transliterator; kept as Object so older platforms can load this class. */
    private final Object transliterator;

    private PinyinConverter() {
        Object han = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                han = android.icu.text.Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
            } catch (RuntimeException e) {
                // no transliterator: nothing is converted
            }
        }
        transliterator = han;
        supported = han != null;
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /** A run of text of one type; target is the pinyin of a PINYIN token, else the source. */
    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;
        public int type;
        public String source;
        public String target;

        PinyinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    /** Closes the run collected in token as one token of the given type, and empties token. */
    public static void addToken(StringBuilder token, ArrayList<PinyinToken> tokens, int type) {
        String text = token.toString();
        tokens.add(new PinyinToken(type, text, text));
        token.setLength(0);
    }

    /** A Chinese character gives a PINYIN token with its syllable in capitals; others UNKNOWN. */
    public static PinyinToken getToken(char c) {
        String source = String.valueOf(c);
        PinyinConverter converter = getInstance();
        if (converter.supported && c >= '\u3400' && c <= '\u9fff') {
            String target;
            synchronized (converter) {
                target = ((android.icu.text.Transliterator) converter.transliterator).transliterate(source);
            }
            if (!target.equals(source)) {
                return new PinyinToken(PinyinToken.PINYIN, source, target.toUpperCase(Locale.ROOT));
            }
        }
        return new PinyinToken(PinyinToken.UNKNOWN, source, source);
    }
}
