/*
 * Forwards each music info operation to the core that DbManager.getDbCore returns for
 * IMobileLiveMusicDb, looking that core up on every call. Removal by id and removal by key both
 * end in the same deleteMusicInfo call.
 */
package com.garvato.core.db;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.livemusic.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.ILiveMusicDbCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;

public class LiveMusicDbCoreImpl extends AbstractBaseCore implements ILiveMusicDbCore
{

	@Override
	public void saveMusicInfo(MobileLiveMusicInfo info) {
		DbManager.getDbCore(IMobileLiveMusicDb.class).saveMusicInfo(info);
	}

	@Override
	public void removeMusicInfoById(String id) {
		DbManager.getDbCore(IMobileLiveMusicDb.class).deleteMusicInfo(id);
	}

	@Override
	public void clearMusicInfos() {
		DbManager.getDbCore(IMobileLiveMusicDb.class).deleteMusicInfos();
	}

	@Override
	public void removeMusicInfoByKey(String key) {
		DbManager.getDbCore(IMobileLiveMusicDb.class).deleteMusicInfo(key);
	}

}
