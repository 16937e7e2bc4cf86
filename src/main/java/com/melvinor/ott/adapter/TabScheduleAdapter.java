package com.melvinor.ott.adapter;

/**
 * Field type only: TodayAdapter, YesterdayAdapter and TomorrowAdapter each declare a
 * tabScheduleAdapter field of this type, and nothing assigns or reads it.
 */
public interface TabScheduleAdapter {
}
