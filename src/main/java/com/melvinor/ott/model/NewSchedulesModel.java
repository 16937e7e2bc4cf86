/*
 * Gson maps a channel's schedule answer onto these classes: a message and a list of Datum entries,
 * each holding a programme name, an air date and an air time as raw strings. The fields are only
 * read through getters, and nothing sets them after parsing.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Programmes of a channel today, tomorrow or yesterday (jadwal_*_by_channel_id). A day without
 * programmes comes without data and with a message.
 */
public class NewSchedulesModel {
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * No initializer, so this is null whenever the JSON lacks the key; check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("program_name")
        @Expose
        private String programName;

        @SerializedName("tanggal_tayang")
        @Expose
        private String tanggalTayang;

        @SerializedName("jam_tayang")
        @Expose
        private String jamTayang;

        public String getProgramName() {
            return programName;
        }

        public String getTanggalTayang() {
            return tanggalTayang;
        }

        public String getJamTayang() {
            return jamTayang;
        }
    }
}
