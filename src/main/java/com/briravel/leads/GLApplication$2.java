package com.briravel.leads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Long> so that Gson parses elements as Long rather than Double.
 */
class GLApplication$2 extends TypeToken<List<Long>> {
    final GLApplication application;

    GLApplication$2(GLApplication application) {
        this.application = application;
    }
}
