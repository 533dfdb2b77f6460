/*
 * Writes a Date as a JSON number of milliseconds since the epoch, the form DateDeserializer reads
 * back, so Dates round-trip through Gson unchanged.
 */
package com.briravel.leads.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer<Date> {

    public JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context)
    {
        // A null Date yields a null element instead of a primitive; a Date 1.5 seconds after the
        // epoch becomes the number 1500.
        if (src == null)
        {
            return null;
        }
        else
        {
            long value = src.getTime();
            return new JsonPrimitive(value);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
    {
        return serializeDate(src, typeOfSrc, context);
    }

}
