/*
 * Persists live-music records through an ORMLite DAO, wrapping each operation in a DbCommand
 * passed to runCommand, so execute does the database work and onSuccess or onFailure handles the
 * outcome. onSuccess casts its data to the type that execute stores in result.value. Saves skip
 * records whose musicFilePath fails ShenquUtils.fileExists. Outcomes reach listeners through
 * notifyClients on IMobileLiveMusicDbClient by callback name, while the bulk save and the
 * delete-all only log.
 */
package com.garvato.core.livemusic;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.shenqu.ShenquUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MobileLiveMusicDb extends AbstractBaseDb implements IMobileLiveMusicDb {
    private static final String TAG = "MobileLiveMusicDb";

    @Override
    public void saveMusicInfos(final List<MobileLiveMusicInfo> musicInfos) {
        if (musicInfos != null && musicInfos.size() > 0) {
            runCommand(new DbCommand() {
                @Override
                public void execute() throws Exception {
                    final Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
                    if (musicInfos.size() == 1) {
                        MobileLiveMusicInfo musicInfo = musicInfos.get(0);
                        if(ShenquUtils.fileExists(musicInfo.musicFilePath)){
                            dao.createOrUpdate(musicInfo);
                        }

                    } else {
                        dao.callBatchTasks(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                Logger2.info(TAG, "saveMobileLiveMusicInfo number " + musicInfos.size());
                                for (MobileLiveMusicInfo musicInfo : musicInfos) {
                                    if(ShenquUtils.fileExists(musicInfo.musicFilePath)){
                                        dao.createOrUpdate(musicInfo);
                                    }
                                }
                                return null;
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    Logger2.info(TAG, "saveMobileLiveMusicInfo number " + musicInfos.size() + " succeeded");
                }

                @Override
                public void onFailure(CoreError error) {
                    Logger2.error(TAG, "saveMobileLiveMusicInfo number " + musicInfos.size() + " failed: " + error.message + error.throwable);
                }
            });

        }
    }

    @Override
    public void saveMusicInfo(final MobileLiveMusicInfo musicInfo) {
        if (musicInfo != null) {
            runCommand(new DbCommand() {

                @Override
                public void execute() throws Exception {
                    Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
                    if(ShenquUtils.fileExists(musicInfo.musicFilePath)){
                        result.value = dao.createOrUpdate(musicInfo);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    Dao.CreateOrUpdateStatus status = (Dao.CreateOrUpdateStatus) data;
                    // Reached when execute stored no status, as when the file check skipped the
                    // write, so nothing is logged or sent.
                    if (status == null) {
                        return;
                    }
                    Logger2.info(TAG, "saveMobileLiveMusicInfo succeeded" + " isCreated:" + status.isCreated());
                    if (status.isCreated()) {
                        notifyClients(IMobileLiveMusicDbClient.class, "onSaveMusicinfoSuccess", musicInfo);
                    }
                }

                @Override
                public void onFailure(CoreError error) {
                    Logger2.error(TAG, "saveMobileLiveMusicInfo number failed: " + error.message + error.throwable);
                }
            });

        }
    }

    @Override
    public void queryMusicInfo(final String musicId) {
        if (musicId != null) {
            runCommand(new DbCommand() {
                @Override
                public void execute() throws Exception {
                    Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
                    Logger2.info(TAG, "queryMobileLiveMusicInfo musicId " + musicId);
                    List<MobileLiveMusicInfo> musicInfoList = dao.queryBuilder().where().eq("musicID", musicId).query();
                    if (musicInfoList != null && musicInfoList.size() > 0) {
                        result.value = musicInfoList.get(0);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    MobileLiveMusicInfo musicInfo = (MobileLiveMusicInfo) data;
                    Logger2.info(TAG, "onQueryMusicInfo id " + musicId + " succeeded ");
                    // Sends the requested id together with the record so a listener can tell which
                    // query answered.
                    notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfo", musicId, musicInfo);
                }

                @Override
                public void onFailure(CoreError error) {
                    Logger2.errorWithThrowable(TAG, "onQueryMusicInfo id " + musicId + " failed: " + error.message, error.throwable);
                }
            });

        }
    }

    @Override
    public void queryMusicInfos() {
        runCommand(new DbCommand() {
            @Override
            public void execute() throws Exception {
                Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
                Logger2.info(TAG, "queryMobileLiveMusicInfos");
                List<MobileLiveMusicInfo> musicInfoList = dao.queryBuilder().query();
                if (musicInfoList != null && musicInfoList.size() > 0) {
                    result.value = musicInfoList;
                }
            }

            @Override
            public void onSuccess(Object data) {
                List<MobileLiveMusicInfo> musicInfoList = (List<MobileLiveMusicInfo>) data;
                Logger2.info(TAG, "onQueryMusicInfos  succeeded ");
                notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfos", musicInfoList);
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.errorWithThrowable(TAG, "onQueryMusicInfos failed: " + error.message, error.throwable);
                // Unlike the other failure paths, this one still answers listeners, with an empty
                // list, so a caller waiting on onQueryMusicInfos gets a reply.
                notifyClients(IMobileLiveMusicDbClient.class, "onQueryMusicInfos", new ArrayList<MobileLiveMusicInfo>());
            }
        });

    }

    @Override
    public void deleteMusicInfos() {
        runCommand(new DbCommand() {
            @Override
            public void execute() throws Exception {
                result.value = getDao(MobileLiveMusicInfo.class).deleteBuilder().delete();
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.errorWithThrowable(TAG, "deleteMobileLiveMusicInfos failed: " + error.message, error.throwable);
            }
        });
    }

    @Override
    public void deleteMusicInfo(final String musicId) {
        // The DAO is fetched on the calling thread before the command runs and captured for
        // execute.
        final Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
        runCommand(new DbCommand() {

            @Override
            public void onSuccess(Object data) {
                Logger2.info(TAG, "deleteMobileLiveMusicInfo  succeeded ");
                notifyClients(IMobileLiveMusicDbClient.class, "onDeleteMusicInfoSuccess", musicId);
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.errorWithThrowable(TAG, "deleteMobileLiveMusicInfo failed: " + error.message, error.throwable);
            }

            @Override
            public void execute() throws Exception {
                DeleteBuilder<MobileLiveMusicInfo, Long> deleteBuilder = dao.deleteBuilder();

                Logger2.info(TAG, "deleteMobileLiveMusicInfo musicInfoId:" + musicId);

                deleteBuilder.where().eq("musicID", musicId);

                // delete returns the number of rows removed, for example 0 when no row has this
                // musicID.
                result.value = deleteBuilder.delete();
            }
        });


    }

    @Override
    public void deleteMusicInfoByPath(final String musicFilePath) {
        final Dao<MobileLiveMusicInfo, Long> dao = getDao(MobileLiveMusicInfo.class);
        runCommand(new DbCommand() {

            @Override
            public void onSuccess(Object data) {
                Logger2.info(TAG, "deleteMobileLiveMusicInfoByPath  succeeded ");
                notifyClients(IMobileLiveMusicDbClient.class, "onDeleteMusicInfoByMusicPathSuccess", musicFilePath);
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.errorWithThrowable(TAG, "deleteMobileLiveMusicInfoByPath failed: " + error.message, error.throwable);
            }

            @Override
            public void execute() throws Exception {
                DeleteBuilder<MobileLiveMusicInfo, Long> deleteBuilder = dao.deleteBuilder();

                Logger2.info(TAG, "deleteMobileLiveMusicInfoByPath musicPath:" + musicFilePath);

                deleteBuilder.where().eq("musicFilePath", musicFilePath);

                result.value = deleteBuilder.delete();
            }
        });

    }
}
