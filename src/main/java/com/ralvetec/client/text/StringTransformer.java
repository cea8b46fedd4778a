/*
 * Process-wide singleton, created lazily by its holder class on the first getInstance call, that
 * passes strings through an optional Transformer. transform returns the input unchanged while no
 * transformer is set, or when the transformer throws.
 */
package com.ralvetec.client.text;

import com.proguard.annotation.NotProguard;

@NotProguard
public class StringTransformer {

    private Transformer transformer = null;

    public static StringTransformer getInstance() {
        return InstanceHolder.instance;
    }

    public String transform(String value) {
        try {
            if (transformer != null) {
                return transformer.transform(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    @NotProguard
    public interface Transformer {
        String transform(String value);
    }

    private static class InstanceHolder {
        public static final StringTransformer instance = new StringTransformer();
    }

}
