/*
 * Produces a Context whose resources use one of four languages, chosen by an integer code.
 */
package com.cyvobex.ott.app_core.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    public static Context withLocale(Context context, int locale){
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale1 = null;
        // Codes 0 to 3 map to en, es, ar and pt; any other code, negative ones included, falls
        // back to en.
        switch (locale){
            case 0://english
                locale1 = new Locale("en");
                break;
            case 1://spanish
                locale1 = new Locale("es");
                break;
            case 2://arabic
                locale1 = new Locale("ar");
                break;
            case 3://portuguese
                locale1 = new Locale("pt");
                break;
            default:
                locale1 = new Locale("en");


        }
        // The locale is set on the configuration read from the context's resources, and
        // createConfigurationContext returns a new Context built from it.
        configuration.setLocale(locale1);
        return context.createConfigurationContext(configuration);

    }




}
