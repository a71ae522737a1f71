/*
 * Mutable holder for one plan row, filled field by field through setters by PlanDaoImpl.getRecord.
 */
package com.melroRen.tjdmain.db.enity;

/**
 * One plan of table record.
 */
public class RecordData {
    /**
     * Integer rather than int, so it stays null until set; getRecord fills it from the id column,
     * and as a string it is the key upDatePlan and deletePlan need.
     */
    private Integer id;
    private String titleName;
    private String textBody;
    private String createTime;
    /**
     * Both times are kept as the stored strings and are not parsed.
     */
    private String noticeTime;
    private String planEm;
    private String planFlag;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getPlanEm() {
        return planEm;
    }

    public void setPlanEm(String planEm) {
        this.planEm = planEm;
    }

    public String getPlanFlag() {
        return planFlag;
    }

    public void setPlanFlag(String planFlag) {
        this.planFlag = planFlag;
    }
}
