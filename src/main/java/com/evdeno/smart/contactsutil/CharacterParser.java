/*
 * Converts Chinese text to lowercase pinyin without tones through pinyin4j, one character at a
 * time. A single shared parser is used, and its output format is fixed once in the constructor.
 * Characters that have no reading pass through unchanged.
 */
package com.evdeno.smart.contactsutil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音：每个汉字换成它的（第一个）读音，其他字符原样保留。
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();
    /**
     * The constructor sets this to lowercase, no tone marks, and ü written as v.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 词组解析，例如 "张三" 得到 "zhangsan"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] spell = null;
            try {
                // Characters with no pinyin reading, such as Latin letters or digits, leave spell
                // null. A character with several readings gives an array, and only its first entry
                // is used.
                spell = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (spell != null && spell.length > 0) {
                buffer.append(spell[0]);
            } else {
                // So "张3" becomes "zhang3".
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
