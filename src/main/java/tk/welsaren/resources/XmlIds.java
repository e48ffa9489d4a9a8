/*
 * Numeric id of the preferences XML that the settings screen loads in onCreate.
 */
package tk.welsaren.resources;

public final class XmlIds {
    public static final int preferencesXml = 2130968576;
}
