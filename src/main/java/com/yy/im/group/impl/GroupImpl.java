/*
 * Keeps a process-wide cache of group and folder records keyed by id and turns Group interface
 * calls into protocol requests sent through IImProtoMgr's group manager. getInstance creates the
 * single instance, which registers itself with YYimImpl for callbacks; destroy unregisters it,
 * empties the cache and drops the instance so the next getInstance builds a fresh one.
 * onGetGroupList fills the cache from a group-list result, reports the folder layout to ImGroup
 * and then requests group details. The methods that build requests return 0 right after sending
 * and do not wait for a reply.
 */
package com.yy.im.group.impl;

import com.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.IMFP;
import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.group.ImGroup;
import com.im.protocol.base.ImConst;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.group.ImGroupRequest;
import com.yy.im.YYimImpl;
import com.yy.im.group.FolderInfo;
import com.yy.im.group.Group;
import com.yy.im.group.GroupEvent;
import com.yy.im.group.GroupInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GroupImpl implements Group {
	private static final String TAG = "GroupImpl";
	private static GroupImpl sInstance = null;
	/**
	 * Keys are group ids, or the sub-id for folder sub-entries; the concurrent map lets lookups
	 * run while onGetGroupList inserts.
	 */
	private Map<Long, GroupInfo> groupInfos;
	
	private GroupImpl() {
		groupInfos = new ConcurrentHashMap<Long, GroupInfo>();
		// Registering here means the instance gets callbacks as soon as getInstance first returns
		// it.
		register(this);
	}
	
	public static GroupImpl getInstance() {
	    // Locking on the class keeps two first callers from each creating an instance.
	    synchronized (GroupImpl.class) {
	        if (sInstance == null) {
	            sInstance = new GroupImpl();
	        }
	        return sInstance;
	    }
    }
	
	public void destroy() {
		unregister(this);
		groupInfos.clear();
		sInstance = null;
	}
	
	@Override
	synchronized public Map<Long, GroupInfo> getGroupInfoMap() {
		// Returns the live cache, not a copy, so callers see later inserts and their own changes
		// alter the cache.
		return groupInfos;
	}
	
    @Override
    synchronized public GroupInfo getGroupInfo(long groupId) {
        return groupInfos.get(groupId);
    }

	/**
     * Caches the folders and groups of the received group list with their receive modes.
     *
     * @param event group list result.
     */
	public void onGetGroupList(GroupEvent.GetGroupListEvent event) {
	    // Maps each folder id to a FolderToRecvMode whose groupToRecvMode maps sub-ids to
	    // receive-mode codes; when this is null nothing is cached but details are still requested
	    // below.
	    Map<Integer, ImGroupProtocol.FolderToRecvMode> groupListToRecvMode = event.folderRecvModes;

        IMLog.info(TAG, "onGetGroupListRes groupListToRecvMode.size = " + FP.size(groupListToRecvMode));

	    if(groupListToRecvMode != null) {
	        //save the the group id and recv mode here.
            List<Long> listFids = new ArrayList<Long>();
            GroupInfo info = null;
            for(Map.Entry<Integer, ImGroupProtocol.FolderToRecvMode> entry : groupListToRecvMode.entrySet()) {
                List<Long> listGids = new ArrayList<Long>();
                for(Map.Entry<Integer, Integer> recvEntry : entry.getValue().groupToRecvMode.entrySet()) {
                    // A cached id is reused; an uncached id that is non-zero and not the folder id
                    // gets a FolderInfo stored under that sub-id; otherwise a GroupInfo is stored
                    // under the folder id. For folder 100 with {100:1, 205:0} and an empty cache,
                    // 100 becomes GroupInfo(100) with mode 1, 205 becomes a FolderInfo under 205
                    // with mode 0, and folder 100 is reported with [205].
                    if(groupInfos.containsKey(Long.valueOf(recvEntry.getKey()))) {
                        info = groupInfos.get(Long.valueOf(recvEntry.getKey()));
                        if(recvEntry.getKey() != 0 && entry.getKey().intValue() != recvEntry.getKey().intValue()) {
                            listGids.add(Long.valueOf(recvEntry.getKey()));
                        }
                    } else if(recvEntry.getKey() != 0 && entry.getKey().intValue() != recvEntry.getKey().intValue()) {
                        info = new FolderInfo(entry.getKey(), recvEntry.getKey());
                        groupInfos.put(Long.valueOf(recvEntry.getKey()), info);
                        listGids.add(Long.valueOf(recvEntry.getKey()));
                    } else {
                        info = new GroupInfo(entry.getKey());
                        groupInfos.put(info.mGroupId, info);
                    }
                    // The receive mode is overwritten on every branch, cached entries included.
                    info.mMsgRecvMode = recvEntry.getValue();
                }
                listFids.add(Long.valueOf(entry.getKey()));
                // Every sub-id other than the folder's own entry is reported, whether created during
                // this call or already in the cache.
                ImGroup.setFolderGroups(entry.getKey(), IMFP.toIntList(listGids));
            }
            // All folder ids of this result are sent together, after each folder's groups were
            // set.
            ImGroup.setFolders(IMFP.toIntList(listFids));
        }
        ImGroup.requestGroupInfos();
	}

    /**
     * Sends a new-group request with default settings.
     */
    @Override
    public int createGroup(String name, String desc, String bulletin) {
    	// The four short settings and the trailing -1 and "" are the same for every new group;
    	// only name, desc and bulletin come from the caller.
    	ImGroupRequest.ImReqNewGroup req = new ImGroupRequest.ImReqNewGroup(name, desc, bulletin,
    					Short.parseShort(String.valueOf(1)), 
    					Short.parseShort(String.valueOf(0)), 
    					Short.parseShort("1"), 
    					Short.parseShort("1"),
    					-1, "");    	
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	
    	return 0;
    }
    
    /**
	 * Requests the group list from the server.
	 */
    @Override
    public int syncGroups() {
    	ImGroupRequest.ImReqGetGroupList req = new ImGroupRequest.ImReqGetGroupList();
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
		return 0;
	}
    
    @Override
    public int deleteGroup(int gid) {
    	// The request built is ImReqGetGroupMemberPages, with gid in both of its first two
    	// arguments.
    	ImGroupRequest.ImReqGetGroupMemberPages req = new ImGroupRequest.ImReqGetGroupMemberPages(gid, gid);
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	
    	return 0;
    }
    
    @Override
    public int updateGroupType(int fid, int oldFid) {
    	// fid fills the first two arguments and oldFid the third.
    	ImGroupRequest.ImReqGetGroupPageMembers req = new ImGroupRequest.ImReqGetGroupPageMembers(fid, fid, oldFid);
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	
    	return 0;
    }
    
    @Override
    public int inviteMembers(int gid, Set<Long> frindList, String msg) {
		// A set collapses uids that convert to the same int; frindList must not be null, since
		// iterating it would throw.
		HashSet<Integer> intList = new HashSet<Integer>();
		for (Long k : frindList)
			intList.add(NumberUtils.toInt(k));

		ImGroupRequest.ImReqInviteUserJoinGrpOrFld req = new ImGroupRequest.ImReqInviteUserJoinGrpOrFld(
				gid, gid, intList, msg, "",
				0);

    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	return 0;
    }
    
    @Override
    public int dismissGroup(int folderId) {
    	return 0;
    }
    
    @Override
    public int kickMember(int groupId, long uid) {
    	// gid holds the member's uid narrowed to int by NumberUtils.toInt.
    	int gid = NumberUtils.toInt(uid);
    	ArrayList<Integer> intList = new ArrayList<Integer>();
    	intList.add(gid);
    	ImGroupRequest.ImReqKickUserOutOfGrpOrFld req = new ImGroupRequest.ImReqKickUserOutOfGrpOrFld(groupId,
    			groupId, intList);
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	
    	return 0;
    }
    
    @Override
    public int setMemberNote(int groupId, long uid, String note) {
    	int gid = NumberUtils.toInt(uid);
        // The request carries groupId, the constant 1, the converted uid and note.
        ImGroupRequest.ImReqRejectJoinGroupRequest req = new ImGroupRequest.ImReqRejectJoinGroupRequest(groupId, 1, gid, note);
        IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
        
        return 0;
    }
    
    @Override
    public int setGroupNick(int groupId, long uid, String nick) {
        ImGroupRequest.ImReqJoinGroup req = new ImGroupRequest.ImReqJoinGroup(groupId, nick);
        IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
        	
    	return 0;
    }
    
    @Override
    public int addManagers(int groupId, Collection<Long> managers) {
    	ArrayList<Integer> intList = new ArrayList<Integer>();
		for (Long k : managers)
			intList.add(NumberUtils.toInt(k));

	    // Every id is converted before any request goes out, then one request per manager is sent;
	    // an empty collection sends nothing and a repeated id is sent each time.
	    for (Integer k : intList) {
	    	ImGroupRequest.ImReqAddGrpOrFldAdmin req = new ImGroupRequest.ImReqAddGrpOrFldAdmin(groupId, groupId, k);
	    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
	    }
		return 0;
    }
    
    @Override
    public int quitGroup(int groupId, long usrId) {
    	int gid = NumberUtils.toInt(usrId);
    	ArrayList<Integer> intList = new ArrayList<Integer>();
    	intList.add(gid);
    	// Same request as kickMember, with usrId as the single member removed.
    	ImGroupRequest.ImReqKickUserOutOfGrpOrFld req = new ImGroupRequest.ImReqKickUserOutOfGrpOrFld(groupId,
    			groupId, intList);
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
		return 0;
    }
    
    @Override
    public int getGroupsInfo(Collection<Integer> groups) {
    	
    	// null means the ids fit into a single request
    	ArrayList<ArrayList<Integer>> list = PacketHelper.splitBatches(groups);
    	if (null == list) {
    		ImGroupRequest.ImReqGetGroupDetailProperty req = new ImGroupRequest.ImReqGetGroupDetailProperty(groups);
    		IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	} else {
    		// Each batch from splitBatches becomes its own detail request.
    		for(ArrayList<Integer> item : list) {
    			ImGroupRequest.ImReqGetGroupDetailProperty req = new ImGroupRequest.ImReqGetGroupDetailProperty(item);
    			IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    		}
    	}

    	return 0;
    }
    
    
    @Override
    public int updateGroupInfo(int groupId, GroupInfo info) {
    	// A mask bit is added for each field that is present; absent strings go out as empty
    	// strings.
    	int group_mask = 0;
    	String name = info.mProfileName;
    	if (null != name) {
    		group_mask += ImConst.ImConstGroupPropsMask.NAME.shortValue();
    	} else {
    		name = "";
    	}
    	
    	// The description is always sent empty and never flagged in the mask.
    	String desc = "";
    	
    	String bulletin = info.mGroupBulletin;
    	if (null != bulletin) {
    		group_mask += ImConst.ImConstGroupPropsMask.BULLETIN.shortValue();
    	} else {
    		bulletin = "";
    	}
    	
    	short category = 4;
    	short subCategory = 2;
    	short authMode = -1;
    	short msgMode = -1;
    	// Boxing the primitive mLogoIndex never yields null, so LOGO_INDEX is always added and the
    	// -1 branch does not run.
    	Integer logo_index = info.mLogoIndex;
    	if (null != logo_index) {
    		group_mask += ImConst.ImConstGroupPropsMask.LOGO_INDEX.shortValue();
    	} else {
    		logo_index = -1;
    	}
    	
    	String customInfo = "";
    	
    	// Short.parseShort throws NumberFormatException if the summed mask exceeds 32767.
    	short mask = Short.parseShort(String.valueOf(group_mask));
    	// The target id is info.mGroupId cast to int.
    	ImGroupRequest.ImReqSetGroupProperty req = new ImGroupRequest.ImReqSetGroupProperty((int)info.mGroupId, name, desc, 
    			bulletin, category, subCategory, authMode, msgMode, logo_index, 
    			customInfo, mask);
    	IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    	
    	return 0;
    }
    
    @Override
    public int register(Object listener) {
    	// Returns YYimImpl's result unchanged.
    	return YYimImpl.getInstance().registerCallback(listener);
    }
    
    @Override
    public int unregister(Object listener) {
    	return YYimImpl.getInstance().unregisterCallback(listener);
    }
    
}
