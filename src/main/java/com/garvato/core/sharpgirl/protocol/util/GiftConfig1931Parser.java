/*
 * Keeps an in-memory catalogue of paid gifts read from an XML config file that is fetched from a
 * URL and cached under the app root directory. loadGiftConfig maps the URL to a local file name
 * and deletes a cached file of 1000 bytes or less. It downloads the file when none is present,
 * then calls parseGiftConfig, which parses the XML, rebuilds the PaidGift map and notifies
 * IGift1931Client listeners. The lookup methods all read that one map, so before a parse completes
 * they give empty results, null or zero. getInstance hands out one shared instance.
 */
package com.garvato.core.sharpgirl.protocol.util;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.BaseEnv;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.sharpgirl.protocol.IGift1931Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GiftConfig1931Parser {

    private static GiftConfig1931Parser instance;
    /**
     * Config items keyed by gift type, per config type; only the PaidGift entry is ever created,
     * and its LinkedHashMap keeps items in the order the XML listed them.
     */
    private Map<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>> giftConfigs;

    /**
     * Registers the empty PaidGift map up front, so getGiftItem and parseItems can call get on it
     * without a null check.
     */
    public GiftConfig1931Parser() {
        giftConfigs = new HashMap();
        giftConfigs.put(GiftConfigType.PaidGift, new LinkedHashMap());
    }

    public static synchronized GiftConfig1931Parser getInstance() {
        if (instance == null) {
            instance = new GiftConfig1931Parser();
        }

        return instance;
    }

    /**
     * Builds a new list on each call by walking the PaidGift map in insertion order and keeping
     * only PaidGiftConfig1931Item values; before any parse it is empty.
     */
    public List<PaidGiftConfig1931Item> getPaidGiftList() {
        LinkedHashMap<Integer, GiftConfigItemBase> map = giftConfigs.get(GiftConfigType.PaidGift);
        Iterator<Map.Entry<Integer, GiftConfigItemBase>> iterator = map.entrySet().iterator();
        List<PaidGiftConfig1931Item> giftItemList = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            GiftConfigItemBase configItem = (GiftConfigItemBase) entry.getValue();
            if (configItem instanceof GiftConfig1931Parser.PaidGiftConfig1931Item) {
                giftItemList.add((PaidGiftConfig1931Item) configItem);
            }
        }

        return giftItemList;
    }

    public GiftConfigItemBase getGiftItem(int giftType) {
        LinkedHashMap<Integer, GiftConfigItemBase> configMap = giftConfigs.get(GiftConfigType.PaidGift);
        return configMap.get(giftType);
    }

    /**
     * Returns 0 both for an unknown gift type and for an item parsed without PAID_PROPS_GRADE, so
     * a caller cannot tell either case from a real grade of 0.
     */
    public int getGrade(int giftType) {
        GiftConfigItemBase configItem = getGiftItem(giftType);
        if (configItem instanceof PaidGiftConfig1931Item) {
            Integer grade = ((PaidGiftConfig1931Item) configItem).grade;
            return grade != null ? grade : 0;
        }

        return 0;
    }

    /**
     * Same fallback as getGrade: an item parsed with DWB_PROPS_PRICE="520" gives 520, while a
     * missing item or missing attribute gives 0.
     */
    public int getPrice(int giftType) {
        GiftConfigItemBase configItem = getGiftItem(giftType);
        if (configItem instanceof PaidGiftConfig1931Item) {
            Integer price = ((PaidGiftConfig1931Item) configItem).price;
            return price != null ? price : 0;
        }

        return 0;
    }

    /**
     * Hands back the live map rather than a copy, so changes made by a caller affect lookups and
     * later reparses show through; any type other than PaidGift yields null.
     */
    public LinkedHashMap<Integer, GiftConfigItemBase> getGiftConfigMap(GiftConfigType propsType) {
        if (giftConfigs.containsKey(propsType)) {
            return (LinkedHashMap) giftConfigs.get(propsType);
        }

        return null;
    }

    public String getIconPath(int giftType) {
        GiftConfigItemBase item = getGiftItem(giftType);
        return item != null ? item.iconPath : null;
    }

    /**
     * The URL is rewritten only when the build is debuggable and the service setting is Dev, and
     * then only the first match of the host pattern is replaced by another host. In every other
     * case the URL comes back unchanged. Because the config URL and each item's gif and icon paths
     * all pass through here, they stay on the same host.
     */
    private String resolveUrl(String url) {
        if (AppConfig.getInstance().isDebuggable() && BaseEnv.getInstance().getSvcSetting() == BaseEnv.SvcSetting.Dev) {
            url = url.replaceFirst("static\\.m\\.gift\\.example", "203.0.113.12:81");
        }

        return url;
    }

    /**
     * A null or empty URL is ignored. Otherwise the resolved URL is saved under the GiftProps
     * preference, and parsing runs either at once from the cached file or from the download's
     * success callback. A failed download is only logged, and the previous map stays in place.
     */
    public void loadGiftConfig(String configUrl) {
        if (!StringUtils2.isNullOrEmpty(configUrl)) {
            final String resolvedUrl = resolveUrl(configUrl);
            PreferenceManager2.getInstance().putString("GiftProps", resolvedUrl);
            String filePath = getGiftConfigFilePath(resolvedUrl);
            // Called for its side effect: a cached file of 1000 bytes or less is deleted here, so
            // the existence check below treats it as missing and downloads it again.
            isFileValid(filePath);
            if (!BitmapFileUtils.isFileExisted(filePath)) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.info(this, "xiaolan, download giftConfig url = " + resolvedUrl + ", save to " + filePath,new Object[0]);
                }

                // Saves to the same path that parseGiftConfig later derives from resolvedUrl, so
                // both sides must call getGiftConfigFilePath with the same string.
                HttpManager.getInstance().submitDownloadRequest(resolvedUrl, filePath, new ResponseListener() {
                    @Override // com.yy.mobile.http.ResponseListener
                    public void onResponse(Object o) {
                        parseGiftConfig(resolvedUrl);
                    }
                }, new ErrorListener() {
                    @Override // com.yy.mobile.http.ErrorListener
                    public void onErrorResponse(RequestError requestError) {
                        Logger2.error(this, "xiaolan, onErrorResponse: " + requestError.toString(),new Object[0]);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                    }
                });
            } else {
                parseGiftConfig(resolvedUrl);
            }
        }

    }

    /**
     * Rereads the file from disk instead of taking its content from the caller. When parseDocument
     * returns null or no nodes (for example on a missing or malformed file), neither the map nor
     * the clients are touched. Otherwise the document's first child is used as the root whose item
     * children are loaded.
     */
    private void parseGiftConfig(String configUrl) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.info(this, "xiaolan, parseGiftConfig url = " + configUrl, new Object[0]);
        }

        String filePath = getGiftConfigFilePath(configUrl);
        NodeList nodeList = parseDocument(filePath);
        if (nodeList != null && nodeList.getLength() != 0) {
            parseItems(nodeList.item(0), GiftConfigType.PaidGift);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.info(this, "xiaolan, parseGiftConfig succ! " + giftConfigs.toString(), new Object[0]);
            }

            // Clients are notified only after the map has been rebuilt, so a handler for
            // on1931GiftConfigGet can read the new items from this parser.
            ICoreManagerBase.notifyClients(IGift1931Client.class, "on1931GiftConfigGet");
        }

    }

    /**
     * Clears the map before filling it, so a reload drops gifts that are no longer listed. Only
     * direct children named item are read, and text nodes between elements fail that name check.
     * An item whose PAID_PROPS_IS_UMBRELLA is 1 is left out, while 0 or a missing attribute keeps
     * it. A later item with the same type replaces the earlier value but keeps its original
     * position in the order.
     */
    private void parseItems(Node rootNode, GiftConfigType propsType) {
        LinkedHashMap<Integer, GiftConfigItemBase> itemMap = giftConfigs.get(propsType);
        itemMap.clear();
        NodeList itemList = rootNode.getChildNodes();
        int length = itemList.getLength();

        for (int idx = 0; idx < length; ++idx) {
            Node item = itemList.item(idx);
            if (item.getNodeName().equals("item")) {
                GiftConfigItemBase configItem = null;
                switch (propsType) {
                    case PaidGift:
                        configItem = parsePaidGiftItem(item);
                        break;
                    default:
                        break;
                }

                if (configItem != null && (!(configItem instanceof PaidGiftConfig1931Item) || !Integer.valueOf(1).equals(((PaidGiftConfig1931Item) configItem).isUmbrella))) {
                    itemMap.put(configItem.type, configItem);
                }
            }
        }

    }

    /**
     * Copies each known attribute onto a new item and ignores any others. Numbers go through
     * Integer.valueOf or Long.valueOf, so a non-numeric value throws NumberFormatException, which
     * nothing on this parse path catches.
     */
    private GiftConfig1931Parser.PaidGiftConfig1931Item parsePaidGiftItem(Node node) {
        GiftConfig1931Parser.PaidGiftConfig1931Item item = new GiftConfig1931Parser.PaidGiftConfig1931Item();
        NamedNodeMap map = node.getAttributes();

        for (int i = 0; i < map.getLength(); ++i) {
            if (map.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                // Strips a trailing 5.0 from the name: "Rose5.0" becomes "Rose", while "5.0Rose"
                // is unchanged because the pattern is anchored at the end.
                item.name = map.item(i).getNodeValue().replaceAll("5\\.0$", "");
            } else if (map.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = map.item(i).getNodeValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.gifPath = resolveUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = resolveUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_YYID")) {
                item.yyNum = Long.valueOf(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_IS_UMBRELLA")) {
                item.isUmbrella = Integer.valueOf(map.item(i).getNodeValue());
            }
        }

        return item;
    }

    private NodeList parseDocument(String filePath) {
        NodeList nodeList = null;

        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder variousPartsBuilder = documentBuilderFactory.newDocumentBuilder();
            // Every entity lookup gets an empty reader, so a DOCTYPE that points to an external
            // file or URL is not fetched during parsing.
            variousPartsBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // external entities resolve to empty content
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = variousPartsBuilder.parse(inputStream);
            nodeList = document.getChildNodes();
        } catch (Exception e) {
            Logger2.error(this, e.toString(), new Object[0]);
        }

        return nodeList;
    }

    /**
     * Uses the text after the last File.separatorChar as the file name. Where that separator is
     * '/', "a/cfg/gift.xml" maps to the root directory plus "/gift.xml". A URL without that
     * character is used whole as the name, and two URLs ending in the same name share one cached
     * file.
     */
    private String getGiftConfigFilePath(String configUrl) {
        int separatorIdx = configUrl.lastIndexOf(File.separatorChar);
        String fileName = configUrl;
        if (separatorIdx != -1) {
            fileName = configUrl.substring(separatorIdx + 1);
        }

        String absoluteFileName = AppConfig.getInstance().getRootDir().getAbsolutePath() + File.separator + fileName;
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.info(this, "xiaolan, getGiftConfigFilePath = " + absoluteFileName, new Object[0]);
        }

        return absoluteFileName;
    }

    /**
     * Returns true only for a file longer than 1000 bytes. A missing file reports length 0, and
     * the exists check keeps it from being deleted or logged. A present file of 1000 bytes or less
     * is deleted.
     */
    private boolean isFileValid(String filePath) {
        boolean isOK = false;
        if (!StringUtils2.isNullOrEmpty(filePath)) {
            File file = new File(filePath);
            long fileLen = file.length();
            if (fileLen <= 1000L) {
                if (file.exists()) {
                    file.delete();
                    Logger2.error(this, "xiaolan, file inValid, length = " + fileLen + " byte, delete it!",new Object[0]);
                }
            } else {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.info(this, "xiaolan, file valid, length = " + fileLen + " byte",new Object[0]);
                }

                isOK = true;
            }
        }

        return isOK;
    }

    /**
     * Paid gift entry built from one item element, with type, name, gif and icon fields inherited
     * from GiftConfigItemBase. Its boxed fields stay null when their attribute is absent, and
     * getPrice and getGrade turn that null into 0.
     */
    public static class PaidGiftConfig1931Item extends GiftConfigItemBase {

        public Integer price;
        public Integer grade;
        public String description;
        public Long yyNum;
        public Integer isUmbrella;

        public PaidGiftConfig1931Item() {
            super(GiftConfigType.PaidGift);
        }

        @Override
        public String toString() {
            return "GiftPaidPropsItem [price=" + price + ", grade=" + grade + ", description=" + description + ", gifPath=" + gifPath + ", type=" + type + ", name=" + name + ", iconPath=" + iconPath + ", yyNum=" + yyNum + ", isUmbrella=" + isUmbrella + "]";
        }
    }
}
