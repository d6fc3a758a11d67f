/*
 * Contract through which a presenter hands a topic response to its view.
 */
package com.yy.peiwan.moment;

import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.moment.bean.TopicRsp;

public interface ITopSelect extends PresenterView {

    void  showTopics(TopicRsp rsp);

}
