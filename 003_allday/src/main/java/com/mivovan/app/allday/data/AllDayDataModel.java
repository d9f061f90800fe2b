package com.mivovan.app.allday.data;

/**
 * Interface for AllDay data access
 */
public interface AllDayDataModel {
}
