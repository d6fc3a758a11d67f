/*
 * Checks that the live-music db core deletes a saved song both by id and by clearing everything.
 * The test registers the two cores and saves one song row. It then counts that song's rows through
 * a command run on the music database between steps. rows() hands each count from the db thread
 * back to the test thread through a blocking queue.
 */
package com.garvato.core.db;

import static org.junit.Assert.assertEquals;

import com.garvato.core.CoreFactory;
import com.garvato.core.livemusic.IMobileLiveMusicDb;
import com.garvato.core.livemusic.MobileLiveMusicDb;
import com.garvato.core.mobilelive.ILiveMusicDbCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.j256.ormlite.dao.Dao;
import com.yy.mobile.config.AppConfig;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveMusicDbCoreImplTest {

    /** Counts the song's rows on the music db thread, after the commands queued before it. */
    private static long rows(final String musicId) throws InterruptedException {
        // Cast to AbstractBaseDb to reach runCommand and getDao, which the count needs.
        final AbstractBaseDb db = (AbstractBaseDb) DbManager.getDbCore(IMobileLiveMusicDb.class);
        // Carries the single count from the command's thread to the waiting test thread.
        final BlockingQueue<Long> counts = new LinkedBlockingQueue<>();
        db.runCommand(new DbCommand() {
            @Override
            public void execute() throws Exception {
                Dao<MobileLiveMusicInfo, Long> dao = db.getDao(MobileLiveMusicInfo.class);
                counts.add(dao.queryBuilder().where().eq("musicID", musicId).countOf());
            }
        });
        // poll returns null after 10 seconds, and unboxing that null to long throws
        // NullPointerException, so a stuck db fails the test instead of hanging it.
        return counts.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void removeAndClearDeleteTheSavedSong() throws Exception {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // the bindings CoreManager makes at start-up
        CoreFactory.registerCore(IMobileLiveMusicDb.class, MobileLiveMusicDb.class);
        CoreFactory.registerCore(ILiveMusicDbCore.class, LiveMusicDbCoreImpl.class);
        ILiveMusicDbCore core = CoreFactory.getCore(ILiveMusicDbCore.class);
        // A real temporary file, so musicFilePath names a file that exists; deleteOnExit removes
        // it when the JVM ends.
        File song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        MobileLiveMusicInfo info = new MobileLiveMusicInfo();
        // The id that rows() counts and that removeMusicInfoById deletes.
        info.musicID = "42";
        info.musicFilePath = song.getPath();

        core.saveMusicInfo(info);
        assertEquals(1, rows("42"));
        core.removeMusicInfoById("42");
        assertEquals(0, rows("42"));
        // Saved again so that clearMusicInfos has a row to remove; the next count of zero shows
        // the clear took it.
        core.saveMusicInfo(info);
        core.clearMusicInfos();
        assertEquals(0, rows("42"));
    }
}
