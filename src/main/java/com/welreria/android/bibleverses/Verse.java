/*
 * Mutable holder for one verse record: text fields, a number, a level and a position in that
 * level, all kept as Strings, plus a UUID identity. Nothing is checked or defaulted, so any field
 * that is never set stays null. VerseLab returns lists and single instances of this type built
 * from database rows.
 */
package com.welreria.android.bibleverses;

import java.util.UUID;

public class Verse {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String verse;
    String Content;
    String B1,B2,B3;
    String T1,T2,T3,T4;
    /**
     * Each of these strings has a getter and setter with a matching name and no checks.
     */
    String F8_1,F8_2,F8_3,F8_4,F8_5,F8_6,F8_7,F8_8;
    String CF8_1,CF8_2,CF8_3,CF8_4;
    /**
     * Number, LEVEL and level_number are strings, matching the string arguments VerseLab binds in
     * its lookups.
     */
    String Number;
    UUID id;
    String LEVEL,level_number;

    public String getLEVEL() {
        return LEVEL;
    }

    public void setLEVEL(String LEVEL) {
        this.LEVEL = LEVEL;
    }

    /**
     * Each new instance gets its own random UUID.
     */
    public Verse() {
        this(UUID.randomUUID());
    }

    /**
     * Keeps the given id, so a stored record can be rebuilt with its existing identity; null is
     * accepted, and getId then returns null.
     */
    public Verse(UUID Id) {
        id = Id;
    }

    public UUID getId() {
        return id;
    }

    /**
     * VerseLab.getVerse_id looks records up by the string form of this id.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getB1() {
        return B1;
    }

    public void setB1(String b1) {
        B1 = b1;
    }

    public String getB2() {
        return B2;
    }

    public void setB2(String b2) {
        B2 = b2;
    }

    public String getB3() {
        return B3;
    }

    public void setB3(String b3) {
        B3 = b3;
    }

    public String getT1() {
        return T1;
    }

    public void setT1(String t1) {
        T1 = t1;
    }

    public String getT2() {
        return T2;
    }

    public void setT2(String t2) {
        T2 = t2;
    }

    public String getT3() {
        return T3;
    }

    public void setT3(String t3) {
        T3 = t3;
    }

    public String getT4() {
        return T4;
    }

    public void setT4(String t4) {
        T4 = t4;
    }

    public String getF8_1() {
        return F8_1;
    }

    public void setF8_1(String f8_1) {
        F8_1 = f8_1;
    }

    public String getF8_2() {
        return F8_2;
    }

    public void setF8_2(String f8_2) {
        F8_2 = f8_2;
    }

    public String getF8_3() {
        return F8_3;
    }

    public void setF8_3(String f8_3) {
        F8_3 = f8_3;
    }

    public String getF8_4() {
        return F8_4;
    }

    public void setF8_4(String f8_4) {
        F8_4 = f8_4;
    }

    public String getF8_5() {
        return F8_5;
    }

    public void setF8_5(String f8_5) {
        F8_5 = f8_5;
    }

    public String getF8_6() {
        return F8_6;
    }

    public void setF8_6(String f8_6) {
        F8_6 = f8_6;
    }

    public String getF8_7() {
        return F8_7;
    }

    public void setF8_7(String f8_7) {
        F8_7 = f8_7;
    }

    public String getF8_8() {
        return F8_8;
    }

    public void setF8_8(String f8_8) {
        F8_8 = f8_8;
    }

    public String getCF8_1() {
        return CF8_1;
    }

    public void setCF8_1(String CF8_1) {
        this.CF8_1 = CF8_1;
    }

    public String getCF8_2() {
        return CF8_2;
    }

    public void setCF8_2(String CF8_2) {
        this.CF8_2 = CF8_2;
    }

    public String getCF8_3() {
        return CF8_3;
    }

    public void setCF8_3(String CF8_3) {
        this.CF8_3 = CF8_3;
    }

    public String getCF8_4() {
        return CF8_4;
    }

    public void setCF8_4(String CF8_4) {
        this.CF8_4 = CF8_4;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getLevel_number() {
        return level_number;
    }

    public void setLevel_number(String level_number) {
        this.level_number = level_number;
    }
}
