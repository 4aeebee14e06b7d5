package com.pollfish.e;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's properties, sent with the survey registration.
 */
public class b_2 {

    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public b_2 a(String value) {
        return put("gender", value);
    }

    public b_2 b(String value) {
        return put("year_of_birth", value);
    }

    public b_2 c(String value) {
        return put("marital_status", value);
    }

    public b_2 d(String value) {
        return put("parental", value);
    }

    public b_2 e(String value) {
        return put("education", value);
    }

    public b_2 f(String value) {
        return put("employment", value);
    }

    public b_2 g(String value) {
        return put("career", value);
    }

    public b_2 h(String value) {
        return put("race", value);
    }

    public b_2 i(String value) {
        return put("income", value);
    }

    public b_2 j(String value) {
        return put("email", value);
    }

    public b_2 k(String value) {
        return put("phone", value);
    }

    public b_2 l(String value) {
        return put("name", value);
    }

    private b_2 put(String key, String value) {
        values.put(key, value);
        return this;
    }
}
