/*
 * Two tests of the chat singleton. The first has two threads remove the same pending message at
 * once while the test holds the pending list's monitor, and expects only one of them to get it.
 * The second uploads a read mark after initialising the IM SDK and checks the last request the SDK
 * recorded.
 */
package com.yy.im.chat.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.im.jni.ImSdk;
import com.yy.im.YYimImpl;
import com.yy.im.chat.IMChat;
import com.yy.im.chat.Im1v1MessageInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMChatImplTest {

    @Test
    public void twoAnswersToOneSentMessageWhileASendHoldsThePendingListTakeItOnce() throws Exception {
        final IMChatImpl chat = IMChatImpl.getInstance();
        Im1v1MessageInfo msg = new Im1v1MessageInfo();
        msg.receiverUid = 42;
        msg.msgText = "hi";
        chat.sendChatMsg(msg);
        final String key = msg.getMsgKey();

        // Reflection reaches the private pendingMsgs list so that the test can hold its monitor.
        Field field = IMChatImpl.class.getDeclaredField("pendingMsgs");
        field.setAccessible(true);
        final AtomicInteger taken = new AtomicInteger();
        Thread[] answers = new Thread[2];
        // another send is putting its message into the list while the two answers come in
        synchronized (field.get(chat)) {
            for (int i = 0; i < answers.length; i++) {
                answers[i] = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (chat.removePendingMsg(key) != null) {
                            taken.incrementAndGet();
                        }
                    }
                });
                answers[i].start();
            }
            // Waits up to 10 seconds in total for each thread to reach BLOCKED, meaning it is
            // waiting for a monitor, so both removals queue up before the lock is released.
            long deadline = System.currentTimeMillis() + 10000;
            for (Thread answer : answers) {
                while (answer.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < deadline) {
                    Thread.sleep(1);
                }
            }
        }
        // Both threads run once the synchronized block exits; each join waits up to 10 seconds.
        for (Thread answer : answers) {
            answer.join(10000);
        }
        // Exactly one removal may return the message; two would mean the same answer was handled
        // twice.
        assertEquals(1, taken.get());
    }

    @Test
    public void aReadMarkGoesOutWithThePeersReadSequence() {
        YYimImpl.getInstance().init(RuntimeEnvironment.getApplication(), new byte[0], 0, "1", null, false);
        IMChat.MsgSequence read = new IMChat.MsgSequence();
        read.maxSeq = 7;
        IMChatImpl.getInstance().uploadSeqRead(42L, read);

        // Every request the SDK was asked to send, in order; only the last one belongs to this
        // upload.
        List<int[]> sent = ImSdk.getSentRequests();
        // channel module, upload-read request: a count of one, then the peer's uid and sequence
        assertArrayEquals(new int[] {100, 1004, 20}, sent.get(sent.size() - 1));
    }
}
