/*
 * Holds one chat message: its text, a time string, a sender flag, a read flag and an integer
 * serial number. The empty constructor and getter/setter pairs let an instance be created blank
 * and filled field by field.
 */
package com.ZalteRix.GCUFLC.hbs;

public class Users_Chat_temp
{
    private String sms_content, time;
    /**
     * Boxed Booleans, so they can be null when unset, unlike message_sr_no, which defaults to 0.
     */
    private Boolean sender, read_Status;


    private int message_sr_no;
    public Users_Chat_temp()
    {

    }

    public Users_Chat_temp(String sms_content, String time, Boolean sender, Boolean read_Status,int message_sr_no)
    {
        this.sms_content = sms_content;
        this.time = time;
        this.sender = sender;
        this.read_Status = read_Status;
        this.message_sr_no=message_sr_no;
    }

    public String getSms_content() {
        return sms_content;
    }

    public void setSms_content(String sms_content) {
        this.sms_content = sms_content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getSender() {
        return sender;
    }

    public void setSender(Boolean sender) {
        this.sender = sender;
    }

    public Boolean getRead_Status() {
        return read_Status;
    }

    public void setRead_Status(Boolean read_Status) {
        this.read_Status = read_Status;
    }

    public int getMessage_sr_no() {
        return message_sr_no;
    }

    public void setMessage_sr_no(int message_sr_no) {
        this.message_sr_no = message_sr_no;
    }
}
