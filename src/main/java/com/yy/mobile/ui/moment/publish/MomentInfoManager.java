/*
 * Turns an edited post text into an ordered list of plain text and mention messages. parseEditable
 * starts with the whole text as one TxtMsg. Each ForegroundColorSpan whose text equals a
 * follower's nickName is then spliced in as an AtMsg by insertAtMsg, and removeRange drops the
 * span's original characters. Spans matching no follower stay as plain text.
 */
package com.yy.mobile.ui.moment.publish;

import android.text.Editable;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.ui.shenqu.videoplayer.FollowerAtBean;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;

import java.util.ArrayList;
import java.util.List;

public class MomentInfoManager {
    
    private List<Msg> msgs;
    
    /**
     * Filled by callers. parseEditable only recognises spans whose exact text is one of these
     * nicknames.
     */
    public ArrayList<FollowerAtBean> followers;
    
    public MomentInfoManager() {
        this.msgs = new ArrayList<Msg>();
        this.followers = new ArrayList<>();
    }

    private void insertAtMsg(int spanStart, int spanEnd, AtMsg atmsg) {
        if(msgs.size() == 0) {
            msgs.add(atmsg);
        } else {
            if(spanStart == 0) {
                msgs.add(0, atmsg);
            } else {
                int curStart = 0;
                for(int i = 0; i < msgs.size(); i++) {
                    if(msgs.get(i) instanceof TxtMsg) {
                        curStart += ((TxtMsg)msgs.get(i)).txt.length();
                    } else if(msgs.get(i) instanceof AtMsg) {
                        curStart += ((AtMsg)msgs.get(i)).txt.length();
                    }
                    if(curStart > spanStart) {
                        if (msgs.get(i) instanceof TxtMsg) {
                            TxtMsg temp = (TxtMsg) msgs.get(i);
                            TxtMsg temp1 = new TxtMsg();
                            temp1.txt = temp.txt.substring(temp.txt.length() - (curStart - spanStart), temp.txt.length());
                            temp.txt = temp.txt.substring(0, temp.txt.length() - (curStart - spanStart));
                            msgs.add(i + 1, atmsg);
                            msgs.add(i + 2, temp1);
                            break;
                        }
                    } else if(curStart == spanStart) {
                        msgs.add(i + 1, atmsg);
                        break;
                    }
                }
            }
        }
        // An empty span inserts the mention without removing any text.
        if(spanEnd > spanStart) {
            removeRange(spanStart + atmsg.txt.length(), spanEnd + atmsg.txt.length());
        }
    }

    /**
     * Removes from the first element that ends past spanStart only: the element is dropped whole,
     * or its first spanEnd-spanStart characters are cut. That matches the range only when
     * spanStart sits at the element's start, as it does for calls from insertAtMsg.
     */
    private void removeRange(int spanStart, int spanEnd) {
        if(spanEnd <= spanStart) {
            return;
        }
        int curStart = 0;
        for(int i = 0; i < msgs.size(); i++) {
            if(msgs.get(i) instanceof TxtMsg) {
                curStart += ((TxtMsg)msgs.get(i)).txt.length();
            } else if(msgs.get(i) instanceof AtMsg) {
                curStart += ((AtMsg)msgs.get(i)).txt.length();
            }
            if(curStart > spanStart) {
                if(spanEnd < curStart) {
                    ((TxtMsg)msgs.get(i)).txt = ((TxtMsg)msgs.get(i)).txt.substring((spanEnd - spanStart), ((TxtMsg)msgs.get(i)).txt.length());
                } else {
                    msgs.remove(i);
                }
                break;
            }
        }
    }

    public List<Msg> getMsgs() {
        return msgs;
    }

    /**
     * Rebuilds msgs from scratch on every call, so earlier results are discarded. Each span is
     * matched against the followers in list order, and the first nickname equal to the span's text
     * wins.
     */
    public void parseEditable(Editable editable) {
        ForegroundColorSpan[] spans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        msgs.clear();
        TxtMsg txtMsg = new TxtMsg();
        txtMsg.txt = editable.toString();
        msgs.add(txtMsg);
        for(int i = 0; i < spans.length; i++) {
            AtMsg atMsg = new AtMsg();
            for (FollowerAtBean atbean : followers) {
                if(atbean.nickName.equals(editable.subSequence(editable.getSpanStart(spans[i]),
                        editable.getSpanEnd(spans[i])).toString())) {
                    atMsg.txt = atbean.nickName;
                    atMsg.uid = atbean.uid;
                    insertAtMsg(editable.getSpanStart(spans[i]), editable.getSpanEnd(spans[i]), atMsg);
                    break;
                }
            }
        }
    }

}
