/*
 * ORMLite entity for the loyalty table that describes one loyalty program: identifiers, an opt-in
 * list, a date range and limit, up to four checkpoints and a goal, and a message and coupon for
 * these stages. Each field maps to the column named by a Column constant. Every value except the
 * generated key id1 is stored as a string. Every field except id1 has a getter and setter, and all
 * fields except id1 and beacon_id are also public, so callers can read or assign them either way.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Loyalty.Column.TABLE_NAME)
public class Loyalty {

    /**
     * generatedId makes the database assign id1 on insert and ORMLite store it back here, and id1
     * is the key for ORMLite's id-based calls. It is private with no accessors in this class, so
     * only ORMLite sets or reads it.
     */
    @DatabaseField(columnName = Column.ID1, generatedId = true)
    private long id1;

    /**
     * Private like id1 but with accessors; apart from id1, it is the only persisted field that
     * toString leaves out.
     */
    @DatabaseField(columnName = Column.BEACON_ID)
    private String beacon_id;

    /**
     * The field, its accessors and the LOYALITY_ID column value all use the spelling loyality, so
     * callers and stored rows rely on this exact form.
     */
    @DatabaseField(columnName = Column.LOYALITY_ID)
    public String loyality_id;

    @DatabaseField(columnName = Column.LOGO)
    public String logo;

    @DatabaseField(columnName = Column.USERNAME)
    public String username;

    @DatabaseField(columnName = Column.COMPANY_NAME)
    public String company_name;

    @DatabaseField(columnName = Column.API_ID)
    public String api_id;

    /**
     * A plain text column named id, separate from the generated key id1; ORMLite's id-based
     * lookups use id1 rather than this value, and nothing here makes it unique.
     */
    @DatabaseField(columnName = Column.ID)
    public String id;

    /**
     * toString prints name next to id and loyality_id, so each logged row shows all three
     * identifiers.
     */
    @DatabaseField(columnName = Column.NAME)
    public String name;

    /**
     * optInListId and optInListName store an opt-in list's identifier and its name as two separate
     * text columns.
     */
    @DatabaseField(columnName = Column.OPTINLISTID)
    public String optInListId;

    @DatabaseField(columnName = Column.OPTINLISTNAME)
    public String optInListName;

    /**
     * startDate and endDate are plain strings in no fixed format, so any range check must parse
     * them; compared as text, they order correctly only if every value uses a fixed-width form
     * with the largest unit first.
     */
    @DatabaseField(columnName = Column.STARTDATE)
    public String startDate;

    @DatabaseField(columnName = Column.ENDDATE)
    public String endDate;

    /**
     * limitType and limitNumber are stored separately, and limitNumber is text, so it must be
     * parsed before it is used as a count.
     */
    @DatabaseField(columnName = Column.LIMITTYPE)
    public String limitType;

    @DatabaseField(columnName = Column.LIMITNUMBER)
    public String limitNumber;

    /**
     * checkPoint1 to checkPoint4 and goal are text; as strings, "10" sorts before "9", so parse
     * them before ordering them or comparing them with punches.
     */
    @DatabaseField(columnName = Column.CHECKPOINT1)
    public String checkPoint1;

    @DatabaseField(columnName = Column.CHECKPOINT2)
    public String checkPoint2;

    @DatabaseField(columnName = Column.CHECKPOINT3)
    public String checkPoint3;

    @DatabaseField(columnName = Column.CHECKPOINT4)
    public String checkPoint4;

    @DatabaseField(columnName = Column.GOAL)
    public String goal;

    /**
     * punchType is free text, and nothing here restricts it to a set of values.
     */
    @DatabaseField(columnName = Column.PUNCHTYPE)
    public String punchType;

    /**
     * addPointsMessage and the numbered checkpoint messages are stored as given; the only link
     * between a message and its checkpoint is the matching number in the name.
     */
    @DatabaseField(columnName = Column.ADDPOINTSMESSAGE)
    public String addPointsMessage;

    @DatabaseField(columnName = Column.CHECKPOINT1MESSAGE)
    public String checkPoint1Message;

    @DatabaseField(columnName = Column.CHECKPOINT2MESSAGE)
    public String checkPoint2Message;

    @DatabaseField(columnName = Column.CHECKPOINT3MESSAGE)
    public String checkPoint3Message;

    @DatabaseField(columnName = Column.CHECKPOINT4MESSAGE)
    public String checkPoint4Message;

    /**
     * reachGoalMessage and checkStatusMessage carry no checkpoint number and are read and written
     * independently of the numbered messages.
     */
    @DatabaseField(columnName = Column.REACHGOALMESSAGE)
    public String reachGoalMessage;

    @DatabaseField(columnName = Column.CHECKSTATUSMESSAGE)
    public String checkStatusMessage;

    /**
     * The coupon fields follow the same numbering, checkPoint1Coupon to checkPoint4Coupon plus
     * goalCoupon, one per stage.
     */
    @DatabaseField(columnName = Column.CHECKPOINT1COUPON)
    public String checkPoint1Coupon;

    @DatabaseField(columnName = Column.CHECKPOINT2COUPON)
    public String checkPoint2Coupon;

    @DatabaseField(columnName = Column.CHECKPOINT3COUPON)
    public String checkPoint3Coupon;

    @DatabaseField(columnName = Column.CHECKPOINT4COUPON)
    public String checkPoint4Coupon;

    /**
     * goalCoupon is the goal's counterpart to the numbered checkpoint coupons, and nothing here
     * checks that it is set.
     */
    @DatabaseField(columnName = Column.GOALCOUPON)
    public String goalCoupon;

    /**
     * punches is text like the thresholds, so adding a punch means parsing, adding and storing the
     * result back; for example, "3" becomes "4", whereas concatenation would give "31".
     */
    @DatabaseField(columnName = Column.PUNCHES)
    public String punches;

    /**
     * The accessors only read and write their fields, so a direct assignment to a public field has
     * the same effect as calling its setter.
     */
    public String getBeacon_id() {
        return beacon_id;
    }

    public void setBeacon_id(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    public String getLoyality_id() {
        return loyality_id;
    }

    public void setLoyality_id(String loyality_id) {
        this.loyality_id = loyality_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getApi_id() {
        return api_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public String getPunches() {
        return punches;
    }

    public void setPunches(String punches) {
        this.punches = punches;
    }

    /**
     * Returns the text id column, not the generated key id1.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptInListId() {
        return optInListId;
    }

    public void setOptInListId(String optInListId) {
        this.optInListId = optInListId;
    }

    public String getOptInListName() {
        return optInListName;
    }

    public void setOptInListName(String optInListName) {
        this.optInListName = optInListName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public String getCheckPoint1() {
        return checkPoint1;
    }

    public void setCheckPoint1(String checkPoint1) {
        this.checkPoint1 = checkPoint1;
    }

    public String getCheckPoint2() {
        return checkPoint2;
    }

    public void setCheckPoint2(String checkPoint2) {
        this.checkPoint2 = checkPoint2;
    }

    public String getCheckPoint3() {
        return checkPoint3;
    }

    public void setCheckPoint3(String checkPoint3) {
        this.checkPoint3 = checkPoint3;
    }

    public String getCheckPoint4() {
        return checkPoint4;
    }

    public void setCheckPoint4(String checkPoint4) {
        this.checkPoint4 = checkPoint4;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getAddPointsMessage() {
        return addPointsMessage;
    }

    public void setAddPointsMessage(String addPointsMessage) {
        this.addPointsMessage = addPointsMessage;
    }

    public String getCheckPoint1Message() {
        return checkPoint1Message;
    }

    public void setCheckPoint1Message(String checkPoint1Message) {
        this.checkPoint1Message = checkPoint1Message;
    }

    public String getCheckPoint2Message() {
        return checkPoint2Message;
    }

    public void setCheckPoint2Message(String checkPoint2Message) {
        this.checkPoint2Message = checkPoint2Message;
    }

    public String getCheckPoint3Message() {
        return checkPoint3Message;
    }

    public void setCheckPoint3Message(String checkPoint3Message) {
        this.checkPoint3Message = checkPoint3Message;
    }

    public String getCheckPoint4Message() {
        return checkPoint4Message;
    }

    public void setCheckPoint4Message(String checkPoint4Message) {
        this.checkPoint4Message = checkPoint4Message;
    }

    public String getReachGoalMessage() {
        return reachGoalMessage;
    }

    public void setReachGoalMessage(String reachGoalMessage) {
        this.reachGoalMessage = reachGoalMessage;
    }

    public String getCheckStatusMessage() {
        return checkStatusMessage;
    }

    public void setCheckStatusMessage(String checkStatusMessage) {
        this.checkStatusMessage = checkStatusMessage;
    }

    public String getCheckPoint1Coupon() {
        return checkPoint1Coupon;
    }

    public void setCheckPoint1Coupon(String checkPoint1Coupon) {
        this.checkPoint1Coupon = checkPoint1Coupon;
    }

    public String getCheckPoint2Coupon() {
        return checkPoint2Coupon;
    }

    public void setCheckPoint2Coupon(String checkPoint2Coupon) {
        this.checkPoint2Coupon = checkPoint2Coupon;
    }

    public String getCheckPoint3Coupon() {
        return checkPoint3Coupon;
    }

    public void setCheckPoint3Coupon(String checkPoint3Coupon) {
        this.checkPoint3Coupon = checkPoint3Coupon;
    }

    public String getCheckPoint4Coupon() {
        return checkPoint4Coupon;
    }

    public void setCheckPoint4Coupon(String checkPoint4Coupon) {
        this.checkPoint4Coupon = checkPoint4Coupon;
    }

    public String getGoalCoupon() {
        return goalCoupon;
    }

    public void setGoalCoupon(String goalCoupon) {
        this.goalCoupon = goalCoupon;
    }

    /**
     * Prints id and the program fields but leaves out id1 and beacon_id, so two rows with
     * different keys can print the same text.
     */
    @Override
    public String toString() {
        return "Loyalty{" +
                "id='" + id + '\'' +
                ", loyality_id='" + loyality_id + '\'' +
                ", name='" + name + '\'' +
                ", optInListId='" + optInListId + '\'' +
                ", optInListName='" + optInListName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", limitType='" + limitType + '\'' +
                ", limitNumber='" + limitNumber + '\'' +
                ", checkPoint1='" + checkPoint1 + '\'' +
                ", checkPoint2='" + checkPoint2 + '\'' +
                ", checkPoint3='" + checkPoint3 + '\'' +
                ", checkPoint4='" + checkPoint4 + '\'' +
                ", goal='" + goal + '\'' +
                ", punchType='" + punchType + '\'' +
                ", addPointsMessage='" + addPointsMessage + '\'' +
                ", checkPoint1Message='" + checkPoint1Message + '\'' +
                ", checkPoint2Message='" + checkPoint2Message + '\'' +
                ", checkPoint3Message='" + checkPoint3Message + '\'' +
                ", checkPoint4Message='" + checkPoint4Message + '\'' +
                ", reachGoalMessage='" + reachGoalMessage + '\'' +
                ", checkStatusMessage='" + checkStatusMessage + '\'' +
                ", checkPoint1Coupon='" + checkPoint1Coupon + '\'' +
                ", checkPoint2Coupon='" + checkPoint2Coupon + '\'' +
                ", checkPoint3Coupon='" + checkPoint3Coupon + '\'' +
                ", checkPoint4Coupon='" + checkPoint4Coupon + '\'' +
                ", goalCoupon='" + goalCoupon + '\'' +
                ", punches='" + punches + '\'' +
                ", username='" + username + '\'' +
                ", api_id='" + api_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", logo='" + logo + '\'' +

                '}';
    }

    public interface Column
    {
        String TABLE_NAME = "loyalty";
        /**
         * Column for the generated key, separate from ID below.
         */
        String ID1 = "id1";
        String BEACON_ID = "beacon_id";
        String LOYALITY_ID = "loyality_id";
        String LOGO = "logo";
        String USERNAME = "username";
        String COMPANY_NAME = "company_name";
        String API_ID = "api_id";
        /**
         * The column name id belongs to the text field id, not to the generated key.
         */
        String ID = "id";
        String NAME = "name";
        String OPTINLISTID = "optInListId";
        String OPTINLISTNAME = "optInListName";
        String STARTDATE = "startDate";
        String ENDDATE = "endDate";
        String LIMITTYPE = "limitType";
        String LIMITNUMBER = "limitNumber";
        String CHECKPOINT1 = "checkPoint1";
        String CHECKPOINT2 = "checkPoint2";
        String CHECKPOINT3 = "checkPoint3";
        String CHECKPOINT4 = "checkPoint4";
        String GOAL = "goal";
        String PUNCHTYPE = "punchType";
        String ADDPOINTSMESSAGE = "addPointsMessage";
        String CHECKPOINT1MESSAGE = "checkPoint1Message";
        String CHECKPOINT2MESSAGE = "checkPoint2Message";
        String CHECKPOINT3MESSAGE = "checkPoint3Message";
        String CHECKPOINT4MESSAGE = "checkPoint4Message";
        String REACHGOALMESSAGE = "reachGoalMessage";
        String CHECKSTATUSMESSAGE = "checkStatusMessage";
        String CHECKPOINT1COUPON = "checkPoint1Coupon";
        String CHECKPOINT2COUPON = "checkPoint2Coupon";
        String CHECKPOINT3COUPON = "checkPoint3Coupon";
        String CHECKPOINT4COUPON = "checkPoint4Coupon";
        String GOALCOUPON = "goalCoupon";
        String PUNCHES = "punches";

    }
}
