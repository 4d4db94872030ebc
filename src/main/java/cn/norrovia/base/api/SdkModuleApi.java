/*
 * Contract for modules that answer JSON requests and map product or plan ids to values.
 */
package cn.norrovia.base.api;

import com.eclipsesource.json.JsonObject;

public interface SdkModuleApi {

    JsonObject processRequest(JsonObject params);

    String getExtraData();

    String getProductValue(String mgpid);

    String getPlanValue(String planid);
}
