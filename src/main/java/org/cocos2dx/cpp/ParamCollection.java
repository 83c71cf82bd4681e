/*
 * Parses a flat "name:value,name:value" string into a string map and reads entries back as text,
 * float or int. fromString adds to the existing map rather than replacing it, and a later
 * duplicate name overwrites an earlier one.
 */
package org.cocos2dx.cpp;

import java.util.HashMap;
import java.util.Map;

public class ParamCollection {
    private Map<String, String> _params = new HashMap<String, String>();
    
    public float Float(String name) {
        String val = value(name);
        // A missing or empty value gives 0; non-numeric text throws NumberFormatException.
        return val == null || val.isEmpty() ? 0f : Float.parseFloat(val);
    }

    public int Int(String name) {
        String val = value(name);
        return val == null || val.isEmpty() ? 0 : Integer.parseInt(val);
    }

    public final Map<String, String> Map() {
        // Returns the live map, so changes through it affect later lookups.
        return _params;
    }

    public void fromString(String data) {
        int next = 0;
        // Trace for "a:1,b,c:x:y": a maps to "1", b to "", and c to "x:y", because only the first
        // colon splits; a trailing comma ends the loop with no extra entry.
        for (int i = 0; i < data.length(); i = next + 1) {
            next = data.indexOf(',', i);
            if (next == -1) {
                next = data.length();
            }
            String param = data.substring(i, next);
            int delimiter = param.indexOf(':');
            if (delimiter != -1) {
                String paramName = param.substring(0, delimiter);
                String paramValue = param.substring(delimiter + 1);
                _params.put(paramName, paramValue);
            } else {
                _params.put(param, "");
            }
        }
    }
    
    public String value(String name) {
        return _params.get(name);
    }
}
