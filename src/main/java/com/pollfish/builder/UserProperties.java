/*
 * Fluent builder of user property pairs. Each setter stores its value under one fixed key and
 * returns this, so calls chain, for example new UserProperties().setGender(g).setEmail(e).
 */
package com.pollfish.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's properties, sent with the survey registration.
 */
public class UserProperties {

    /**
     * LinkedHashMap keeps the keys in the order they were first set. Setting a key again replaces
     * its value but keeps its position. The map is public and can be changed, and whoever sends
     * the properties reads it directly.
     */
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public UserProperties setGender(String value) {
        return put("gender", value);
    }

    public UserProperties setYearOfBirth(String value) {
        return put("year_of_birth", value);
    }

    public UserProperties setMaritalStatus(String value) {
        return put("marital_status", value);
    }

    public UserProperties setParentalStatus(String value) {
        // Stored under "parental", not "parental_status".
        return put("parental", value);
    }

    public UserProperties setEducation(String value) {
        return put("education", value);
    }

    public UserProperties setEmployment(String value) {
        return put("employment", value);
    }

    public UserProperties setCareer(String value) {
        return put("career", value);
    }

    public UserProperties setRace(String value) {
        return put("race", value);
    }

    public UserProperties setIncome(String value) {
        return put("income", value);
    }

    public UserProperties setEmail(String value) {
        return put("email", value);
    }

    public UserProperties setPhone(String value) {
        return put("phone", value);
    }

    public UserProperties setName(String value) {
        return put("name", value);
    }

    /**
     * Values are stored as given, including null, because LinkedHashMap accepts null values.
     */
    private UserProperties put(String key, String value) {
        values.put(key, value);
        return this;
    }
}
