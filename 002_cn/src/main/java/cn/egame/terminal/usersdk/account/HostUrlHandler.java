/*
 * This response callback reads a list of host URLs from a JSON reply and hands them to the network
 * client. parse returns the object unchanged, onSuccess passes it on to parseHostUrls, and onError
 * does nothing.
 */
package cn.egame.terminal.usersdk.account;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HostUrlHandler implements ResponseCallback<JSONObject>
{

    public JSONObject identity(JSONObject jo)
    {
        return jo;
    }

    public void parseHostUrls(JSONObject jo)
    {
        try
        {

            final String status = jo.getString("text"); // 返回结果的状态,如果返回为"success",则表明返回正常

            // Any other status leaves the client's host URLs untouched. A missing key or a wrong
            // value type throws a JSON exception, which is caught below and only printed.
            if (status.equalsIgnoreCase("success"))
            { // 正常返回
                final JSONObject data = jo.getJSONObject("ext"); // 返回数据ext的值

                JSONArray array = data.getJSONArray("host_url");

                // The array order is kept, so host_url ["a", "b"] becomes the list [a, b] before
                // it is stored.
                List<String> hostlist = new LinkedList<String>();

                for (int i = 0; i < array.length(); i++)
                {
                    hostlist.add(array.getString(i));

                }
                // The list goes to setHostUrls under a fixed key, and nothing is passed on an
                // error status.
                NetworkClient.getInstance().setHostUrls("8888018", hostlist);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(RequestError error)
    {

    }

    @Override
    public void onSuccess(JSONObject json)
    {
        parseHostUrls(json);
    }

    @Override
    public JSONObject parse(JSONObject json)
    {
        return identity(json);
    }
}
