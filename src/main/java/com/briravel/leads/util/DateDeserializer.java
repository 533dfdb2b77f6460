/*
 * Turns a JSON primitive holding milliseconds since the epoch into a Date, as the Gson hook for
 * Date fields; a null or non-primitive element yields null instead of an exception.
 */
package com.briravel.leads.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

final class DateDeserializer implements JsonDeserializer<Date> {

    public Date deserializeDate(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        if (json == null || !json.isJsonPrimitive())
        {
            return null;
        }
        else
        {
            // A primitive of 1500 gives a Date 1.5 seconds after the epoch; a string primitive
            // that is not a number makes getAsLong throw.
            long value = json.getAsLong();
            return new Date(value);
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        return deserializeDate(json, typeOfT, context);
    }

}
