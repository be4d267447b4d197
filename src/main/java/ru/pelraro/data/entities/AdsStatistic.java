/*
 * A tracking url of an ad content, kept in ads_statistic and joined to its BannersContent through
 * the content column; the action type tells which event it reports. It has no setters, so its
 * values come only from rows the database fills.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A url to call when something happens to an ad (shown, clicked, closed).
 */
@DatabaseTable(tableName = AdsStatistic.TABLE_NAME)
public class AdsStatistic implements Serializable {

    public static final String TABLE_NAME = "ads_statistic";

    public enum ActionType {
        SHOW, SHOWNONSCROLL, CLICK, CLOSEDBYUSER, ONDEEPLINKCLICK
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "content", foreign = true, index = true)
    private BannersContent content;

    @DatabaseField(columnName = "action_type", dataType = DataType.ENUM_STRING)
    private ActionType actionType;

    /**
     * The column is named url while the field is statisticUrl.
     */
    @DatabaseField(columnName = "url")
    private String statisticUrl;

    public AdsStatistic() {
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getStatisticUrl() {
        return statisticUrl;
    }
}
