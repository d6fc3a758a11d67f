/*
 * Checks how MicSpeaker picks speakers by the times they started and stopped speaking, from a list
 * in any order.
 */
package com.garvato.core.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicSpeakerTest {

    @Test
    public void latestAndEarliestAreTakenFromTheRightEndOfTheSortedList() throws Exception {
        MicSpeaker first = new MicSpeaker(1, "a", null).startSpeaking();
        // Gives the two start times distinct values, so speaker 2 is the latest and speaker 1 the
        // earliest.
        Thread.sleep(5);
        MicSpeaker second = new MicSpeaker(2, "b", null).startSpeaking();
        List<MicSpeaker> mics = new ArrayList<>(Arrays.asList(first, second));
        assertEquals(2, MicSpeaker.getLatestSpeaker(mics).getUid());
        assertEquals(1, MicSpeaker.getEarliestSpeaker(mics).getUid());

        first.stopSpeaking();
        // Stops speaker 2 after speaker 1, so 2 is the latest idle speaker and 1 the earliest.
        Thread.sleep(5);
        second.stopSpeaking();
        MicSpeaker talking = new MicSpeaker(3, "c", null).startSpeaking();
        // Speaker 3 is still talking and comes first in the list, so the idle finders must skip
        // it.
        mics = Arrays.asList(talking, first, second);
        assertEquals(2, MicSpeaker.findLatestIdleSpeaker(mics).getUid());
        assertEquals(1, MicSpeaker.findEarliestIdleSpeaker(mics).getUid());
    }
}
