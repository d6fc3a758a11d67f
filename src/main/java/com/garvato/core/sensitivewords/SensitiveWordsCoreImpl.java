/*
 * Downloads two sensitive-word lists and answers whether a piece of text contains them. Three
 * seconds after construction it fetches a JSON config that names a high-level word list URL and a
 * finance rule list URL. Each non-empty URL is remembered in preferences, and the stored or
 * default URL is used when the config fails or omits one. The high list arrives Base64 encoded, is
 * split into lines and loaded into the AhoCorasickUtils dictionary that containHighSensitiveWord
 * and shieldWord query. The finance list arrives as XML and is parsed into FinanceSensitiveWord
 * rules; until that first load, the rule list is empty and containFinanceSensitiveWord returns
 * false.
 */
package com.garvato.core.sensitivewords;

import android.util.Base64;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringRequest;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.util.AhoCorasickUtils;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The instance registers itself as a core client only while it waits for connectivity (see the
 * constructor), and unregisters on the first usable state.
 */
public class SensitiveWordsCoreImpl extends AbstractBaseCore implements ISensitiveWordsCore {
    private static final String TAG = "SensitiveWordsCoreImpl";
    /**
     * Delay before the first fetch, handed to AsyncTaskExecutor by the constructor.
     */
    private static final long INIT_DELAY_MS = 3000;

    /**
     * Preference keys hold the last list URLs received from the config, so a later failed or
     * incomplete config still points to them.
     */
    private static final String HIGH_KWORD_URL_PREF_KEY = "PREF_HIGH_KWORD_LIST_URL";
    private static final String FINANCE_KWORD_URL_PREF_KEY = "PREF_FINANCE_KWORD_LIST_URL";
    /**
     * Used when the matching preference key has never been written.
     */
    private static final String DEFAULT_HIGH_KWORD_URL = "http://kword.example/HighKWordlist.txt";
    private static final String DEFAULT_NORMAL_KWORD_URL = "http://kword.example/NormalKWordlist.txt";
    private static final String DEFAULT_FINANCE_KWORD_URL = "http://kword.example/financekwordlist";

    /**
     * Rule predicates for containFinanceSensitiveWord. The first matches any digit run. The second
     * matches a local part, @, a domain label, a dot and at least one more character. The third
     * matches a 1, then one or more digits from 3 to 8, then nine digits. Example: for 13812345678
     * the greedy [3-8]+ first takes 38, which leaves only eight digits, so it backs off to 3 and
     * 812345678 supplies the nine.
     */
    private Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]+");
    private Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+\\.[a-zA-Z0-9_-]");
    private Pattern PHONE_PATTERN = Pattern.compile("[1][3-8]+\\d{9}");

    /**
     * Copy-on-write, so containFinanceSensitiveWord iterates over a snapshot while the background
     * parser clears and refills the list.
     */
    private List<FinanceSensitiveWord> financeSensitiveWords = new CopyOnWriteArrayList<>();


    /**
     * The first query runs as a delayed task rather than inside construction. Without a network,
     * the instance registers itself so that onConnectivityChange starts the query later.
     */
    public SensitiveWordsCoreImpl() {
        AsyncTaskExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    querySensitiveWords();
                } else {
                    Logger2.info(TAG, "no network available, listen net state change, query after network ok");
                    // This registration is what routes IConnectivityClient events to
                    // onConnectivityChange below.
                    CoreManager.addClient(SensitiveWordsCoreImpl.this);
                }
            }
        }, INIT_DELAY_MS);
    }

    /**
     * Any state other than NetworkUnavailable counts as usable. Unregistering before querying
     * keeps later connectivity events from starting another full load.
     */
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState prePreviousState, IConnectivityCore.ConnectivityState currentState) {
        if (currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            Logger2.info(TAG,"network is " + currentState.name() + ", remove listener and query");
            CoreManager.removeClient(this);
            querySensitiveWords();
        }
    }

    /**
     * Fetches the config JSON. Success goes to parseSensitiveWords and a request error goes to
     * handleLoadFailure, so both lists are requested on either path.
     */
    private void querySensitiveWords() {
        Logger2.info(TAG, "querySensitiveWords");
        HttpManager.getInstance().submitStringQueryRequest(UriProvider.SENSITIVE_WORDS_CONFIG_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSensitiveWordsResponse(response);
            }

            public void handleSensitiveWordsResponse(String response) {
                Logger2.info(TAG, "querySensitiveWords onResponse length:" + StringUtils2.getLength(response));
                parseSensitiveWords(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, "querySensitiveWords onErrorResponse " + error);
                handleLoadFailure();
            }
        });
    }

    private void parseSensitiveWords(String response) {
        Logger2.info(TAG, "parseSensitiveWord");
        String highKeyWordUrl, financeKeyWordUrl;
        // A null or empty body is treated the same as a request failure.
        if (response == null || response.length() == 0) {
            handleLoadFailure();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString yields an empty string for a missing key, which sends only that list to
            // the preference-or-default fallback.
            highKeyWordUrl = jsonObject.optString("highKWord");
            financeKeyWordUrl = jsonObject.optString("financeKWord");
            // 获取失败，则取PreferenceManager2里存放的值
            if (StringUtils2.isEmpty(highKeyWordUrl)) {
                highKeyWordUrl = PreferenceManager2.instance().getString(HIGH_KWORD_URL_PREF_KEY, DEFAULT_HIGH_KWORD_URL);
            } else {
                // A present URL is saved before its list is requested, so it becomes the fallback
                // for later runs.
                PreferenceManager2.instance().putString(HIGH_KWORD_URL_PREF_KEY, highKeyWordUrl);
            }
            if (StringUtils2.isEmpty(financeKeyWordUrl)) {
                financeKeyWordUrl = PreferenceManager2.instance().getString(FINANCE_KWORD_URL_PREF_KEY, DEFAULT_FINANCE_KWORD_URL);
            } else {
                PreferenceManager2.instance().putString(FINANCE_KWORD_URL_PREF_KEY, financeKeyWordUrl);
            }
            queryHighSensitiveWords(highKeyWordUrl);
            queryFinanceSensitiveWords(financeKeyWordUrl);
        } catch (Throwable e) {
            Logger2.error(TAG, "parseSensitiveWord error!" + e);
            handleLoadFailure();
        }
    }

    /**
     * Loads both lists from the last stored URLs, or from the defaults if none was ever stored.
     */
    private void handleLoadFailure(){
        Logger2.info(TAG, "onGetSensitiveWordFailed");
        String highKeyWordUrl = PreferenceManager2.instance().getString(HIGH_KWORD_URL_PREF_KEY, DEFAULT_HIGH_KWORD_URL);
        queryHighSensitiveWords(highKeyWordUrl);
        String financeKeyWordUrl = PreferenceManager2.instance().getString(FINANCE_KWORD_URL_PREF_KEY, DEFAULT_FINANCE_KWORD_URL);
        queryFinanceSensitiveWords(financeKeyWordUrl);
    }

    /**
     * Null or empty input returns false without consulting the dictionary built by
     * queryHighSensitiveWords.
     */
    @Override
    public boolean containHighSensitiveWord(String keyword) {
        if (StringUtils2.isEmpty(keyword)) {
            return false;
        } else {
            return AhoCorasickUtils.javaContainsSensitiveWord(keyword);
        }
    }

    /**
     * Null or empty input returns an empty string rather than null; other text goes through the
     * dictionary-based shielding.
     */
    @Override
    public String shieldWord(String keyword) {
        if (StringUtils2.isEmpty(keyword)) {
            return "";
        } else {
            return AhoCorasickUtils.javaShieldWord(keyword);
        }
    }

    /**
     * Returns true as soon as any rule matches. A combination rule needs every flagged pattern and
     * every keyword to appear; a match rule needs any one flagged pattern or any one keyword.
     * Rules with neither type flag are skipped.
     */
    @Override
    public synchronized boolean containFinanceSensitiveWord(String keyword) {
        if (StringUtils2.isEmpty(keyword)) {
            return false;
        }
        for (FinanceSensitiveWord word : financeSensitiveWords) {
            // Example: a rule with the numeric flag and keyword wx. The text add wx 123 passes the
            // digit check and contains wx, so the result is true. The text add wx fails the digit
            // check, so the rule is skipped.
            if (word.isCombinationType) {
                if (word.containNumeric && !NUMERIC_PATTERN.matcher(keyword).find())
                    continue;
                if (word.containEmail && !EMAIL_PATTERN.matcher(keyword).find())
                    continue;
                if (word.containPhoneNumber && !PHONE_PATTERN.matcher(keyword).find())
                    continue;
                if (word.keywords.size() > 0) {
                    boolean combine = true;
                    for (String key : word.keywords) {
                        if (!keyword.contains(key)) {
                            combine = false;
                            break;
                        }
                    }
                    if (combine) {
                        return true;
                    }
                } else if ((word.containNumeric) || (word.containEmail) || (word.containPhoneNumber)) { // 支持纯key值为空的时候
                    return true;
                }
            } else if (word.isMatchType) {
                if (word.containNumeric && NUMERIC_PATTERN.matcher(keyword).find()) {
                    return true;
                }
                if (word.containEmail && EMAIL_PATTERN.matcher(keyword).find()) {
                    return true;
                }
                if (word.containPhoneNumber && PHONE_PATTERN.matcher(keyword).find()) {
                    return true;
                }
                for (String key : word.keywords) {
                    if ((keyword.contains(key))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Downloads the high list and rebuilds the dictionary from it. An empty body returns early and
     * leaves the current dictionary in place.
     */
    private void queryHighSensitiveWords(final String finalHighKeyWordUrl) {
        Logger2.info(TAG, "queryHighSensitiveWords url:" + finalHighKeyWordUrl);
        StringRequest request = new StringRequest(HttpManager.getInstance().getCache(),
                finalHighKeyWordUrl, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleHighWordsResponse(response);
            }

            public void handleHighWordsResponse(final String response) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "queryHighSensitiveWords, onResponse.length:" + StringUtils2.getLength(response));
                }
                if (response == null || response.length() == 0) {
                    return;
                }

                // Decoding, the optional file save and the dictionary rebuild run as a separate
                // executor task with zero delay.
                AsyncTaskExecutor.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The body is Base64 text of a string in the charset named unicode.
                            // Decoding and conversion happen before the dictionary is cleared, so
                            // a payload that fails here leaves the old words loaded.
                            byte data[] =Base64.decode(response, Base64.DEFAULT);
                            final String s = new String(data, "unicode");
                            if (!Logger2.isLogLevelAboveDebug()) {
                                Logger2.debug(TAG, "queryHighSensitiveWords, data.length:" + s.length());
                            }
                            if (AppConfig.getInstance().shouldSaveFiles()) {
                                String path = AppConfig.getInstance().getRootDir().getAbsolutePath() + "/HighKWordlist.txt";
                                BitmapFileUtils.writeStringToFile(s,  path);
                                if (!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug(TAG, "queryHighSensitiveWords, save file:" + path);
                                }
                            }

                            // 重新加载前，先清除旧的
                            AhoCorasickUtils.javaDestroyDict();

                            // Entries are separated by CRLF, and javaAddWord gets true only for
                            // the last entry; for the three lines a, b and c the calls pass false,
                            // false, true.
                            String[] words = s.split("\r\n");
                            for (int i = 0; i < words.length; i++) {
                                AhoCorasickUtils.javaAddWord(words[i], i == words.length - 1);
                            }
                            if (!Logger2.isLogLevelAboveDebug()) {
                                Logger2.debug(TAG, "queryHighSensitiveWords, words.length:" + words.length);
                            }
                        } catch (Throwable e) {
                            // A failure is only logged; no retry is scheduled from here.
                            Logger2.errorWithThrowable(TAG, "queryHighSensitiveWords onResponse error! ", e);
                        }
                    }
                }, 0);
            }
        }, new ErrorListener() {
            // Retries with the URL stored in preferences when it differs from the one just tried.
            // The caller either saved this URL under that key or read it from there, so a retry
            // happens only if the key changed in the meantime. The comparison also keeps a failing
            // stored URL from calling itself again.
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, "queryHighSensitiveWords, onErrorResponse:" + error);
                String preferenceStoredUrl = PreferenceManager2.instance().getString(HIGH_KWORD_URL_PREF_KEY, DEFAULT_HIGH_KWORD_URL);
                if (!finalHighKeyWordUrl.equals(preferenceStoredUrl)) {
                    queryHighSensitiveWords(preferenceStoredUrl);
                }
            }
        });
        // Turns off response caching for this request; the finance request below keeps the default
        // setting.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy());
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * Downloads the finance XML rules and rebuilds financeSensitiveWords from them; its error
     * fallback works the same way as the one in queryHighSensitiveWords.
     */
    private void queryFinanceSensitiveWords(final String finalFinanceKeyWordUrl) {
        Logger2.info(TAG, "queryFinanceSensitiveWords url:" + finalFinanceKeyWordUrl);
        StringRequest request = new StringRequest(HttpManager.getInstance().getCache(),
                finalFinanceKeyWordUrl, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleFinanceWordsResponse(response);
            }

            public void handleFinanceWordsResponse(final String response) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "queryFinanceSensitiveWords, onResponse.length:" + StringUtils2.getSafeLength(response));
                }
                if (StringUtils2.isEmpty(response)) {
                    return;
                }

                AsyncTaskExecutor.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The raw XML is saved only when AppConfig allows file saving.
                            if (AppConfig.getInstance().shouldSaveFiles()) {
                                String path = AppConfig.getInstance().getRootDir().getAbsolutePath() + "/financeKWordList.txt";
                                BitmapFileUtils.writeStringToFile(response, path);
                                if (!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug(TAG, "queryHighSensitiveWords, save file:" + path);
                                }
                            }

                            // External general and parameter entities are turned off, so the
                            // parsed document cannot pull in outside content; parsers that reject
                            // these features are used with their defaults.
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // 不解析外部实体
                            try {
                                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (ParserConfigurationException ignored) {
                                // 部分解析器不支持这些特性
                            }
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            // Parsing finishes before the list is cleared, so malformed XML leaves
                            // the previous rules in force.
                            Document doc = db.parse(new ByteArrayInputStream(response.getBytes()));
                            Element rootElement = doc.getDocumentElement();
                            NodeList sensitiveWords = rootElement.getElementsByTagName("keyword");

                            if (sensitiveWords != null) {
                                financeSensitiveWords.clear();
                                for (int i = 0; i < sensitiveWords.getLength(); i++) {
                                    NodeList keyItems = sensitiveWords.item(i).getChildNodes();
                                    FinanceSensitiveWord word = new FinanceSensitiveWord();
                                    // The type attribute sets the mode to combination or match.
                                    // Any other value leaves both flags false, and
                                    // containFinanceSensitiveWord then ignores the rule.
                                    if (sensitiveWords.item(i).getAttributes().getNamedItem("type").getNodeValue().equals("combination")) {
                                        word.isCombinationType = true;
                                    } else if (sensitiveWords.item(i).getAttributes().getNamedItem("type").getNodeValue().equals("match")) {
                                        word.isMatchType = true;
                                    }
                                    // Child element names map to rule parts: text adds its content
                                    // as a keyword, and numeric, email and mobile_phone_number set
                                    // the pattern flags. Other children, such as whitespace text
                                    // nodes, are ignored.
                                    for (int j = 0; j < keyItems.getLength(); j++) {
                                        Node keyItem = keyItems.item(j);
                                        if (keyItem.getNodeName().equals("text")) {
                                            word.keywords.add(keyItem.getTextContent());
                                        } else if (keyItem.getNodeName().equals("numeric")) {
                                            word.containNumeric = true;
                                        } else if (keyItem.getNodeName().equals("email")) {
                                            word.containEmail = true;
                                        } else if (keyItem.getNodeName().equals("mobile_phone_number")) {
                                            word.containPhoneNumber = true;
                                        }
                                    }
                                    financeSensitiveWords.add(word);
                                }
                                if(!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug(TAG, "queryFinanceSensitiveWords, words.length:" + financeSensitiveWords.size());
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.errorWithThrowable(TAG, "queryFinanceSensitiveWords, onResponse error! ", e);
                        }
                    }
                }, 0L);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, "queryFinanceSensitiveWords, onErrorResponse:" + error);
                String preferenceStoredUrl = PreferenceManager2.instance().getString(FINANCE_KWORD_URL_PREF_KEY, DEFAULT_FINANCE_KWORD_URL);
                if (!finalFinanceKeyWordUrl.equals(preferenceStoredUrl)) {
                    queryFinanceSensitiveWords(preferenceStoredUrl);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy());
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * One parsed rule: a mode flag, pattern flags and literal substrings, filled in by the finance
     * parser and read by containFinanceSensitiveWord.
     */
    public class FinanceSensitiveWord {
        boolean isCombinationType = false;
        boolean isMatchType = false;
        boolean containNumeric = false;
        boolean containEmail = false;
        boolean containPhoneNumber = false;
        List<String> keywords = new ArrayList<>();

        @Override
        public String toString() {
            return "FinanceSensitiveWord{" +
                    "isCombinationType=" + isCombinationType +
                    ", isMatchType=" + isMatchType +
                    ", containNumeric=" + containNumeric +
                    ", containEmail=" + containEmail +
                    ", containPhoneNumber=" + containPhoneNumber +
                    ", keywords=" + keywords +
                    '}';
        }
    }
}
