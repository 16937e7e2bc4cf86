/*
 * Gson model of a channel's schedule for a date: data lists Datum entries, each a programme with
 * its name, date and time as strings. Datum also has setters, so code can build or change entries
 * as well as parse them.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Programmes of a channel on a chosen date (jadwal_hari_by_channel_id_and_date).
 */
public class NewScheduleModel {
    @SerializedName("success")
    @Expose
    private String success;

    /**
     * Starts empty, so a missing data key gives an empty list, not null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    public String getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * scheduleId and channelName have setters but no getters, so they can be written from outside
     * but not read back.
     */
    public static class Datum {
        @SerializedName("schedule_id")
        @Expose
        private String scheduleId;

        @SerializedName("channel_name")
        @Expose
        private String channelName;

        @SerializedName("program_name")
        @Expose
        private String programName;

        /**
         * Date and time stay the strings from the answer; nothing here parses them, so their
         * format is whatever the server sends.
         */
        @SerializedName("tanggal_tayang")
        @Expose
        private String tanggalTayang;

        @SerializedName("jam_tayang")
        @Expose
        private String jamTayang;

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public String getTanggalTayang() {
            return tanggalTayang;
        }

        public void setTanggalTayang(String tanggalTayang) {
            this.tanggalTayang = tanggalTayang;
        }

        public String getJamTayang() {
            return jamTayang;
        }

        public void setJamTayang(String jamTayang) {
            this.jamTayang = jamTayang;
        }
    }
}
