/*
 * Command-line demo that loads a mapping set from a UTF-8 JSON file, prints its labels, and
 * translates the third argument with the mapping that the second argument names.
 */
package de.lanberel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Example {

    // Usage: Example <mapping.json> <label> <text>
    public static void main(String[] args) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Translator translator = Translator.fromJson(json);
        System.out.println("Labels: " + translator.getLabels());

        // An unknown label throws here, so nothing after this prints.
        Translator.Mapping mapping = translator.getMapping(args[1]);
        System.out.println("Font: " + mapping.getFont() + ", pairs: " + mapping.asList().size());
        System.out.println(mapping.translate(args[2]));
    }
}
