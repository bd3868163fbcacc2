package jp.ne.valrevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;

/**
 * <p>
 * This class contains common program components, which provides to search a
 * message from memory or a file. language_, -country_ part of the name of a
 * file is used to search more specific version file. When it finds, the most
 * specific file will be loaded, or it loads default file.
 * 
 * <pre>
 * Example: 
 * 
 * lang_en_US.properties, lang_en.properties, lang.properties
 * </pre>
 * 
 * </p>
 */
public class I18N {
    /**
     * Static, so one setting applies to every instance; the empty string means no language has
     * been chosen yet.
     */
    private static String language__ = "";

    private static String country__ = "";

    /**
     * The language code.
     *
     * @param locale the locale to use
     */
    public static void setLanguage(Locale locale) {
	// Stored with a leading underscore so it can be appended straight to the base name.
	language__ = "_" + locale.getLanguage();
    }

    /**
     * The country code.
     *
     * @param locale the locale to use
     */
    public static void setCountry(Locale locale) {
	country__ = "_" + locale.getCountry();
    }
    
    /**
     * The specified locale is used to search a message from a file.
     *
     * @param locale the locale to use
     */
    public static void setLocale(Locale locale) {
    	setLanguage(locale);
    	setCountry(locale);
    }

    private String fileName_;

    private Map<String, String> loadedMap_ = new HashMap<String, String>();

    /**
     * Creates <code>I18N</code> object.
     * 
     * @param fileNameWithoutExtension
     *            the name of file without extension
     */
    public I18N(String fileNameWithoutExtension) {

    	// Use Default language and country
        if (language__.equals("") && country__.equals("")) {
        	Locale defaultLocale = Locale.getDefault();
            // Only a Japanese default locale is adopted; any other default leaves both codes
            // empty, so the file without a suffix is used.
            if (defaultLocale.getLanguage().equals("ja")) {
                I18N.setLocale(defaultLocale);
            }
        }

        // For example, "a.b.lang" becomes the classpath path "a/b/lang".
        String baseName = fileNameWithoutExtension.replaceAll("\\.", "/");
        // For example, "a/b/lang_ja_JP.properties".
        fileName_ = baseName + language__ + country__ + ".properties";
        InputStream in = null;
        try {
            in = this.getClass().getClassLoader().getResourceAsStream(
                    fileName_);
            // getResourceAsStream returns null for a missing file, so close() throws and control
            // moves to the fallback below.
            in.close();
        } catch (Exception e) {
            fileName_ = baseName + language__ + ".properties";
            if (this.getClass().getClassLoader().getResource(fileName_) == null) {
                // The file without a suffix is chosen without checking that it exists.
                fileName_ = baseName + ".properties";
            }
        }
    }

    /**
     * Gets a localized message for specified key.
     * 
     * @param key
     *            the key in a file
     * @return the localized message
     * @see #getString(String)
     * @deprecated This method is renamed to <code>getString</code>.
     */
    @Deprecated
    public String getMessage(String key) {
        return getString(key);
    }

    /**
     * Gets a localized message for specified key.
     * 
     * @param key
     *            the key in a file
     * @return the localized message
     */
    public String getString(String key) {
        String[] messages = getMessages(new String[] { key });
        return messages[0];
    }

    /**
     * Gives localized messages for specified array of keys. When each key is not
     * found, each empty string is put.
     * 
     * @param keys
     *            the array of keys
     * @return an array of the string
     */
    @Deprecated
    public String[] getMessages(String[] keys) {
        String[] ret = new String[keys.length];
        Arrays.fill(ret, "");

        // With no keys this stays true, so an empty array is returned without opening the file.
        boolean isAllLoaded = true;
        for (int i = keys.length - 1; 0 <= i; i--) {
            if (loadedMap_.containsKey(keys[i])) {
                ret[i] = loadedMap_.get(keys[i]);
            } else {
                isAllLoaded = false;
            }
        }

        if (isAllLoaded) {
            return ret;
        }

        InputStream in = null;

        try {
            in = this.getClass().getClassLoader().getResourceAsStream(
                    fileName_);
            // A missing file gives a null stream; the exception is caught below and every entry
            // stays empty.
            PropertyResourceBundle prb = new PropertyResourceBundle(in);
            for (int i = 0; i < keys.length; ++i) {
                try {
                    // A key that is not in the file throws, and its entry stays empty.
                    ret[i] = prb.getString(keys[i]);
                } catch (Exception e) {
                    ret[i] = "";
                }
            }
        } catch (IOException ioe) {
            System.out.println("IOException:" + fileName_);
            ioe.printStackTrace();
        } catch (Exception e) {
            System.out.println("Exception: " + fileName_);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ee) {
                }
            }
        }

        return ret;
    }
}
