/*
 * Stand-in for com.helpshift.support.util.ConfigParserUtil, which the served Helpshift AAR 4.9.1
 * does not hold; written from PluginHelpshift's two calls. It turns the plug-in's JSON values into
 * the SDK's Java types, and flow descriptions into the SDK's Flow objects.
 */
package com.helpshift.support.util;

import android.content.Context;

import com.helpshift.support.Support;
import com.helpshift.support.flows.ConversationFlow;
import com.helpshift.support.flows.DynamicFormFlow;
import com.helpshift.support.flows.FAQSectionFlow;
import com.helpshift.support.flows.FAQsFlow;
import com.helpshift.support.flows.Flow;
import com.helpshift.support.flows.SingleFAQFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParserUtil {

    /** A nested JSONObject becomes a map, a JSONArray a String[] or a List; NULL is left out. */
    public static HashMap<String, Object> parseConfigDictionary(Context context, HashMap config) {
        HashMap<String, Object> parsed = new HashMap<String, Object>();
        for (Object entry : config.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            Object value = parseValue(context, e.getValue());
            if (value != null) {
                parsed.put(String.valueOf(e.getKey()), value);
            }
        }
        return parsed;
    }

    private static Object parseValue(Context context, Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
            return parseConfigDictionary(context, map);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            boolean strings = true;
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                Object item = parseValue(context, array.opt(i));
                strings &= item instanceof String;
                items.add(item);
            }
            return strings ? items.toArray(new String[0]) : items;
        }
        return value;
    }

    /**
     * Each map has "type" (a Support.*_FLOW name), "displayText", "data" (a publish id, or the
     * flows of a dynamic form) and an optional "config" map. An unknown type is left out.
     */
    public static List<Flow> parseFlowList(Context context, List<HashMap<String, Object>> flows) {
        List<Flow> result = new ArrayList<Flow>();
        for (HashMap<String, Object> flow : flows) {
            String type = (String) flow.get("type");
            String label = (String) flow.get("displayText");
            Object data = flow.get("data");
            Map config = flow.get("config") instanceof Map
                    ? (Map) flow.get("config") : new HashMap<String, Object>();
            if (Support.CONVERSATION_FLOW.equals(type)) {
                result.add(new ConversationFlow(label, config));
            } else if (Support.FAQS_FLOW.equals(type)) {
                result.add(new FAQsFlow(label, config));
            } else if (Support.FAQ_SECTION_FLOW.equals(type)) {
                result.add(new FAQSectionFlow(label, (String) data, config));
            } else if (Support.SINGLE_FAQ_FLOW.equals(type)) {
                result.add(new SingleFAQFlow(label, (String) data, config));
            } else if (Support.DYNAMIC_FORM_FLOW.equals(type)) {
                List<HashMap<String, Object>> subFlows = new ArrayList<HashMap<String, Object>>();
                for (Object item : (List<?>) data) {
                    subFlows.add((HashMap<String, Object>) item);
                }
                result.add(new DynamicFormFlow(label, parseFlowList(context, subFlows)));
            }
        }
        return result;
    }
}
