// Stand-in for Chromium's org.chromium.content.browser.ResourceExtractor (browser engine): the pak files the engine would unpack.
package org.chromium.content.browser;

public class ResourceExtractor {
    private static String[] sMandatoryPaks;

    public static void setMandatoryPaksToExtract(String... paks) {
        sMandatoryPaks = paks;
    }
}
