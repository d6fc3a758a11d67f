package com.yy.mobile.ui.messagenotifycenter;

import com.yy.mobile.EventBus;
import com.yy.mobile.event.ui.IMessageNotifyControl;
import com.yy.mobile.event.ui.RegisterMessageNotifyControl;
import com.yy.mobile.ui.messagecenter.MessageClassifyInfo;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum MessageNotifyManager{

    INSTANCE;

	private final String LOG_TAG = "MessageNotifyManager";

	private IMessageNotifyControl DEFAULT_CONTROL = new HostMessageNotifyControl();

	private ArrayList<IMessageNotifyControl> mControls = new ArrayList<>();

	public void init() {
		mControls.add(DEFAULT_CONTROL);
		EventBus.getDefault().register(RegisterMessageNotifyControl.class).subscribe(new Consumer<RegisterMessageNotifyControl>() {
			@Override
			public void accept(@NonNull RegisterMessageNotifyControl registerMessageNotifyControl) throws Exception {
				Logger2.info(LOG_TAG, "accept -- RegisterMessageNotifyControl");
				mControls.add(registerMessageNotifyControl.getNotifyControl());
			}
		});
		Logger2.info(LOG_TAG, "init register control event");
		ICoreManagerBase.addClient(this);
	}

	@CoreEvent(value = INotifyClient.class)
	public void onNotify(NotifyInfo info){
		Logger2.info(LOG_TAG, "MessageNotifyManager_onNotify:" + info);
		if (info.type == 1){
			refresh();
		}
	}

	public IMessageNotifyControl getControl(int classifyId) {
		for (IMessageNotifyControl control : mControls) {
			List<MessageClassifyInfo> classifyInfoList = control.getClassifyList();
			for (MessageClassifyInfo classifyInfo : classifyInfoList) {
				if (classifyId == classifyInfo.getClassifyId()) {
					return control;
				}
			}
		}

		return DEFAULT_CONTROL;
	}

	public void updateAllMessageReadStatus() {
		for (IMessageNotifyControl control : mControls) {
			control.markAllRead();
		}
	}

	public void refresh() {
		for (IMessageNotifyControl control : mControls) {
			control.refresh();
		}
	}

	public void refreshHostNotify() {
		DEFAULT_CONTROL.refresh();
	}

	public void loadData(Observer<List<MessageClassifyInfo>> observer) {
		List<Observable<List<MessageClassifyInfo>>> observableList = new ArrayList<>();
		for (IMessageNotifyControl control : mControls) {
			observableList.add(control.loadClassifyInfo());
		}

		Observable<List<MessageClassifyInfo>> observable = Observable.zip(observableList, new Function<Object[], List<MessageClassifyInfo>>() {
			@Override
			public List<MessageClassifyInfo> apply(@NonNull Object[] objects) throws Exception {
				List<MessageClassifyInfo> result = new ArrayList<>();
				for (Object object : objects) {
					result.addAll((List<MessageClassifyInfo>)object);
				}
				return result;
			}
		});
		observable.subscribe(observer);
	}

	public void queryRedDot(@NonNull Observer<Integer> observer) {
		String observerString = observer == null ? "null" : observer.toString();
		Logger2.info(LOG_TAG, "queryRedDot observer=%s", observerString);

		List<Observable<Integer>> observableList = new ArrayList<>();
		for (IMessageNotifyControl control : mControls) {
			observableList.add(control.queryUnReadMsgCount());
		}

		Observable<Integer> observable = Observable.zip(observableList, new Function<Object[], Integer>() {
			@Override
			public Integer apply(@NonNull Object[] objects) throws Exception {
				int result = 0;
				for (int i = 0; i < objects.length; i++) {
					int count = (int)objects[i];
					result += count;
				}
				return result;
			}
		});
		observable.debounce(1L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}
}
