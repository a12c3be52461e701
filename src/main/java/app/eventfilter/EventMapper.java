/*
 * The online event rules of the statistics SDK: an event named in the online "nds_event_filter"
 * list is blocked. Event names are sent as the game gives them.
 */
package app.eventfilter;

import java.util.HashMap;

import analytics.ConfigEventFilter;

public class EventMapper {

    public static boolean isBlocked(String name, HashMap<String, Object> params) {
        return ConfigEventFilter.getInstance().contains(name);
    }

    public static String mapEventName(String name, HashMap<String, Object> params) {
        return name;
    }
}
