/*
 * Resolves a string resource by name at runtime; an unknown name yields id 0, which getString
 * rejects.
 */
package ir.renmezo.library;

import android.content.Context;
import android.content.res.Resources;

public class Function
{
    public static String byIdName(String str, Context context)
    {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier(str, "string", context.getPackageName()));
    }
}
