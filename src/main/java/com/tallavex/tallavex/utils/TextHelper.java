package com.tallavex.tallavex.utils;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Text measuring helpers.
 */
public class TextHelper {

    /**
     * Splits the text into lines no wider than width when drawn with paint: words are kept whole
     * where they fit, the text's own line breaks are kept, and a word wider than a line is cut.
     */
    public static List<String> splitWordsIntoStringsThatFit(String text, float width, Paint paint) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (paint.measureText(candidate) <= width) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                }
                while (word.length() > 1 && paint.measureText(word) > width) {
                    int fit = Math.max(1, paint.breakText(word, true, width, null));
                    lines.add(word.substring(0, fit));
                    word = word.substring(fit);
                }
                line.setLength(0);
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
