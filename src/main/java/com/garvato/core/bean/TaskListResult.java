/*
 * Response bean pairing a task progress list with a Base64 config. getTaskConfigData decodes that
 * config into TaskConfigData entries keyed by taskId.
 */
package com.garvato.core.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.util.Base64Utils;
import com.yy.common.util.DontProguardClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DontProguardClass
public class TaskListResult extends HttpResult {

    public List<TaskData> tasks;
    public String version;
    public String config;

    @Override
    public String toString() {
        return "TaskListResult{" +
                "ret=" + ret +
                ", tasks=" + tasks +
                ", version='" + version + '\'' +
                ", config='" + config + '\'' +
                '}';
    }

    public Map<Integer, TaskConfigData> getTaskConfigData() {
        Map<Integer, TaskConfigData> result;
        // A null or empty config returns null, not an empty map.
        if (config != null && !config.isEmpty()) {
            byte[] bytes = Base64Utils.decode(config, 0);
            // Decoded with the platform default charset before JSON parsing.
            result = parseHaveHeaderJArray(new String(bytes));
        } else {
            result = null;
        }
        return result;
    }

    private Map<Integer, TaskConfigData> parseHaveHeaderJArray(String data) {
        // Expects an object with a "tasks" array; a different shape throws and is not caught here.
        // If a taskId appears twice, the later entry replaces the earlier one.
        JsonArray taskArray = new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("tasks");
        Gson gson = new Gson();
        HashMap<Integer, TaskConfigData> values = new HashMap<>();
        for (JsonElement val : taskArray) {
            TaskConfigData value = gson.fromJson(val, new TypeToken<TaskConfigData>() {

            }.getType());
            values.put(value.taskId, value);
        }

        return values;
    }
}
