/*
 * Resolves resources of the host app by name at run time. Each getter passes a type code to
 * lookupResource, which turns the code into a resource type name and asks getIdentifier in the
 * app's own package. 0 comes back when no match exists.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.content.Context;

public class ResourceHelper
{
    private ResourceHelper(LaunchUtils utils)
    {
    }

    public ResourceHelper()
    {
    }

    /**
     * ResourceLookup's getters call this method too, so their codes must match ID_TYPE to
     * DRAWABLE_TYPE here; a code with no case leaves typeStr null.
     */
    static int lookupResource(Context context, String name, int type)
    {
        String typeStr = null;
        switch (type)
        {
            case ID_TYPE:
                typeStr = "id";
                break;
            case STRING_TYPE:
                typeStr = "string";
                break;
            case LAYOUT_TYPE:
                typeStr = "layout";
                break;
            case DIMENS_TYPE:
                typeStr = "dimens";
                break;
            case DRAWABLE_TYPE:
                typeStr = "drawable";
                break;
        }

        return context.getResources().getIdentifier(name, typeStr, context.getPackageName());
    }

    public static int getId(Context context, String name)
    {
        return ResourceHelper.lookupResource(context, name, ID_TYPE);
    }

    public static int getLayoutId(Context context, String name)
    {
        return ResourceHelper.lookupResource(context, name, LAYOUT_TYPE);
    }

    private static int getDimenId(Context context, String name)
    {
        return ResourceHelper.lookupResource(context, name, DIMENS_TYPE);
    }

    public static int getDrawableId(Context context, String name)
    {
        return ResourceHelper.lookupResource(context, name, DRAWABLE_TYPE);
    }

    /**
     * These codes are shared with ResourceLookup, which passes its own equal values into
     * lookupResource.
     */
    final static int ID_TYPE = 0;
    private final static int STRING_TYPE = 1;
    final static int LAYOUT_TYPE = 2;
    private final static int DIMENS_TYPE = 3;
    final static int DRAWABLE_TYPE = 4;

    private static String gameEventId = "g_launch_game";

    private static String moreEventId = "g_launch_more";

    private static String aboutEventId = "g_launch_about";

    private static String downloadEventId = "g_launch_download";

    private LaunchUtils utils;
}
