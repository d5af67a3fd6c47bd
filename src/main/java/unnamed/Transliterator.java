/*
 * String helpers for building uppercase Latin keys from names and for checking script and locale.
 * toPinyin splits the input into typed tokens with PinyinConverter and joins each token's pinyin
 * or its source text. transliterateCyrillic maps Cyrillic letters through cyrillicMap. Both return
 * "#" for empty input, and the regex checks report whether any character falls in a CJK or
 * Cyrillic block.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Transliterator {
	
    /**
     * Keys are uppercase only, since transliterateCyrillic uppercases before lookup; the two signs
     * map to an empty string and so vanish from the output.
     */
    public static final Map<Character, String> cyrillicMap;
    
    static {
        cyrillicMap = new HashMap<Character, String>();
        cyrillicMap.put('А', "A");
        cyrillicMap.put('Б', "B");
        cyrillicMap.put('В', "V");
        cyrillicMap.put('Г', "G");
        cyrillicMap.put('Д', "D");
        cyrillicMap.put('Е', "E");
        cyrillicMap.put('Ё', "YO");
        cyrillicMap.put('Ж', "ZH");
        cyrillicMap.put('З', "Z");
        cyrillicMap.put('И', "I");
        cyrillicMap.put('Й', "J");
        cyrillicMap.put('К', "K");
        cyrillicMap.put('Л', "L");
        cyrillicMap.put('М', "M");
        cyrillicMap.put('Н', "N");
        cyrillicMap.put('О', "O");
        cyrillicMap.put('П', "P");
        cyrillicMap.put('Р', "R");
        cyrillicMap.put('С', "S");
        cyrillicMap.put('Т', "T");
        cyrillicMap.put('\u0423', "U");
        cyrillicMap.put('Ф', "F");
        cyrillicMap.put('Х', "KH");
        cyrillicMap.put('Ц', "TS");
        cyrillicMap.put('Ч', "CH");
        cyrillicMap.put('Ш', "SH");
        cyrillicMap.put('Щ', "SHCH");
        cyrillicMap.put('Ъ', "");
        cyrillicMap.put('Ы', "Y");
        cyrillicMap.put('Ь', "");
        cyrillicMap.put('Э', "E");
        cyrillicMap.put('Ю', "YU");
        cyrillicMap.put('Я', "YA");
    }

    /**
     * 将中文转换为拼音
     *
     * @param raw 原始字符串
     *
     * @return 由拼音组成的大写字符串
     */
    public static String toPinyin(String raw) {
        String pinyinString;
        if(TextUtils.isEmpty(raw)) {
            pinyinString = "#";
        } else {
            PinyinConverter pinyinConverter = PinyinConverter.getInstance();
            ArrayList<PinyinConverter.PinyinToken> pinyinTokens = new ArrayList<PinyinConverter.PinyinToken>();
            // When the converter is unsupported no tokens are made, so a non-empty input yields an
            // empty string, not "#".
            if(pinyinConverter.supported && !TextUtils.isEmpty(raw)) {
                int count = raw.length();
                StringBuilder token = new StringBuilder();
                // Type of the run being built in token; 1 is the type given to characters below
                // 256.
                int state = 1;

                for(int j = 0; j < count; ++j) {
                    char c = raw.charAt(j);
                    // A space closes the current run and is never appended itself.
                    if(c == 32) {
                        if(token.length() > 0) {
                            PinyinConverter.addToken(token, pinyinTokens, state);
                        }
                    } else if(c < 256) {
                        if(state != 1 && token.length() > 0) {
                            PinyinConverter.addToken(token, pinyinTokens, state);
                        }

                        token.append(c);
                        state = 1;
                    } else {
                        PinyinConverter.PinyinToken charToken = PinyinConverter.getToken(c);
                        // A type-2 character's token goes into the list on its own, after any
                        // pending run.
                        if(charToken.type == 2) {
                            if(token.length() > 0) {
                                PinyinConverter.addToken(token, pinyinTokens, state);
                            }

                            pinyinTokens.add(charToken);
                            state = 2;
                        } else {
                            // Characters of other types build runs of equal type, and a change of
                            // type closes the run.
                            if(state != charToken.type && token.length() > 0) {
                                PinyinConverter.addToken(token, pinyinTokens, state);
                            }

                            state = charToken.type;
                            token.append(c);
                        }
                    }
                }

                // Hands over the run still pending at the end of the input.
                if(token.length() > 0) {
                    PinyinConverter.addToken(token, pinyinTokens, state);
                }
            }

            StringBuilder result = new StringBuilder();
            if(pinyinTokens.size() > 0) {
                Iterator<PinyinConverter.PinyinToken> iterator = pinyinTokens.iterator();

                while(iterator.hasNext()) {
                    PinyinConverter.PinyinToken pinyinToken = iterator.next();
                    // Type-2 tokens contribute their target text, all others their source text.
                    if(2 == pinyinToken.type) {
                        result.append(pinyinToken.target);
                    } else {
                        result.append(pinyinToken.source);
                    }
                }
            }

            pinyinString = result.toString().toUpperCase().trim();
        }

        return pinyinString;
    }

    /**
     * 把俄语转换为拉丁语
     *
     * @param raw 原始字符
     *
     * @return 返回转化后的拉丁字符
     */
    public static String transliterateCyrillic(String raw) {
        if(TextUtils.isEmpty(raw)) {
            raw = "#";
        } else {
            StringBuilder sb = new StringBuilder();

            // Uppercasing first lets lowercase letters hit the uppercase keys, so "шапка" becomes
            // "SHAPKA".
            for(char c : raw.toUpperCase().toCharArray()) {
                // U+0400 to U+052F, the same block containsCyrillic tests; letters in it without a
                // map entry are dropped.
                if(c >= 1024 && c <= 1327) {
                    String cyrillicValue = cyrillicMap.get(c);
                    if(!TextUtils.isEmpty(cyrillicValue)) {
                        sb.append(cyrillicValue);
                    }
                } else {
                    sb.append(c);
                }
            }

            // Input made only of dropped letters or spaces, such as "ъ" or " ", ends up as "#".
            if(!TextUtils.isEmpty(sb.toString().trim())) {
                raw = sb.toString().trim();
            } else {
                raw = "#";
            }
        }

        return raw;
    }

    /**
     * 是否包含中文
     *
     * @param text 要检测的内容
     *
     * @return 包含则返回<code>true</code>,否则返回<code>false</code>
     */
    public static boolean containsChinese(String text) {
        if(TextUtils.isEmpty(text)) {
            return false;
        } else {
            // Any single character from U+4E00 to U+9FBF is enough for a match; trimming does not
            // change the answer.
            String regex = "[\\u4E00-\\u9FBF]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text.trim());
            return matcher.find();
        }
    }

    /**
     * 是否包含俄文
     *
     * @param text 要检测的内容
     *
     * @return 包含则返回<code>true</code>，否则返回<code>false</code>
     */
    public static boolean containsCyrillic(String text) {
        if(TextUtils.isEmpty(text)) {
            return false;
        } else {
            String regex = "[\\u0400-\\u052F]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text.trim());
            return matcher.find();
        }
    }

    public static boolean isArabicLocale() {
        String lang = currentLanguage();
        // True only when the default locale's language code is "ar".
        return !TextUtils.isEmpty(lang) && TextUtils.equals(lang, "ar");
    }

    /**
     * Lowercased language code of the default locale, or null when it has none.
     */
    public static String currentLanguage() {
        Locale locale = Locale.getDefault();
        if(locale != null) {
            String lg = locale.getLanguage();
            if(!TextUtils.isEmpty(lg)) {
                lg = lg.toLowerCase();
                return lg;
            }
        }

        return null;
    }
}
