/*
 * Translates text through named replacement tables defined in JSON. fromJson parses an array of
 * table objects and wraps each one as a Mapping, which reads its "label", "font" and "data" fields
 * only when a getter is called. Callers pick a table by label and call translate, which scans the
 * input left to right and at each position emits the replacement of the longest matching key.
 */
package de.lanberel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Translator {
    final List<Mapping> mappings = new ArrayList<>();

    private Translator() {
    }

    /**
     * Every array element must be a JSON object. Any parse error is printed and rethrown
     * unchecked, so no partial Translator is returned. Table order is kept.
     */
    public static Translator fromJson(String mapping){
        try {
            Translator translator = new Translator();


            JSONArray array = new JSONArray(mapping);
            for (int i = 0; i < array.length(); i++) {
                translator.mappings.add(new Mapping(array.getJSONObject(i)));
            }
            return translator;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public List<String> getLabels(){
        ArrayList<String> labels = new ArrayList<>();
        for (Mapping mp : mappings) {
            labels.add(mp.getLabel());
        }
        return labels;
    }

    /**
     * Returns the first table whose label is equal, so a duplicate label hides later tables. A
     * table without a label throws while the loop reads it.
     */
    public Mapping getMapping(String label){
        for (Mapping mp : mappings) {
            if(mp.getLabel().equals(label))
                return mp;
        }
        throw new RuntimeException("No mapping '"+label+"' found");
    }

    public static class Mapping{
        final JSONObject data;

        Mapping(JSONObject data) throws JSONException {
            this.data = data;

        }

        public String getLabel(){
            try {
                // Uses get plus a cast, so a label that is not a string fails with a
                // ClassCastException.
                return (String) this.data.get("label");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        public String getFont(){
            try {
                return this.data.getString("font");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Each "data" entry should be an array of key and replacement. Entries that fail to read
         * are printed and skipped, so the result can be shorter than the array.
         */
        public List<String[]> asList(){
            List<String[]> ret = new ArrayList<>();
            JSONArray mapping = this.getMapping();
            for (int i = 0; i < mapping.length(); i++) {

                try {
                    JSONArray pair = mapping.getJSONArray(i);
                    ret.add(new String[]{pair.getString(0), pair.getString(1)});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }

        public JSONArray getMapping(){
            try {
                return this.data.getJSONArray("data");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        public StringBuilder translate(String in) {
            String inUpper = in.toUpperCase();
            String inLower = in.toLowerCase();
            // Where case mapping changes the length (such as "ß" to "SS"), map per code point so
            // that offsets into in, inUpper and inLower stay aligned.
            if (inUpper.length() != in.length())
                inUpper = in.codePoints().map(Character::toUpperCase)
                        .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
            if (inLower.length() != in.length())
                inLower = in.codePoints().map(Character::toLowerCase)
                        .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
            // The pairs are rebuilt from the JSON on every call.
            List<String[]> pairs = this.asList();

            StringBuilder out = new StringBuilder();

            int offset = 0;
            while (offset < in.length()) {

                int fragmentLength = 1;
                String replacement = null;

                // Longest key wins; matches on the input as written take precedence
                // over upper- and lower-cased matches of equal length.
                for (String[] pair : pairs) {
                    String key = pair[0];
                    if (in.startsWith(key, offset)) {
                        // Empty keys never qualify, because fragmentLength starts at 1. With >=, a
                        // later pair of equal length replaces an earlier one.
                        if (key.length() >= fragmentLength) {
                            fragmentLength = key.length();
                            replacement = pair[1];
                        }
                    }
                }

                for (String[] pair : pairs) {
                    String key = pair[0];
                    if (!key.isEmpty() && inUpper.startsWith(key, offset)) {
                        // Keys are not case-folded; only the input is. For example, with pairs
                        // ["sch","X"] and ["S","Y"] on "Sch", the first loop picks "S" and this
                        // loop keeps it. The lower-case loop then matches "sch" (3 > 1), so "X" is
                        // emitted.
                        if (replacement == null || key.length() > fragmentLength) {
                            fragmentLength = key.length();
                            replacement = pair[1];
                        }
                    }
                }

                for (String[] pair : pairs) {
                    String key = pair[0];
                    if (!key.isEmpty() && inLower.startsWith(key, offset)) {
                        if (replacement == null || key.length() > fragmentLength) {
                            fragmentLength = key.length();
                            replacement = pair[1];
                        }
                    }
                }


                if (replacement != null) {
                    out.append(replacement);
                } else if (in.codePointAt(offset) < 65) {
                    // Characters below 'A' (digits, punctuation, whitespace) pass through unchanged
                    out.append(in.charAt(offset));
                    offset++;
                    continue;
                }

                // Advances past the matched key, or by 1 when nothing matched, so an unmatched
                // character at or above 'A' yields no output.
                offset += fragmentLength;
            }
            return out;
        }
    }
}
