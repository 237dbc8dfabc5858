/*
 * Holds four strings with getters and setters for one status row. Nothing converts or checks them,
 * so the date stays in whatever text form the caller stores.
 */
package com.calreren.octadev.model.database;

/**
 * The state of one import part ("Channels", "EPG") and the date it was last updated.
 */
public class DatabaseUpdatedStatusDBModel {
    private String dbUpadatedStatusState;
    private String dbLastUpdatedDate;
    /**
     * dbCategory and dbCategoryID are set separately, and nothing keeps them in step.
     */
    private String dbCategory;
    private String dbCategoryID;

    public String getDbUpadatedStatusState() {
        return dbUpadatedStatusState;
    }

    public void setDbUpadatedStatusState(String dbUpadatedStatusState) {
        this.dbUpadatedStatusState = dbUpadatedStatusState;
    }

    public String getDbLastUpdatedDate() {
        return dbLastUpdatedDate;
    }

    public void setDbLastUpdatedDate(String dbLastUpdatedDate) {
        this.dbLastUpdatedDate = dbLastUpdatedDate;
    }

    public String getDbCategory() {
        return dbCategory;
    }

    public void setDbCategory(String dbCategory) {
        this.dbCategory = dbCategory;
    }

    public String getDbCategoryID() {
        return dbCategoryID;
    }

    public void setDbCategoryID(String dbCategoryID) {
        this.dbCategoryID = dbCategoryID;
    }
}
