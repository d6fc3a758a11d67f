// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.event.ProgressListener: told each upload event, and the state that lets a multipart upload resume.
package com.yy.yycloud.bs2.event;

import com.yy.yycloud.bs2.transfer.PersistableTransfer;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);

    void onPersistableTransfer(PersistableTransfer persistableTransfer);
}
