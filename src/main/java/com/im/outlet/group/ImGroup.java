/*
 * Keeps the last folder list and each folder's group list in static collections under the class
 * lock, fed by setFolders and setFolderGroups. requestGroupInfos takes a deduplicated snapshot of
 * all those ids and sends property requests for them through the group module. It splits them into
 * batches when PacketHelper returns any.
 */
package com.im.outlet.group;

import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.group.ImGroupRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's groups and their folders as last listed, and the request for their properties.
 */
public class ImGroup {
    /**
     * LinkedHashMap keeps folders in the order they were first put; putting a folder again
     * replaces its groups without moving it.
     */
    private static final Map<Integer, List<Integer>> folderGroups = new LinkedHashMap<Integer, List<Integer>>();
    private static final List<Integer> folders = new ArrayList<Integer>();

    private ImGroup() {
    }

    /** The groups held in a folder (in place of those given before). */
    public static synchronized void setFolderGroups(Integer folderId, Collection<Integer> groupIds) {
        // Copied, so later changes to the caller's collection do not reach the stored list.
        folderGroups.put(folderId, new ArrayList<Integer>(groupIds));
    }

    /** The user's folders (in place of those given before). */
    public static synchronized void setFolders(Collection<Integer> folderIds) {
        folders.clear();
        folders.addAll(folderIds);
    }

    /** Asks for the properties of every folder and group known, in batches that fit a request. */
    public static void requestGroupInfos() {
        // A set in first-seen order, so an id that is both a folder and a group, or sits in two
        // folders, is asked for once: folders [1, 2] with folder 1 holding [5, 2] give [1, 2, 5].
        Set<Integer> ids = new LinkedHashSet<Integer>();
        // The ids are gathered under the lock and the requests are sent after it is released, so
        // sending never holds the lock.
        synchronized (ImGroup.class) {
            ids.addAll(folders);
            for (List<Integer> groupIds : folderGroups.values()) {
                ids.addAll(groupIds);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        ArrayList<ArrayList<Integer>> batches = PacketHelper.splitBatches(ids);
        // With no batches, the whole set goes out as one request.
        if (batches == null) {
            send(new ImGroupRequest.ImReqGetGroupDetailProperty(ids));
        } else {
            for (ArrayList<Integer> batch : batches) {
                send(new ImGroupRequest.ImReqGetGroupDetailProperty(batch));
            }
        }
    }

    private static void send(ImGroupRequest.ImReqGetGroupDetailProperty req) {
        IImProtoMgr.getInstance().getGroupMgr().sendRequest(req);
    }
}
