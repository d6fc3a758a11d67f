/*
 * Displays the current log file that Logger2 reports as a list of fixed-size text chunks. It
 * searches the chunks with a case-insensitive regular expression, and the previous and next
 * buttons step through the matches. File reading and matching run on AsyncTaskExecutor and report
 * back through handler with message 1 (split and show the chunks) or message 2 (show the count and
 * first match). Results sit in shared fields: the matched chunk keys, the per-chunk match offsets
 * and one styled builder per chunk, with every match in red and the current one on blue.
 * Navigation moves a (keyIndex, subMatchIndex) cursor over these, and currentLine names the chunk
 * shown.
 */
package com.yy.mobile.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.setting.adpater.LogAdapter;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LogActivity extends BaseActivity {
	private SimpleTitleBar titleBar; // 顶部标题栏
	private EasyClearEditText searchInput; // 搜索输入框
	private TextView resultTextView; // 搜索的结果出现条数
	private Button preButton; // 前一个按钮
	private Button nextButton; // 下一个按钮
	private ListView logListView; // list view
	private View searchImage; // 搜索按钮

	private LogAdapter logAdapter;

	/**
	 * Only restyles the box and shows or hides the search icon as the text changes; it never
	 * starts a search, and startSearch reads the untrimmed text again.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String word = s.toString().trim();

			try {
				// 去掉全角空格
				while (word.startsWith("　"))
					word = word.substring(1, word.length()).trim();
				while (word.endsWith("　"))
					word = word.substring(0, word.length() - 1).trim();
			} catch (Exception e) {
				Logger2.e("[AboutActivity]", "数据越界异常: ", e, new Object[0]);
			}

			// word is never null here, and input made only of half- or full-width spaces ends up
			// empty and hides the icon.
			if (word != null && word.length() > 0) {
				searchInput
						.setBackgroundResource(R.drawable.bg_search_top_btn_actived);
				searchImage.setVisibility(View.VISIBLE);
			} else {
				searchInput
						.setBackgroundResource(com.ixnofen.R.drawable.bg_search_top_btn_unactived);
				searchImage.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		keyIndex = 0; // 搜索的索引

		initTitleBar(); // 先初始化title bar
		// Its result is applied later through message 1 on handler, which fills logAdapter.
		loadLog(); // 加载日志文件

		logListView = (ListView) findViewById(R.id.log_listview);
		logAdapter = new LogAdapter(this);
		logListView.setAdapter(logAdapter); // list view的adapter

		resultTextView = (TextView) findViewById(R.id.result_textview);
		searchImage = findViewById(R.id.search_img); // 放大镜
		// 放大镜的点击事件
		searchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSearch(); // 搜素
			}
		});

		searchInput = (EasyClearEditText) findViewById(R.id.search_input);// 找到搜索输入框
		searchInput.setSmartIconClickListener(EasyClearEditText
				.getDefaultSmartIconClickListener());
		searchInput
				.setBackgroundResource(com.ixnofen.R.drawable.bg_search_top_btn_unactived); // 默认背景
		searchInput.addTextChangedListener(searchTextWatcher); // 添加文本监听
		// 搜索输入框监控完成事件
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 开始搜索
					keyword = searchInput.getText().toString();
					startSearch();
				}
				// Returning false lets the editor's default action handling continue after the
				// search starts.
				return false;
			}
		});
		preButton = (Button) findViewById(R.id.pre_btn); // 点击上一个
		nextButton = (Button) findViewById(R.id.next_btn); // 点击下一个
		preButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				goToPrevious();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNext();
			}
		});
	}

	private void initTitleBar() {
		titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);// 初始化title bar
		titleBar.setTitlte("Log");

		titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Built during construction, so it exists before loadLog and searchAsync post to it.
	 */
	public Handler handler = new LogHandler(this);

	/*************************** 搜索相关的代码 *************************************/
	private String keyword; // 查找的关键字
	/**
	 * Index into matchedKeys; currentLine holds the chunk number stored at that index, and the two
	 * change together during navigation.
	 */
	private int keyIndex; // 现在搜索到的key的索引值
	private int subMatchIndex; // 现在查找到的关键字的位置的索引，即在一行中的几个关键字
	private int matchCount; // 符合条件的总数
	private int matchPosition; // 记录当前是显示第几条(局部属性)
	private List<String> matchedKeys; // 有哪些行符合要求
	/**
	 * Values are match start offsets written as decimal strings and read back by getMatchStart.
	 */
	private HashMap<String, List<String>> matchMap; // 每个行的key对应字符匹配点的列表
	private List<SpannableStringBuilder> highlightedLines; // 高亮的数据
	/**
	 * The one blue background span, which is removed from currentLine's builder before the next
	 * one is placed.
	 */
	private CharacterStyle currentHighlightSpan; // 当前高亮的style
	private int currentLine; // 当前滚动到的行号

	/**
	 * Called before every search and clears the lists in place. matchPosition starts at 1 because
	 * the first match is shown first, and currentLine is left until showFirstMatch sets it.
	 */
	public void resetSearchState() {
		keyIndex = 0;
		subMatchIndex = 0;
		matchCount = 0;
		matchPosition = 1;

		if (matchedKeys == null) {
			matchedKeys = new ArrayList<String>();
		} else {
			matchedKeys.clear();
		}

		if (highlightedLines == null) {
			highlightedLines = new ArrayList<SpannableStringBuilder>();
		} else {
			highlightedLines.clear();
		}

		// 每个符合条件的行的初始化
		if (matchMap == null) {
			matchMap = new HashMap<String, List<String>>();
		} else {
			matchMap.clear();
		}
	}

	private String logText;
	private List<String> logChunks;

	/**
	 * This runs on a background thread. The keyword is compiled as a regular expression, so
	 * characters like "." or "(" act as pattern syntax, and an invalid pattern matches nothing.
	 * Every chunk gets a builder, matched or not, so highlightedLines index i is chunk i. Keys are
	 * chunk indexes written as strings.
	 */
	public void findMatches(String keyword) {
		// Only the first match over all chunks gets the blue background and becomes
		// currentHighlightSpan, which fits the keyIndex 0 and subMatchIndex 0 set by
		// resetSearchState.
		boolean isFirst = true;
		Pattern pattern;
		try {
			pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
		} catch (PatternSyntaxException e) {
			return;
		}
		// With no chunks yet, before the log has loaded, nothing is added and matchCount stays 0.
		for (int i = 0; logChunks != null && i < logChunks.size(); i++) {
			String line = logChunks.get(i);
			Matcher matcher = pattern.matcher(line);
			String key = String.valueOf(i);
			SpannableStringBuilder builder = new SpannableStringBuilder(line);
			highlightedLines.add(builder);

			List<String> matches = null;
			while (matcher.find()) { // 符合要求的字符进行记录
				matchCount++;
				// Each key goes in once and in chunk order, so keyIndex order follows list order;
				// matches in chunks 2 and 5 give the keys "2" and "5".
				if (!matchedKeys.contains(key)) {
					matchedKeys.add(key);
				}
				matches = matchMap.get(key);
				if (matches == null) {
					matches = new ArrayList<String>();
					matchMap.put(key, matches);
				}
				// Only start offsets are kept. highlightCurrent reruns the match at the start
				// to find each span end.
				matches.add(String.valueOf(matcher.start()));

				// 默认第一个字符是高亮的
				ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
						Color.RED);
				if (isFirst) {
					BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(
							Color.BLUE);
					builder.setSpan(backgroundSpan, matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					currentHighlightSpan = backgroundSpan;
					isFirst = false;
				}
				builder.setSpan(foregroundSpan, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	// 更新结果
	public void updateResultText() {
		// With no matches it shows a zero count and hands the adapter an empty styled list.
		if (matchCount == 0) {
			resultTextView.setText("共0条结果");
			clearHighlights();
		} else {
			resultTextView.setText("匹配结果：" + matchPosition + "/" + matchCount
					+ "条");
		}
	}

	/**
	 * Returns the start offset of match number subMatchIndex in chunk keyIndex, or -1 when that
	 * index is out of range. Here keyIndex is a chunk number, not an index into matchedKeys.
	 */
	public int getMatchStart(int keyIndex, int subMatchIndex) {
		if (matchMap != null) {
			List<String> subList = matchMap.get(String.valueOf(keyIndex));
			if (subMatchIndex >= 0 && subMatchIndex < subList.size()) {
				return Integer.parseInt(subList.get(subMatchIndex));
			}
		}
		return -1;
	}

	public List<String> getMatchList(int keyIndex) {
		if (matchMap != null) {
			return matchMap.get(String.valueOf(keyIndex));
		}
		return null;
	}

	public String getMatchedKey(int index) {
		if (matchedKeys != null && index >= 0 && index < matchedKeys.size()) {
			return matchedKeys.get(index);
		}
		return null;
	}

	public SpannableStringBuilder getLineBuilder(int index) {
		if (highlightedLines != null && index >= 0
				&& index < highlightedLines.size()) {
			return highlightedLines.get(index);
		}
		return null;
	}

	/**
	 * Runs findMatches off the calling thread and then sends message 2. An invalid pattern still
	 * sends it, and with matchCount at 0 that shows as zero results.
	 */
	public void searchAsync(final String key) {
		AsyncTaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				findMatches(key);
				// 更新结果
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}, 0);
	}

	/**
	 * Empties the shared builder list and passes it to the adapter, so no search styling remains.
	 */
	public void clearHighlights() {
		highlightedLines.clear();
		logAdapter.setStyledItems(highlightedLines);
	}

	/**
	 * 开始按钮的响应
	 */
	public void startSearch() {
		// 先关闭键盘
		KeyboardUtils.hideKeyboard(this);
		// 重置value
		resetSearchState();

		// The reset has already cleared the previous matches, so an empty box leaves nothing to
		// navigate.
		keyword = searchInput.getText().toString();
		// 不是空，才可以搜索
		if (keyword != null && keyword.length() > 0) {
			searchInput
					.setBackgroundResource(R.drawable.bg_search_top_btn_actived);
			searchImage.setVisibility(View.VISIBLE);

			// 搜索
			searchAsync(keyword);
		} else {
			searchInput
					.setBackgroundResource(com.ixnofen.R.drawable.bg_search_top_btn_unactived);
			searchImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Steps the cursor back one match and wraps from the first match overall to the last. With
	 * keys "2" and "5", one match in chunk 2 and three in chunk 5, stepping back from chunk 2
	 * match 0 gives keyIndex 1, currentLine 5, subMatchIndex 2, and matchPosition goes from 1 to
	 * 4.
	 */
	public void goToPrevious() {
		if (matchedKeys == null || matchedKeys.size() == 0) {
			return;
		}

		// currentLine must be a chunk that has matches; otherwise the cursor stays where it is.
		List<String> subKeys = getMatchList(currentLine);
		if (subKeys == null) {
			Logger2.i("[LogActivity]", "not exit subList:", new Object[0]);
			return;
		}

		// 如果只有一个匹配，退出
		if (matchedKeys.size() == 1 && subKeys.size() == 1) {
			return;
		}

		// Must run while currentLine still names the old chunk, because it removes the span from
		// that chunk's builder.
		clearCurrentHighlight();

		// 现在属于一行的第一个
		if (subMatchIndex == 0) {
			// 现在处于头部
			if (keyIndex == 0) {
				// 已经是第一个字符串，应该跳到最后一个
				keyIndex = matchedKeys.size() - 1;
			} else {
				keyIndex--;
			}

			String lineIndexString = getMatchedKey(keyIndex);
			currentLine = Integer.parseInt(lineIndexString);
			subKeys = getMatchList(currentLine);
			if (subKeys != null) {
				subMatchIndex = subKeys.size() - 1;
			}
		} else {
			subMatchIndex--;
		}

		if (matchPosition == 1) {
			matchPosition = matchCount;
		} else {
			matchPosition--;
		}

		highlightCurrent();
		updateResultText();
		scrollToLine(currentLine);
	}

	/**
	 * Mirrors goToPrevious: after the last match in a chunk it moves to match 0 of the next
	 * matched chunk, wrapping from the last key to key 0. With the same keys, stepping on from
	 * chunk 5 match 2 returns to chunk 2 match 0, and position 4 becomes 1.
	 */
	public void goToNext() {
		if (matchedKeys == null || matchedKeys.size() == 0) {
			return;
		}

		List<String> subKeys = getMatchList(currentLine);
		if (subKeys == null) {
			Logger2.i("[LogActivity]", "not exit subList:", new Object[0]);
			return;
		}

		// 如果只有一个匹配，退出
		if (matchedKeys.size() == 1 && subKeys.size() == 1) {
			return;
		}

		clearCurrentHighlight();

		// 现在属于一行的最后一个
		if (subMatchIndex == subKeys.size() - 1) {
			if (keyIndex == matchedKeys.size() - 1) {
				keyIndex = 0;
			} else {
				keyIndex++;
			}

			String lineIndexString = getMatchedKey(keyIndex);
			currentLine = Integer.parseInt(lineIndexString);
			subMatchIndex = 0;
		} else {
			subMatchIndex++;
		}

		if (matchPosition == matchCount) {
			matchPosition = 1;
		} else {
			matchPosition++;
		}

		highlightCurrent();
		updateResultText();
		scrollToLine(currentLine);
	}

	/**
	 * 消除前一个的高亮
	 */
	public void clearCurrentHighlight() {
		SpannableStringBuilder builder = getLineBuilder(currentLine);
		if (builder != null) {
			builder.removeSpan(currentHighlightSpan);
		}
	}

	/**
	 * 高亮当前匹配
	 */
	public void highlightCurrent() {
		// If there is no offset for (currentLine, subMatchIndex), nothing changes, and the adapter
		// is not refreshed either.
		int start = getMatchStart(currentLine, subMatchIndex);
		if (start != -1) {
			SpannableStringBuilder builder = getLineBuilder(currentLine);
			if (builder != null) {
				BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(
						Color.BLUE);
				// The match is rerun at start so the span covers exactly the matched text.
				int end = start + keyword.length();
				Matcher matcher = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE)
						.matcher(builder);
				if (matcher.find(start)) {
					end = matcher.end();
				}
				builder.setSpan(backgroundSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				currentHighlightSpan = backgroundSpan;
			}
			// 重新设置adapter的数据
			logAdapter.setStyledItems(highlightedLines);
		}
	}

	/**
	 * 列表自动滚动
	 */
	public void scrollToLine(int keyIndex) {
		// The argument is a list position, which is the chunk number and not an index into
		// matchedKeys.
		logListView.setSelection(keyIndex);
	}

	/**
	 * 显示第一个
	 */
	public void showFirstMatch() {
		// findMatches already put the blue span on this chunk, so only currentLine and the adapter
		// need setting here.
		if (matchedKeys != null && matchedKeys.size() > 0) {
			String key = matchedKeys.get(0);
			currentLine = Integer.parseInt(key);

			// 重新设置adapter的数据
			logAdapter.setStyledItems(highlightedLines);
			scrollToLine(currentLine); // 滚动到指定行
		}
	}

	/**
	 * Chunk length in characters; each list row holds at most this many.
	 */
	private static final int WEIGHT = 900;

	/**
	 * 将日志切分成小块
	 */
	public void splitLogLines() {
		if (logText != null && logText.length() > 0) {
			if (logChunks == null) {
				logChunks = new ArrayList<String>();
			} else {
				logChunks.clear();
			}

			// Ceiling division. 2000 characters give 3 chunks covering 0-900, 900-1800 and
			// 1800-2000, while 1800 characters give exactly 2.
			int partCount = logText.length() / WEIGHT;
			if (logText.length() % WEIGHT != 0) {
				partCount++;
			}

			for (int i = 0; i < partCount; i++) {
				int start = i * WEIGHT;
				int end = (i + 1) * WEIGHT;
				if (i == partCount - 1) {
					end = logText.length();
				}
				String subString = logText.substring(start, end);
				if (subString != null && subString.length() > 0) {
					logChunks.add(subString);
				}
			}
		}
	}

	/**
	 * 加载日志
	 */
	public void loadLog() {
		AsyncTaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Logger2.i("[LogActivity]", "is reading log", new Object[0]);
				String logDir = Logger2.getLogDir();
				Logger2.LogFileInfo fileInfo = Logger2.getLogFileInfo();
				String fileName = logDir + File.separator + fileInfo.fileName;
				Logger2.i("[LogActivity]", fileName, new Object[0]);
				// Reads the whole file into memory and decodes it with the platform default
				// charset. A null result sends no message, so the list stays empty.
				byte[] buffer = BitmapFileUtils.readBytes(fileName);
				if (buffer != null) {
					logText = new String(buffer);

					// 加载完成
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		}, 0);
	}

	/**
	 * Holds the activity weakly so that queued messages do not keep a finished activity reachable,
	 * and once it is collected, messages are ignored.
	 */
	private static class LogHandler extends MainThreadHandler {
		WeakReference<LogActivity> activityRef;

		LogHandler(LogActivity logActivity) {
			activityRef = new WeakReference<LogActivity>(logActivity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			LogActivity logActivity = activityRef.get();
			if (logActivity != null) {
				switch (msg.what) {
				case 1: // 分割
					// Chunking happens here before the adapter gets the list, and findMatches
					// later searches these same chunks.
					logActivity.splitLogLines();
					logActivity.logAdapter.setItems(logActivity.logChunks);
					break;
				case 2: // 在显示第一个
					logActivity.updateResultText();
					logActivity.showFirstMatch();
					break;
				}
				super.handleMessage(msg);
			}
		}
	};
}
