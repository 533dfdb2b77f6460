/*
 * Subclassing TypeToken makes List<Long> the generic superclass, which Gson reads back through
 * getType.
 */
package com.briravel.leads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Long> so that Gson parses elements as Long rather than Double.
 */
class PendingCardsType extends TypeToken<List<Long>> {
    final GLApplication application;

    PendingCardsType(GLApplication application) {
        this.application = application;
    }
}
