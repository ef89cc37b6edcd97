/*
 * Wraps one call coming from JavaScript: the plugin and method it targets, its callback id and its
 * JSObject arguments. Typed getters read arguments by name and fall back to a default when the
 * value is absent or of another type. The resolve, reject and callback methods each send one
 * response through msgHandler, and the keepAlive flag together with release decides whether the
 * bridge keeps the call after it responds.
 */
package com.getcapacitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method passes its result or error to msgHandler.sendResponseMessage along with this call. resolve passes neither.
 */
public class PluginCall {

  /** The callback id of a call that has no JS caller waiting for its result. */
  public static final String CALLBACK_ID_DANGLING = "-1";

  /**
   * Fixed at construction, so every response for this call is routed back to the same callback id.
   */
  public final String callbackId;
  public final String pluginId;
  public final String methodName;
  public final JSObject data;
  public final MessageHandler msgHandler;
  /**
   * False by default; setKeepAlive sets it and release clears it.
   */
  public boolean keepAlive = false;

  public PluginCall(MessageHandler msgHandler, String pluginId, String callbackId, String methodName, JSObject data) {
    this.msgHandler = msgHandler;
    this.callbackId = callbackId;
    this.pluginId = pluginId;
    this.methodName = methodName;
    this.data = data;
  }

  public void resolve() {
    msgHandler.sendResponseMessage(this, null, null);
  }

  /**
   * Wraps data as the success result, with no error.
   */
  public void resolve(JSObject data) {
    PluginResult pluginResult = new PluginResult(data);
    msgHandler.sendResponseMessage(this, pluginResult, null);
  }

  /**
   * The exception is logged only when ex is non-null. message and code are always put, and data
   * only when non-null. If filling the result throws, that is logged and
   * msgHandler.sendResponseMessage is still called with whatever was filled.
   */
  public void reject(String message, String code, Exception ex, JSObject data) {
    PluginResult pluginResult = new PluginResult();

    if (ex != null) {
      Logger.error(Logger.tags("Plugin"), message, ex);
    }

    try {
      pluginResult.put("message", message);
      pluginResult.put("code", code);

      if (data != null) {
        pluginResult.put("data", data);
      }
    } catch (Exception e1) {
      Logger.error(Logger.tags("Plugin"), e1.getMessage(), e1);
    }

    msgHandler.sendResponseMessage(this, null, pluginResult);
  }

  /**
   * Puts only the message key, with no code or data. A failure is logged with the exception's text
   * alone.
   */
  public void reject(String message) {
    PluginResult pluginResult = new PluginResult();
    try {
      pluginResult.put("message", message);
    } catch (Exception ex) {
      Logger.error(Logger.tags("Plugin"), ex.toString(), null);
    }
    msgHandler.sendResponseMessage(this, null, pluginResult);
  }

  /**
   * Returns the value only when it is a String; a number such as 5 under name gives the default.
   * The null check is redundant, since instanceof is already false for null.
   */
  public final String getString(String name, String defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof String) {
      return (String) value;
    } else {
      return defaultValue;
    }
  }

  public final Boolean getBoolean(String name, Boolean defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof Boolean) {
      return (Boolean) value;
    } else {
      return defaultValue;
    }
  }

  /**
   * Only boxed Integer values count, so 5.0 stored as a Double returns the default.
   */
  public final Integer getInt(String name, Integer defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof Integer) {
      return (Integer) value;
    } else {
      return defaultValue;
    }
  }

  /**
   * Accepts Double, Float and Integer values and widens the last two; any other number type, such
   * as Long, returns the default.
   */
  public final Double getDouble(String name, Double defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof Double) {
      return (Double) value;
    } else if (value != null && value instanceof Float) {
      return ((Float) value).doubleValue();
    } else if (value != null && value instanceof Integer) {
      return ((Integer) value).doubleValue();
    }
    return defaultValue;
  }

  /**
   * A Double is narrowed with floatValue, so precision beyond a float's is lost.
   */
  public final Float getFloat(String name, Float defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof Float) {
      return (Float) value;
    } else if (value != null && value instanceof Double) {
      return ((Double) value).floatValue();
    } else if (value != null && value instanceof Integer) {
      return ((Integer) value).floatValue();
    }
    return defaultValue;
  }

  /**
   * Builds a new JSArray from the array's elements. A JSONException while reading an element
   * returns the default rather than a partial array.
   */
  public final JSArray getArray(String name, JSArray defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof JSONArray) {
      try {
        // Get the JSONArray as a list:
        JSONArray array = (JSONArray) value;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
          list.add(array.get(i));
        }
        Object[] copy = list.toArray();
        return new JSArray(copy);
      } catch (JSONException e) {
        return defaultValue;
      }
    } else {
      return defaultValue;
    }
  }

  /**
   * Converts the nested JSONObject with JSObject.fromJSONObject; a conversion failure returns the
   * default.
   */
  public final JSObject getObject(String name, JSObject defaultValue) {
    Object value = data.opt(name);
    if (value != null && value instanceof JSONObject) {
      try {
        return JSObject.fromJSONObject((JSONObject) value);
      } catch (JSONException ex) {
        return defaultValue;
      }
    } else {
      return defaultValue;
    }
  }

  public final void unavailable() {
    // The exception is null, so nothing is logged before the rejection is sent.
    reject("not available", "UNAVAILABLE", null, null);
  }

  /**
   * Sends an already built PluginResult as the success result, unlike resolve, which wraps a
   * JSObject.
   */
  public void successCallback(PluginResult successResult) {
    msgHandler.sendResponseMessage(this, successResult, null);
  }

  /**
   * Delegates with a null code and no data.
   */
  public void reject(String message, Exception ex) {
    reject(message, null, ex, null);
  }

  public void reject(String message, String code, Exception ex) {
    reject(message, code, ex, null);
  }

  /** Sends msg as the error, as reject(String) does; used by the bridge for calls it cannot run. */
  public void errorCallback(String msg) {
    reject(msg);
  }

  public String getPluginId() {
    return pluginId;
  }

  public String getCallbackId() {
    return callbackId;
  }

  public String getMethodName() {
    return methodName;
  }

  public JSObject getData() {
    return data;
  }

  /**
   * The one-argument getters use null as the default, so an absent or mistyped value returns null.
   */
  public final String getString(String name) {
    return getString(name, null);
  }

  public final Boolean getBoolean(String name) {
    return getBoolean(name, null);
  }

  public final Integer getInt(String name) {
    return getInt(name, null);
  }

  public final JSArray getArray(String name) {
    return getArray(name, null);
  }

  public final JSObject getObject(String name) {
    return getObject(name, null);
  }

  /**
   * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
   */
  public void setKeepAlive(Boolean keepAlive) {
    this.keepAlive = keepAlive;
  }

  public boolean isKeptAlive() {
    return keepAlive;
  }

  /** The bridge forgets a kept-alive call. */
  public void release(Bridge bridge) {
    // The flag is cleared before the bridge is told, so isKeptAlive already reports false while
    // releaseCall runs.
    keepAlive = false;
    bridge.releaseCall(this);
  }
}
