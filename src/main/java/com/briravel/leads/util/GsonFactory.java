/*
 * Lazily builds one Gson instance shared by all callers, with the Date serializer and deserializer
 * registered so Dates travel as epoch milliseconds. Double-checked locking makes only the first
 * caller build it.
 */
package com.briravel.leads.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import java.util.Date;

public class GsonFactory {

    /**
     * volatile lets a thread that skips the lock see a fully built Gson rather than a partly
     * constructed one.
     */
    private static volatile Gson gson = null;
    private static JsonSerializer<Date> dateSerializer = new DateSerializer();
    private static JsonDeserializer<Date> dateDeserializer = new DateDeserializer();

    private GsonFactory() {}

    public static Gson getGson()
    {
        if (gson == null)
        {
            synchronized (GsonFactory.class)
            {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if (gson == null)
                    initGson();
            }
        }
        return gson;
    }
    
    private static void initGson()
    {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, dateSerializer).registerTypeAdapter(Date.class, dateDeserializer).create();
    }

}
