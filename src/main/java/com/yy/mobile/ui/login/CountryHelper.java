/*
 * Parses a built-in pipe-separated table into CountryInfo records, deriving each name's joined
 * pinyin and syllable initials. It then sorts them by pinyin and inserts a header record before
 * each new initial letter. matchesInitial compares two letters ignoring case.
 */
package com.yy.mobile.ui.login;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The countries and regions a phone number can be registered in, with their calling codes, for
 * the country selection page: sorted by pinyin, each initial letter led by a header row.
 */
public class CountryHelper {

    /** A name holding this marks a header row; CountryAdapter tells the rows apart by it. */
    private static final String SECTION_MARKER = "-----123---321-----";

    /**
     * One line a country: name, calling code, and the name's pinyin syllables split by spaces.
     */
    private static final String COUNTRIES =
            "中国|+86|zhong guo\n"
            + "中国香港|+852|zhong guo xiang gang\n"
            + "中国澳门|+853|zhong guo ao men\n"
            + "中国台湾|+886|zhong guo tai wan\n"
            + "阿根廷|+54|a gen ting\n"
            + "阿联酋|+971|a lian qiu\n"
            + "埃及|+20|ai ji\n"
            + "爱尔兰|+353|ai er lan\n"
            + "澳大利亚|+61|ao da li ya\n"
            + "奥地利|+43|ao di li\n"
            + "巴西|+55|ba xi\n"
            + "比利时|+32|bi li shi\n"
            + "波兰|+48|bo lan\n"
            + "丹麦|+45|dan mai\n"
            + "德国|+49|de guo\n"
            + "俄罗斯|+7|e luo si\n"
            + "法国|+33|fa guo\n"
            + "菲律宾|+63|fei lv bin\n"
            + "芬兰|+358|fen lan\n"
            + "韩国|+82|han guo\n"
            + "荷兰|+31|he lan\n"
            + "加拿大|+1|jia na da\n"
            + "柬埔寨|+855|jian pu zhai\n"
            + "老挝|+856|lao wo\n"
            + "马来西亚|+60|ma lai xi ya\n"
            + "美国|+1|mei guo\n"
            + "蒙古|+976|meng gu\n"
            + "缅甸|+95|mian dian\n"
            + "墨西哥|+52|mo xi ge\n"
            + "南非|+27|nan fei\n"
            + "挪威|+47|nuo wei\n"
            + "葡萄牙|+351|pu tao ya\n"
            + "日本|+81|ri ben\n"
            + "瑞典|+46|rui dian\n"
            + "瑞士|+41|rui shi\n"
            + "沙特阿拉伯|+966|sha te a la bo\n"
            + "泰国|+66|tai guo\n"
            + "土耳其|+90|tu er qi\n"
            + "西班牙|+34|xi ban ya\n"
            + "希腊|+30|xi la\n"
            + "新加坡|+65|xin jia po\n"
            + "新西兰|+64|xin xi lan\n"
            + "以色列|+972|yi se lie\n"
            + "意大利|+39|yi da li\n"
            + "印度|+91|yin du\n"
            + "印度尼西亚|+62|yin du ni xi ya\n"
            + "英国|+44|ying guo\n"
            + "越南|+84|yue nan\n"
            + "智利|+56|zhi li\n";

    /**
     * Serializable with a fixed serialVersionUID, so a serialized instance reads back as long as
     * the fields stay unchanged; header rows reuse this class with only name set.
     */
    public static class CountryInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /** The shown name; for a header row, its letter followed by the section marker. */
        public String name;
        /** The calling code, such as "+86". */
        public String number;
        /** The name's pinyin without spaces, such as "zhongguo". */
        public String pinyin;
        /** The first letters of the name's pinyin syllables, such as "zg". */
        public String pinyinShouzimu;
    }

    /**
     * The countries sorted by pinyin, a header row before the first of each initial letter.
     */
    public static List<CountryInfo> loadCountries(Context context) throws IOException {
        List<CountryInfo> countries = new ArrayList<>();
        // Reads the embedded table line by line. The trailing newline ends the last line, so no
        // empty final record is read.
        BufferedReader reader = new BufferedReader(new StringReader(COUNTRIES));
        String line;
        while ((line = reader.readLine()) != null) {
            // split drops trailing empty fields, so a line like "x|+1|" yields two parts and is
            // skipped below.
            String[] parts = line.split("\\|");
            if (parts.length < 3) {
                continue;
            }
            CountryInfo info = new CountryInfo();
            info.name = parts[0];
            info.number = parts[1];
            StringBuilder pinyin = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            // Runs of spaces separate syllables: "yin du ni xi ya" gives pinyin "yindunixiya" and
            // initials "ydnxy".
            for (String syllable : parts[2].trim().split(" +")) {
                pinyin.append(syllable);
                initials.append(syllable.charAt(0));
            }
            info.pinyin = pinyin.toString();
            info.pinyinShouzimu = initials.toString();
            countries.add(info);
        }
        reader.close();
        // Plain String order on the joined pinyin. Collections.sort is stable, so equal keys keep
        // table order; for example, "aierlan" sorts before "aiji", and "agenting" comes first of
        // all.
        Collections.sort(countries, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo a, CountryInfo b) {
                return a.pinyin.compareTo(b.pinyin);
            }
        });

        List<CountryInfo> result = new ArrayList<>();
        // 0 matches no letter, so the first country always opens a header.
        char section = 0;
        for (CountryInfo info : countries) {
            // Sections follow the upper-cased first pinyin letter. The result starts with an A
            // header, then agenting, aierlan, aiji, alianqiu, and a B header comes before baxi.
            char initial = Character.toUpperCase(info.pinyin.charAt(0));
            if (initial != section) {
                section = initial;
                CountryInfo header = new CountryInfo();
                // A header's name is its letter followed by the marker, such as "A" then the
                // marker; its other fields stay null.
                header.name = section + SECTION_MARKER;
                result.add(header);
            }
            result.add(info);
        }
        return result;
    }

    /** Whether two letters are the same, in either case. */
    public static boolean matchesInitial(char letter, char initial) {
        // Case-insensitive single-letter comparison: 'z' and 'Z' match, 'z' and 'y' do not.
        return Character.toUpperCase(letter) == Character.toUpperCase(initial);
    }
}
