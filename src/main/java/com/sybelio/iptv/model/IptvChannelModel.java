/*
 * Holds one channel's attributes as strings plus a logo sub-record. It is filled either from a
 * JSON object or from a text of name="value" pairs separated by quote-comma. Both parsing
 * constructors pass the main fields through the setters and write the logo fields straight into
 * the IptvLogo held in ChannelLogoStruct. Once built, the object is read through its getters, and
 * print dumps most fields to the debug log.
 */
package com.sybelio.iptv.model;

import android.database.Cursor;

import com.sybelio.iptv.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义频道对象.
 * 
 */

public class IptvChannelModel {

    private String ChannelID;

    private String ChannelName;

    private String UserChannelID;

    private String ChannelURL;

    private String ChannelIgmpURL;

    private String ChannelRtspURL;

    private String TimeShift;

    private String ChannelSDP;

    private String TimeShiftURL;

    private String ChannelType;

    private String ChannelPurchased;

    private String ChannelFECPort;

    private String strTmp;

    /**
     * Starts true in every constructor, so a new channel counts as collected until
     * setConllection(false) is called.
     */
    private boolean isCollection = true;

    /**
     * Created at construction so both parsing constructors can assign its fields without a null
     * check; the no-argument and Cursor constructors leave all of its fields null.
     */
    private IptvLogo ChannelLogoStruct = new IptvLogo();

    public IptvChannelModel() {

    }

    /**
     * A null object, or a missing or JSON-null ChannelURL, returns early and leaves every field
     * null, so ChannelURL decides whether anything is read at all.
     */
    public IptvChannelModel(JSONObject obj) {
         if (obj == null)
            return;

        try {
            // These values may be empty
        	AppUtils.debugLog("mCurr",""+ (!obj.isNull("ChannelURL")));
            // Returning here skips every later key, so an entry without ChannelURL also has a null
            // name and ID.
            if (obj.isNull("ChannelURL")) return;
            
            setChannelURL(obj.getString("ChannelURL"));
            // Each optional key is read only when present and non-null, so an absent key leaves
            // its field null instead of making getString throw.
            if (!obj.isNull("ChannelName"))
                setChannelName(obj.getString("ChannelName"));
            if (!obj.isNull("UserChannelID"))
                setUserChannelID(obj.getString("UserChannelID"));

            if (!obj.isNull("ChannelID"))
                setChannelId(obj.getString("ChannelID"));

            if (!obj.isNull("TimeShift"))
                setTimeShift(obj.getString("TimeShift"));

            if (!obj.isNull("ChannelSDP"))
                setChannelSDP(obj.getString("ChannelSDP"));

            if (!obj.isNull("TimeShiftURL"))
                setTimeShiftURL(obj.getString("TimeShiftURL"));

            if (!obj.isNull("ChannelType"))
                setChannelType(obj.getString("ChannelType"));

            if (!obj.isNull("ChannelPurchased"))
                setChannelPurchased(obj.getString("ChannelPurchased"));

            if (!obj.isNull("ChannelFECPort"))
                setChannelFECPort(obj.getString("ChannelFECPort"));

            // Logo placement and timing go straight into the logo record's public fields rather
            // than through setters.
            if (!obj.isNull("PositionX"))
                ChannelLogoStruct.PositionX = obj.getString("PositionX");

            if (!obj.isNull("PositionY"))
                ChannelLogoStruct.PositionY = obj.getString("PositionY");

            if (!obj.isNull("BeginTime"))
                ChannelLogoStruct.BeginTime = obj.getString("BeginTime");

            if (!obj.isNull("Lasting"))
                ChannelLogoStruct.Lasting = obj.getString("Lasting");

            if (!obj.isNull("Interval"))
                ChannelLogoStruct.Interval = obj.getString("Interval");

            if (!obj.isNull("ChannelLogURL"))
                ChannelLogoStruct.ChannelLogURL = obj
                        .getString("ChannelLogURL");

        } catch (JSONException e) {
            // A JSONException keeps the fields assigned before it, so the model can come out
            // partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Reads nothing from the cursor, so every field stays null and the collection flag stays true.
     */
    public IptvChannelModel(Cursor cursor) {
    }

    /**
     * Logs to the channel tag on one line; ChannelURL, ChannelFECPort and the logo fields are not
     * part of the output.
     */
    public void print() {
        AppUtils.debugLog("channel",
				"ChannelID:" + ChannelID + 
				",ChannelName:" + ChannelName + 
				",UserChannelID:" + UserChannelID + 
				",ChannelIgmpURL:" + ChannelIgmpURL + 
				",ChannelRtspURL:" + ChannelRtspURL + 
				",TimeShift:" + TimeShift + 
				",ChannelSDP:" + ChannelSDP + 
				",TimeShiftURL:" + TimeShiftURL + 
				",ChannelType:" + ChannelType + 
				",ChannelPurchased:" + ChannelPurchased);
    }


    /**
     * Parses text such as ChannelID="5",ChannelName="News". Splitting on quote-comma gives
     * ChannelID="5 and ChannelName="News". Splitting each piece on equals-quote then gives the
     * pairs ChannelID/5 and ChannelName/News". The leftover closing quote on the last value is
     * stripped by the replace.
     */
    public IptvChannelModel(String strTmp) {
        this.strTmp = strTmp;
        String[] temp;
        // The separator is the two characters quote and comma, so a comma inside a quoted value
        // does not split it unless a quote comes right before it.
        temp = strTmp.split("\","); // 分割字符串

        HashMap<String, String> tmapChannel = new HashMap<String, String>();

        for (String s : temp) {
                // A piece with no equals-quote, or with more than one, falls to the else branch
                // and stores its first part with an empty value.
                String strs[] = s.split("=\"");
                if (strs.length == 2) {
                    tmapChannel
							.put(strs[0], strs[1].replace("\"", ""));

                } else {
                    tmapChannel.put(strs[0], "");
                }
        }

        // Keys absent from the text come back null from the map, so their fields stay null; for a
        // repeated key, the last occurrence wins because put overwrites.
        setChannelId(tmapChannel.get("ChannelID"));
        setChannelName(tmapChannel.get("ChannelName"));
        setUserChannelID(tmapChannel
				.get("UserChannelID"));
        setChannelURL(tmapChannel.get("ChannelURL"));

        setTimeShift(tmapChannel.get("TimeShift"));
        setChannelSDP(tmapChannel.get("ChannelSDP"));
        setTimeShiftURL(tmapChannel.get("TimeShiftURL"));
        setChannelType(tmapChannel.get("ChannelType"));
        setChannelPurchased(tmapChannel
				.get("ChannelPurchased"));
        setChannelFECPort(tmapChannel
				.get("ChannelFECPort"));
        ChannelLogoStruct.ChannelLogURL = tmapChannel
				.get("ChannelLogURL");
        ChannelLogoStruct.PositionX = 
				tmapChannel.get("PositionX");
        ChannelLogoStruct.PositionY = tmapChannel
				.get("PositionY");
        ChannelLogoStruct.BeginTime =
				tmapChannel.get("BeginTime");
        ChannelLogoStruct.Interval =
				tmapChannel.get("Interval");
        ChannelLogoStruct.Lasting = 
				tmapChannel.get("Lasting");

    }


    public void setChannelSDP(String channelSDP) {
        this.ChannelSDP = channelSDP;
    }

    public String getChannelSDP() {
        return this.ChannelSDP;
    }

    public void setTimeShift(String timeShift) {
        this.TimeShift = timeShift;
    }

    public String getTimeShift() {
        return this.TimeShift;
    }

    public void setChannelURL(String channelURL) {
    	// Logs each URL set, including the one set by either parsing constructor.
    	AppUtils.debugLog("mCurr",channelURL);
        this.ChannelURL = channelURL;
    }

    public void setChannelIgmpURL(String channelIgmpURL) {
        this.ChannelIgmpURL = channelIgmpURL;

    }

    public String getChannelIgmpURL() {

        return this.ChannelIgmpURL;

    }

    public void setChannelRtspURL(String channelRtspURL) {
        this.ChannelRtspURL = channelRtspURL;
    }

    public String getChannelRtspURL() {

        return ChannelRtspURL;
    }

    public String getChannelURL() {
        return this.ChannelURL;
    }

    public void setUserChannelID(String userChannelID) {

        this.UserChannelID = userChannelID;
    }

    public String getUserChannelID() {

        return this.UserChannelID;

    }

    public void setChannelName(String channelName) {
        this.ChannelName = channelName;
    }

    public String getChannelName() {
        return this.ChannelName;
    }

    public void setChannelId(String channelId) {
        this.ChannelID = channelId;
    }

    public String getChannelId() {
        return this.ChannelID;
    }

    /**
     * Requires the string constructor to have run, since strTmp is otherwise null. It takes the
     * text after the first str=, cuts at the next quote-comma, and trims and strips quotes.
     * Example: with the earlier text, str ChannelName yields News.
     */
    private String getInfo(String str) {

        if (strTmp.contains(str)) {
            String tem = strTmp.split(str + "=")[1];

            return tem.split("\",")[0].trim().replaceAll("\"", "");
        } else {
            return null;
        }

    }

    public void setConllection(boolean isSelect) {
        this.isCollection = isSelect;
    }

    public boolean getConllenction() {
        return this.isCollection;
    }

    public void setTimeShiftURL(String timeShiftURL) {
        this.TimeShiftURL = timeShiftURL;

    }

    public String getTimeShiftURL() {
        return this.TimeShiftURL;

    }

    public void setChannelType(String channelType) {
        this.ChannelType = channelType;
    }

    public String getChannelType() {
        return this.ChannelType;

    }

    public void setChannelPurchased(String p) {
        this.ChannelPurchased = p;
    }

    public String getChannelPurchased() {
        return this.ChannelPurchased;
    }

    /**
     * Private, so the FEC port can be set only by the two parsing constructors.
     */
    private void setChannelFECPort(String channelFECPort) {
        this.ChannelFECPort = channelFECPort;
    }

    public String getChannelFECport() {
        return this.ChannelFECPort;
    }

}
