/*
 * Checks that IptvChannelModel splits an EPG channel entry of comma-separated Key="value" pairs
 * into its getters, keeping values that contain '|', '?', '&', '=' or a space whole.
 */
package com.sybelio.iptv.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class IptvChannelModelTest {

    @Test
    public void theEpgsChannelEntryIsParsedFieldByField() {
        IptvChannelModel channel = new IptvChannelModel("ChannelID=\"ch00000000000000001001\",ChannelName=\"CCTV-1 高清\","
                + "UserChannelID=\"101\",ChannelURL=\"igmp://239.0.0.1:5000|rtsp://127.0.0.1:554/a1?p=1&q=2\","
                + "TimeShift=\"1\",ChannelSDP=\"\",TimeShiftURL=\"rtsp://127.0.0.1:554/ts1?playseek=x\","
                + "ChannelType=\"1\",ChannelPurchased=\"0\"");
        assertEquals("ch00000000000000001001", channel.getChannelId());
        assertEquals("CCTV-1 高清", channel.getChannelName());
        assertEquals("101", channel.getUserChannelID());
        assertEquals("igmp://239.0.0.1:5000|rtsp://127.0.0.1:554/a1?p=1&q=2", channel.getChannelURL());
        assertEquals("1", channel.getTimeShift());
        assertEquals("", channel.getChannelSDP());
        assertEquals("rtsp://127.0.0.1:554/ts1?playseek=x", channel.getTimeShiftURL());
        assertEquals("0", channel.getChannelPurchased());
        // An empty value such as ChannelSDP comes back as "", while ChannelFECport, absent from
        // the entry, comes back as null.
        assertNull(channel.getChannelFECport());
    }
}
