/*
 * Supplies the report-type list to IReportClient listeners through updateReportTypeList.
 * requestReportTypes answers at once from a cached, valid config. Otherwise loadConfig re-requests
 * a config it already knows, or fetches a new one with a listener that caches the result and sends
 * the list when it arrives. The boolean picks the plugin list when true and the host list when
 * false. onReceive watches config replies on the protocol channel and sends a built-in five-entry
 * list whenever one carries a non-zero result.
 */
package com.garvato.core.report.config;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.report.IReportClient;

import java.util.LinkedHashMap;

public class ReportListConfigImp extends AbstractBaseCore implements IReportListConfigCore {

  /**
   * Cache shared by requestReportTypes and the update listener; it is null until a config is found
   * or delivered.
   */
  ReportListConfig config;

  public ReportListConfigImp() {
    ICoreManagerBase.addClient(this);
  }

  /**
   * 获取 config 节点
   */
  private void loadConfig(boolean isPornOrHarassOrown) {
    config = ICoreManagerBase.getCore(IConfigCore.class).findConfig(ReportListConfig.class);
    // A config that already exists is only re-requested. No new listener is attached, so an update
    // is handled by whatever listener was set earlier.
    if (config != null) {
      ICoreManagerBase.getCore(IConfigCore.class).requestConfig(config);
      return;
    }

    ICoreManagerBase.getCore(IConfigCore.class).getConfig(ReportListConfig.class)
        .setListener(new ConfigListener() {
      @Override
      public void onUpdate(Config result) {
        // The result is cached before notifying, so later requests can be answered straight from
        // it.
        if (result != null && result instanceof ReportListConfig) {
          config = (ReportListConfig) result;
          Logger2.info("ReportListConfigImp", "onUpdate: " + config, new Object[0]);
          notifyClients(IReportClient.class, "updateReportTypeList",
              isPornOrHarassOrown ? config.getReportData().pluginReportTypes : config.getReportData().hostReportTypes);
        }
      }
    });
  }

  @Override
  public void requestReportTypes(boolean isPornOrHarassOrown) {
    // Answers from the cache only when both lists are non-empty; otherwise it goes through
    // loadConfig.
    if (config != null && config.getReportData() != null && config.getReportData().isValid()) {
      notifyClients(IReportClient.class, "updateReportTypeList",
              isPornOrHarassOrown ? config.getReportData().pluginReportTypes : config.getReportData().hostReportTypes);
    } else {
      loadConfig(isPornOrHarassOrown);
    }
  }

  @Override
  public void reset() {

  }

  @CoreEvent(value = IEntClient.class)
  public void onReceive(IEntProtocol respMsg) {
    if (null != respMsg &&
            respMsg.getMaxType().equals(ConfigProtocol.MsgMaxType.CONFIG)) {
      if(!Logger2.isLoggable()) {
        com.yy.mobile.util.log.Logger2.debug(this, "onReceive: " + respMsg);
      }
      if (respMsg.getMinType().equals(ConfigProtocol.MsgMinType.RESPONSE)) {
        ConfigProtocol.MobConfigResponseMsg respnseMsg = (ConfigProtocol.MobConfigResponseMsg) respMsg;
        // Any config reply with a non-zero result sends this fallback list, whichever config it
        // belongs to and whatever the flag was.
        if ((respnseMsg).resultCode.intValue() != 0) {
          // 配置请求失败时使用默认举报类型
          LinkedHashMap<Integer, String> reportType = new LinkedHashMap<>();
          reportType.put(1, "政治敏感");
          reportType.put(2, "色情低俗");
          reportType.put(3, "广告骚扰");
          reportType.put(4, "人身攻击");
          reportType.put(5, "其它");
          notifyClients(IReportClient.class, "updateReportTypeList",
              reportType);
        }
      }
    }
  }
}
