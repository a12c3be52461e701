/*
 * An APM event: its name, its kind, and the fields that are uploaded with it.
 */
package com.common.apm.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import eventtype.ApmEventType;

public class EventBean {
    public String eventName;
    public ApmEventType eventType;
    public Map<String, Object> uploadFields = new HashMap<>();

    public JSONObject fieldsToJson() {
        return new JSONObject(uploadFields);
    }

    /** The log file that goes with the event; none for a plain event. */
    public String getCrashFilePath() {
        return null;
    }

    public String getEventId() {
        return null;
    }
}
