/*
 * Static helpers for reading view attributes out of a TypedArray with fallbacks. The two-index
 * readers return the value at the first index, then the one at the fallback index, then a default.
 * The XmlPullParser readers first check that the attribute is written in the android namespace of
 * the XML. getComplexColor turns a literal color, a color resource or a default into a
 * ComplexColorCompat. obtainAttributes chooses a styled or unstyled lookup depending on whether a
 * theme is given.
 */
package attributes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParser;

public class AttributeHelper {
    public static int resolveAttrOrDefault(Context context, int attribute, int currentValue) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Resolution follows references; a nonzero resourceId makes the method return the
        // attribute id passed in, otherwise currentValue comes back unchanged.
        theme.resolveAttribute(attribute, value, true);
        return value.resourceId != 0 ? attribute : currentValue;
    }

    public static boolean getBooleanOrDefault(TypedArray a, int index, int fallbackIndex, boolean defaultValue) {
        // The fallback is read first and serves as the default for the main index, so the order is
        // main, then fallback, then defaultValue.
        boolean fallbackValue = a.getBoolean(fallbackIndex, defaultValue);
        return a.getBoolean(index, fallbackValue);
    }

    public static ComplexColorCompat getComplexColor(TypedArray a, XmlPullParser xmlResourceParser, Resources.Theme theme, String attribute, int index, int defaultColor) {
        if (hasAttribute(xmlResourceParser, attribute)) {
            TypedValue value = new TypedValue();
            a.getValue(index, value);
            // Color int types (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT)
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return TypedArrayUtils.getNamedComplexColor(a, xmlResourceParser, theme, attribute, index, value.data);
            } else {
                Resources res = a.getResources();
                int id = a.getResourceId(index, 0);
                ComplexColorCompat complexColor = null;

                try {
                    // If inflation throws, the error is logged and complexColor stays null, so
                    // control reaches the final call with defaultColor.
                    complexColor = ComplexColorCompat.inflate(res, id, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                }

                if (complexColor != null) {
                    return complexColor;
                }
            }
        }

        return TypedArrayUtils.getNamedComplexColor(a, xmlResourceParser, theme, attribute, index, defaultColor);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser xmlResourceParser, String attr, int index) {
        if (!hasAttribute(xmlResourceParser, attr)) {
            // Returns null whenever the attribute is not written in the XML, even if the
            // TypedArray holds a value for it from a style.
            return null;
        } else {
            return a.getString(index);
        }
    }

    public static int getResourceIdOr(TypedArray a, int index, int fallbackIndex, int defaultValue) {
        int fallbackValue = a.getResourceId(fallbackIndex, defaultValue);
        return a.getResourceId(index, fallbackValue);
    }

    public static String getStringOr(TypedArray a, int index, int fallbackIndex) {
        String value = a.getString(index);
        // Only null triggers the fallback read, so any non-null string from the main index is
        // returned as is.
        if (value == null) {
            value = a.getString(fallbackIndex);
        }

        return value;
    }

    public static CharSequence[] getTextArrayOr(TypedArray a, int index, int fallbackIndex) {
        CharSequence[] value = a.getTextArray(index);
        if (value == null) {
            value = a.getTextArray(fallbackIndex);
        }

        return value;
    }

    public static boolean hasAttribute(XmlPullParser xmlResourceParser, String attr) {
        return xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", attr) != null;
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With no theme the attributes resolve without theme or style defaults; with a theme, both
        // default style arguments are 0.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
