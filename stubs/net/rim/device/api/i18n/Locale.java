// Stand-in for the handset's API: a locale, which nothing here reads.
package net.rim.device.api.i18n;

public class Locale {
}
