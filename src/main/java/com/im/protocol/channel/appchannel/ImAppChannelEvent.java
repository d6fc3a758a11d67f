package com.im.protocol.channel.appchannel;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.Map;
import java.util.TreeMap;

public class ImAppChannelEvent extends ImChannelEvent {
    
    public static class ImEvtGetMphonePhotoRes extends ImEvtChannelBase {
        public Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> photoUrls;
        
        public ImEvtGetMphonePhotoRes() {
            eventType = 501;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public void parse(byte[] data) {
            super.parse(data);
            
            // The wire map is keyed by Integer. Keys are widened to Long into a TreeMap, so
            // photoUrls always iterates in ascending key order.
            Map<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> photoUrlsT = popMap(Integer.class, ImAppChannelProtocol.ImMphonePhotoUrls.class);
            photoUrls = new TreeMap<Long, ImAppChannelProtocol.ImMphonePhotoUrls>();
            
            for (Map.Entry<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> e : photoUrlsT.entrySet()) {
                photoUrls.put(NumberUtils.toLong(e.getKey()), e.getValue());
            }
        }
    }
    
}
