/*
 * Holds one row of per-student task statistics as plain mutable state: a name and a group name,
 * start, end and tv-prefixed dates kept as text, a duration string, three numbers of different
 * types, a boolean flag, and 101 numbered text slots, topic0 through topic100. Nothing here
 * computes, validates or converts anything. Each setter stores its argument as given, and each
 * getter hands back the last stored value. No constructor is declared, so the implicit no-argument
 * one is used and every field keeps its Java default until its setter runs. Callers can fill and
 * read fields in any order.
 */
package com.norvario.education.entity;

/**
 * Declares no equals, hashCode or toString, so two beans holding the same values compare unequal
 * and print as the Object default; it does not implement Serializable either.
 */
public class TaskStudentStatBean {
    /**
     * Dates are kept as strings, so nothing checks their format or that endDate falls after
     * startDate. Comparing two of them as strings only orders them correctly if every value uses
     * one fixed-width, most-significant-first layout.
     */
    private String startDate;
    /**
     * An int that starts at 0 and holds whole numbers only. A fractional value cast in from float
     * or double is truncated toward zero, e.g. (int) 4.9f gives 4.
     */
    private int studentRewardScore;
    /**
     * A double starting at 0.0. It keeps about 15 to 16 significant digits, against about 7 for
     * the float score, so copying groupScore into score can lose precision.
     */
    private double groupScore;
    /**
     * Kept as text rather than a count of time units, so any arithmetic on it requires the caller
     * to parse it first.
     */
    private String duration;
    private String groupName;
    /**
     * A float starting at 0.0f, with roughly 7 significant digits. For example, 0.1f read back and
     * widened to double shows 0.10000000149011612.
     */
    private float score;
    /**
     * Separate from startDate: setting one leaves the other unchanged, so code that needs both
     * kept in step must set both.
     */
    private String tvStartDate;
    private String endDate;
    private String name;
    /**
     * Like tvStartDate, this is independent of its plain counterpart endDate, and both start as
     * null.
     */
    private String tvEndDate;
    /**
     * The field is named isCheck, but its accessors are isCheck() and setCheck(), so under
     * JavaBeans naming the property is "check". A mapper that reads fields sees isCheck, while one
     * that reads accessors sees check.
     */
    private boolean isCheck;
    /**
     * First of 101 numbered String slots, topic0 to topic100 inclusive. Each slot is a separate
     * field, so there is no array, length or loop over them, and a caller that wants slot n must
     * call the accessor whose name carries n.
     */
    private String topic0;
    private String topic1;
    private String topic2;
    private String topic3;
    private String topic4;
    private String topic5;
    private String topic6;
    private String topic7;
    private String topic8;
    private String topic9;
    private String topic10;
    private String topic11;
    private String topic12;
    private String topic13;
    private String topic14;
    private String topic15;
    private String topic16;
    private String topic17;
    private String topic18;
    private String topic19;
    private String topic20;
    private String topic21;
    private String topic22;
    private String topic23;
    private String topic24;
    private String topic25;
    private String topic26;
    private String topic27;
    private String topic28;
    private String topic29;
    private String topic30;
    private String topic31;
    private String topic32;
    private String topic33;
    private String topic34;
    private String topic35;
    private String topic36;
    private String topic37;
    private String topic38;
    private String topic39;
    private String topic40;
    private String topic41;
    private String topic42;
    private String topic43;
    private String topic44;
    private String topic45;
    private String topic46;
    private String topic47;
    private String topic48;
    private String topic49;
    /**
     * Each topic slot is independent: writing topic50 leaves every other slot untouched, and a
     * slot that is never set stays null.
     */
    private String topic50;
    private String topic51;
    private String topic52;
    private String topic53;
    private String topic54;
    private String topic55;
    private String topic56;
    private String topic57;
    private String topic58;
    private String topic59;
    private String topic60;
    private String topic61;
    private String topic62;
    private String topic63;
    private String topic64;
    private String topic65;
    private String topic66;
    private String topic67;
    private String topic68;
    private String topic69;
    private String topic70;
    private String topic71;
    private String topic72;
    private String topic73;
    private String topic74;
    private String topic75;
    private String topic76;
    private String topic77;
    private String topic78;
    private String topic79;
    private String topic80;
    private String topic81;
    private String topic82;
    private String topic83;
    private String topic84;
    private String topic85;
    private String topic86;
    private String topic87;
    private String topic88;
    private String topic89;
    private String topic90;
    private String topic91;
    private String topic92;
    private String topic93;
    private String topic94;
    private String topic95;
    private String topic96;
    private String topic97;
    private String topic98;
    private String topic99;
    /**
     * This is the highest slot; there is no topic101, so holding more than 101 values would
     * require new fields and accessors.
     */
    private String topic100;

    /**
     * Returns the stored reference unchanged. Strings are immutable, so sharing it with the caller
     * cannot alter this bean.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Accepts null or any text without checking, and keeps the value exactly as passed, with no
     * trimming or parsing.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Nothing ties the name to groupScore: changing the name neither resets nor recomputes the
     * score.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Nothing derives the duration from startDate and endDate, so the two can disagree unless the
     * caller keeps them matched.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }



    public String getTvStartDate() {
        return tvStartDate;
    }

    public void setTvStartDate(String tvStartDate) {
        this.tvStartDate = tvStartDate;
    }

    /**
     * Returns the primitive float, so an unset score reads as 0.0f and cannot be told apart from a
     * real score of zero.
     */
    public float getScore() {
        return score;
    }

    /**
     * Accepts any float, including negatives, NaN and infinities; no range is enforced.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * No comparison against startDate is made, so an end earlier than the start is stored as
     * given.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the name as given; null is allowed and stays until the setter is called again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTvEndDate() {
        return tvEndDate;
    }

    public void setTvEndDate(String tvEndDate) {
        this.tvEndDate = tvEndDate;
    }

    /**
     * An unset reward reads as 0, the same as an explicit zero reward.
     */
    public int getStudentRewardScore() {
        return studentRewardScore;
    }

    /**
     * Any int is accepted, negatives included. Each call replaces the previous reward rather than
     * adding to it.
     */
    public void setStudentRewardScore(int studentRewardScore) {
        this.studentRewardScore = studentRewardScore;
    }

    public double getGroupScore() {
        return groupScore;
    }

    /**
     * Replaces the group score outright; nothing here sums or averages student scores into it.
     */
    public void setGroupScore(double groupScore) {
        this.groupScore = groupScore;
    }

    /**
     * Returns false until setCheck(true) is called.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter name check differs from the field name isCheck, so the bare assignment reaches
     * the field without a this. qualifier.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Returns null until setTopic0 is called; the same holds for every numbered getter below.
     */
    public String getTopic0() {
        return topic0;
    }

    /**
     * Like every topic setter, this stores the argument as given, null included, and overwrites
     * the earlier value of this one slot only.
     */
    public void setTopic0(String topic0) {
        this.topic0 = topic0;
    }

    public String getTopic1() {
        return topic1;
    }

    public void setTopic1(String topic1) {
        this.topic1 = topic1;
    }

    public String getTopic2() {
        return topic2;
    }

    public void setTopic2(String topic2) {
        this.topic2 = topic2;
    }

    public String getTopic3() {
        return topic3;
    }

    public void setTopic3(String topic3) {
        this.topic3 = topic3;
    }

    public String getTopic4() {
        return topic4;
    }

    public void setTopic4(String topic4) {
        this.topic4 = topic4;
    }

    public String getTopic5() {
        return topic5;
    }

    public void setTopic5(String topic5) {
        this.topic5 = topic5;
    }

    public String getTopic6() {
        return topic6;
    }

    public void setTopic6(String topic6) {
        this.topic6 = topic6;
    }

    public String getTopic7() {
        return topic7;
    }

    public void setTopic7(String topic7) {
        this.topic7 = topic7;
    }

    public String getTopic8() {
        return topic8;
    }

    public void setTopic8(String topic8) {
        this.topic8 = topic8;
    }

    public String getTopic9() {
        return topic9;
    }

    public void setTopic9(String topic9) {
        this.topic9 = topic9;
    }

    public String getTopic10() {
        return topic10;
    }

    public void setTopic10(String topic10) {
        this.topic10 = topic10;
    }

    public String getTopic11() {
        return topic11;
    }

    public void setTopic11(String topic11) {
        this.topic11 = topic11;
    }

    public String getTopic12() {
        return topic12;
    }

    public void setTopic12(String topic12) {
        this.topic12 = topic12;
    }

    public String getTopic13() {
        return topic13;
    }

    public void setTopic13(String topic13) {
        this.topic13 = topic13;
    }

    public String getTopic14() {
        return topic14;
    }

    public void setTopic14(String topic14) {
        this.topic14 = topic14;
    }

    public String getTopic15() {
        return topic15;
    }

    public void setTopic15(String topic15) {
        this.topic15 = topic15;
    }

    public String getTopic16() {
        return topic16;
    }

    public void setTopic16(String topic16) {
        this.topic16 = topic16;
    }

    public String getTopic17() {
        return topic17;
    }

    public void setTopic17(String topic17) {
        this.topic17 = topic17;
    }

    public String getTopic18() {
        return topic18;
    }

    public void setTopic18(String topic18) {
        this.topic18 = topic18;
    }

    public String getTopic19() {
        return topic19;
    }

    public void setTopic19(String topic19) {
        this.topic19 = topic19;
    }

    public String getTopic20() {
        return topic20;
    }

    public void setTopic20(String topic20) {
        this.topic20 = topic20;
    }

    public String getTopic21() {
        return topic21;
    }

    public void setTopic21(String topic21) {
        this.topic21 = topic21;
    }

    public String getTopic22() {
        return topic22;
    }

    public void setTopic22(String topic22) {
        this.topic22 = topic22;
    }

    public String getTopic23() {
        return topic23;
    }

    public void setTopic23(String topic23) {
        this.topic23 = topic23;
    }

    /**
     * Topic accessors have no side effects on neighbouring slots, so slots can be set out of order
     * or left with gaps.
     */
    public String getTopic24() {
        return topic24;
    }

    public void setTopic24(String topic24) {
        this.topic24 = topic24;
    }

    public String getTopic25() {
        return topic25;
    }

    public void setTopic25(String topic25) {
        this.topic25 = topic25;
    }

    public String getTopic26() {
        return topic26;
    }

    public void setTopic26(String topic26) {
        this.topic26 = topic26;
    }

    public String getTopic27() {
        return topic27;
    }

    public void setTopic27(String topic27) {
        this.topic27 = topic27;
    }

    public String getTopic28() {
        return topic28;
    }

    public void setTopic28(String topic28) {
        this.topic28 = topic28;
    }

    public String getTopic29() {
        return topic29;
    }

    public void setTopic29(String topic29) {
        this.topic29 = topic29;
    }

    public String getTopic30() {
        return topic30;
    }

    public void setTopic30(String topic30) {
        this.topic30 = topic30;
    }

    public String getTopic31() {
        return topic31;
    }

    public void setTopic31(String topic31) {
        this.topic31 = topic31;
    }

    public String getTopic32() {
        return topic32;
    }

    public void setTopic32(String topic32) {
        this.topic32 = topic32;
    }

    public String getTopic33() {
        return topic33;
    }

    public void setTopic33(String topic33) {
        this.topic33 = topic33;
    }

    public String getTopic34() {
        return topic34;
    }

    public void setTopic34(String topic34) {
        this.topic34 = topic34;
    }

    public String getTopic35() {
        return topic35;
    }

    public void setTopic35(String topic35) {
        this.topic35 = topic35;
    }

    public String getTopic36() {
        return topic36;
    }

    public void setTopic36(String topic36) {
        this.topic36 = topic36;
    }

    public String getTopic37() {
        return topic37;
    }

    public void setTopic37(String topic37) {
        this.topic37 = topic37;
    }

    public String getTopic38() {
        return topic38;
    }

    public void setTopic38(String topic38) {
        this.topic38 = topic38;
    }

    public String getTopic39() {
        return topic39;
    }

    public void setTopic39(String topic39) {
        this.topic39 = topic39;
    }

    public String getTopic40() {
        return topic40;
    }

    public void setTopic40(String topic40) {
        this.topic40 = topic40;
    }

    public String getTopic41() {
        return topic41;
    }

    public void setTopic41(String topic41) {
        this.topic41 = topic41;
    }

    public String getTopic42() {
        return topic42;
    }

    public void setTopic42(String topic42) {
        this.topic42 = topic42;
    }

    public String getTopic43() {
        return topic43;
    }

    public void setTopic43(String topic43) {
        this.topic43 = topic43;
    }

    public String getTopic44() {
        return topic44;
    }

    public void setTopic44(String topic44) {
        this.topic44 = topic44;
    }

    public String getTopic45() {
        return topic45;
    }

    public void setTopic45(String topic45) {
        this.topic45 = topic45;
    }

    public String getTopic46() {
        return topic46;
    }

    public void setTopic46(String topic46) {
        this.topic46 = topic46;
    }

    public String getTopic47() {
        return topic47;
    }

    public void setTopic47(String topic47) {
        this.topic47 = topic47;
    }

    public String getTopic48() {
        return topic48;
    }

    public void setTopic48(String topic48) {
        this.topic48 = topic48;
    }

    /**
     * Reading a slot that was never written yields null rather than an empty string, so callers
     * that treat the value as text must check for null first.
     */
    public String getTopic49() {
        return topic49;
    }

    public void setTopic49(String topic49) {
        this.topic49 = topic49;
    }

    public String getTopic50() {
        return topic50;
    }

    public void setTopic50(String topic50) {
        this.topic50 = topic50;
    }

    public String getTopic51() {
        return topic51;
    }

    public void setTopic51(String topic51) {
        this.topic51 = topic51;
    }

    public String getTopic52() {
        return topic52;
    }

    public void setTopic52(String topic52) {
        this.topic52 = topic52;
    }

    public String getTopic53() {
        return topic53;
    }

    public void setTopic53(String topic53) {
        this.topic53 = topic53;
    }

    public String getTopic54() {
        return topic54;
    }

    public void setTopic54(String topic54) {
        this.topic54 = topic54;
    }

    public String getTopic55() {
        return topic55;
    }

    public void setTopic55(String topic55) {
        this.topic55 = topic55;
    }

    public String getTopic56() {
        return topic56;
    }

    public void setTopic56(String topic56) {
        this.topic56 = topic56;
    }

    public String getTopic57() {
        return topic57;
    }

    public void setTopic57(String topic57) {
        this.topic57 = topic57;
    }

    public String getTopic58() {
        return topic58;
    }

    public void setTopic58(String topic58) {
        this.topic58 = topic58;
    }

    public String getTopic59() {
        return topic59;
    }

    public void setTopic59(String topic59) {
        this.topic59 = topic59;
    }

    public String getTopic60() {
        return topic60;
    }

    public void setTopic60(String topic60) {
        this.topic60 = topic60;
    }

    public String getTopic61() {
        return topic61;
    }

    public void setTopic61(String topic61) {
        this.topic61 = topic61;
    }

    public String getTopic62() {
        return topic62;
    }

    public void setTopic62(String topic62) {
        this.topic62 = topic62;
    }

    public String getTopic63() {
        return topic63;
    }

    public void setTopic63(String topic63) {
        this.topic63 = topic63;
    }

    public String getTopic64() {
        return topic64;
    }

    public void setTopic64(String topic64) {
        this.topic64 = topic64;
    }

    public String getTopic65() {
        return topic65;
    }

    public void setTopic65(String topic65) {
        this.topic65 = topic65;
    }

    public String getTopic66() {
        return topic66;
    }

    public void setTopic66(String topic66) {
        this.topic66 = topic66;
    }

    public String getTopic67() {
        return topic67;
    }

    public void setTopic67(String topic67) {
        this.topic67 = topic67;
    }

    public String getTopic68() {
        return topic68;
    }

    public void setTopic68(String topic68) {
        this.topic68 = topic68;
    }

    public String getTopic69() {
        return topic69;
    }

    public void setTopic69(String topic69) {
        this.topic69 = topic69;
    }

    public String getTopic70() {
        return topic70;
    }

    public void setTopic70(String topic70) {
        this.topic70 = topic70;
    }

    public String getTopic71() {
        return topic71;
    }

    public void setTopic71(String topic71) {
        this.topic71 = topic71;
    }

    public String getTopic72() {
        return topic72;
    }

    public void setTopic72(String topic72) {
        this.topic72 = topic72;
    }

    public String getTopic73() {
        return topic73;
    }

    public void setTopic73(String topic73) {
        this.topic73 = topic73;
    }

    /**
     * None of these getters throws; the result is always whatever the matching setter last stored,
     * or null.
     */
    public String getTopic74() {
        return topic74;
    }

    public void setTopic74(String topic74) {
        this.topic74 = topic74;
    }

    public String getTopic75() {
        return topic75;
    }

    public void setTopic75(String topic75) {
        this.topic75 = topic75;
    }

    public String getTopic76() {
        return topic76;
    }

    public void setTopic76(String topic76) {
        this.topic76 = topic76;
    }

    public String getTopic77() {
        return topic77;
    }

    public void setTopic77(String topic77) {
        this.topic77 = topic77;
    }

    public String getTopic78() {
        return topic78;
    }

    public void setTopic78(String topic78) {
        this.topic78 = topic78;
    }

    public String getTopic79() {
        return topic79;
    }

    public void setTopic79(String topic79) {
        this.topic79 = topic79;
    }

    public String getTopic80() {
        return topic80;
    }

    public void setTopic80(String topic80) {
        this.topic80 = topic80;
    }

    public String getTopic81() {
        return topic81;
    }

    public void setTopic81(String topic81) {
        this.topic81 = topic81;
    }

    public String getTopic82() {
        return topic82;
    }

    public void setTopic82(String topic82) {
        this.topic82 = topic82;
    }

    public String getTopic83() {
        return topic83;
    }

    public void setTopic83(String topic83) {
        this.topic83 = topic83;
    }

    public String getTopic84() {
        return topic84;
    }

    public void setTopic84(String topic84) {
        this.topic84 = topic84;
    }

    public String getTopic85() {
        return topic85;
    }

    public void setTopic85(String topic85) {
        this.topic85 = topic85;
    }

    public String getTopic86() {
        return topic86;
    }

    public void setTopic86(String topic86) {
        this.topic86 = topic86;
    }

    public String getTopic87() {
        return topic87;
    }

    public void setTopic87(String topic87) {
        this.topic87 = topic87;
    }

    public String getTopic88() {
        return topic88;
    }

    public void setTopic88(String topic88) {
        this.topic88 = topic88;
    }

    public String getTopic89() {
        return topic89;
    }

    public void setTopic89(String topic89) {
        this.topic89 = topic89;
    }

    public String getTopic90() {
        return topic90;
    }

    public void setTopic90(String topic90) {
        this.topic90 = topic90;
    }

    public String getTopic91() {
        return topic91;
    }

    public void setTopic91(String topic91) {
        this.topic91 = topic91;
    }

    public String getTopic92() {
        return topic92;
    }

    public void setTopic92(String topic92) {
        this.topic92 = topic92;
    }

    public String getTopic93() {
        return topic93;
    }

    public void setTopic93(String topic93) {
        this.topic93 = topic93;
    }

    public String getTopic94() {
        return topic94;
    }

    public void setTopic94(String topic94) {
        this.topic94 = topic94;
    }

    public String getTopic95() {
        return topic95;
    }

    public void setTopic95(String topic95) {
        this.topic95 = topic95;
    }

    public String getTopic96() {
        return topic96;
    }

    public void setTopic96(String topic96) {
        this.topic96 = topic96;
    }

    public String getTopic97() {
        return topic97;
    }

    public void setTopic97(String topic97) {
        this.topic97 = topic97;
    }

    public String getTopic98() {
        return topic98;
    }

    public void setTopic98(String topic98) {
        this.topic98 = topic98;
    }

    public String getTopic99() {
        return topic99;
    }

    public void setTopic99(String topic99) {
        this.topic99 = topic99;
    }

    public String getTopic100() {
        return topic100;
    }

    /**
     * This is the last setter in the class; as with the rest, the earlier value of topic100 is
     * simply replaced.
     */
    public void setTopic100(String topic100) {
        this.topic100 = topic100;
    }
}
