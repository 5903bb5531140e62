/*
 * Turns a JSON-RPC request string for the IPolyAppListener interface into a call on a listener and
 * returns a JSON response string. The constructor registers the stub with an RpcHandler, which
 * hands it calls through onRPCCall. onRPCCall builds the response as it goes: first it echoes the
 * request metadata, then it copies request keys into the handler's extras. It then dispatches on
 * the method id to either the wrapped service or a local object supplied by the handler, and
 * finally adds a result or an error object.
 */
package com.poly.polyos.app;

import rpc.JsonCodec;
import rpc.JsonRpcStub;
import rpc.RpcHandler;
import rpc.RpcRequest;
import rpc.json.DefaultJsonCodec;

import java.util.HashMap;
import java.util.Map;

public class IPolyAppListener_JsonRpcStub implements JsonRpcStub {

  protected IPolyAppListener service;
  /**
   * Set to the wrapped service's hashCode at construction and returned as the stub id, so two
   * stubs over the same service report the same id.
   */
  private Integer remoteID;

  private RpcHandler rpcHandler;
  private JsonCodec jsonify;

  public IPolyAppListener_JsonRpcStub(RpcHandler rpcHandler,
                                      IPolyAppListener service) {
    this(rpcHandler, service, new DefaultJsonCodec());
  }

  public IPolyAppListener_JsonRpcStub(RpcHandler rpcHandler,
                                      IPolyAppListener service,
                                      JsonCodec jsonify) {
    this.rpcHandler = rpcHandler;
    this.jsonify = jsonify;
    this.service = service;
    this.remoteID = service.hashCode();
    // Registration comes after every field is assigned, so the stub the handler receives already
    // has its service, codec and id.
    rpcHandler.registerStub(this);
  }

  @Override
  public String onRPCCall(int methodID, String request) {

    final String JSON_RPC = "jsonrpc";
    final String JSON_RPC_NUMBER = "2.0";
    final String INTERFACE = "interface";
    final String METHOD_ID = "method_id";
    final String ID = "id";
    final String INS_ID = "ins_id";
    final String HANDLER_ID = "handler_id";
    final String R_HANDLER_ID = "r_handler_id";
    final String PARAMS = "params";

    final String RESULT = "result";
    final String ERROR = "error";

    // The response object starts as an echo of the request's protocol version, interface name,
    // method id and request id. A result or an error is added to it later.
    JsonCodec.JsonObjectBuilder jobj_request = jsonify.newObject();

    jobj_request.putString(JSON_RPC, JSON_RPC_NUMBER);
    jobj_request.putString(INTERFACE, this.getStubInterfaceName());
    jobj_request.put(METHOD_ID, methodID);
    jobj_request.put(ID, jsonify.getValue(request, ID, int.class));

    if (jsonify.getField(request, INS_ID) != null) {
      jobj_request.put(INS_ID, jsonify.getValue(request, INS_ID, int.class));
    }
    // The caller's handler_id comes back under r_handler_id, while handler_id in the response is
    // overwritten below with this side's handler hash.
    if (jsonify.getField(request, HANDLER_ID) != null) {
      Integer r_handler_id = jsonify.getValue(request, HANDLER_ID, int.class);
      jobj_request.put(R_HANDLER_ID, jsonify.getValue(request, HANDLER_ID, int.class));
    }

    jobj_request.put(HANDLER_ID, this.rpcHandler.hashCode());
    RpcRequest rpcrequest = null;
    // Every key read from the request goes into the extras map handed to the handler. Keys
    // starting with "custom_" are also copied into the response, so a request carrying
    // custom_trace "x" gets custom_trace "x" back.
    JsonCodec.JsonObjectReader params = jsonify.newObjectReader(request);

    if ((params.keys()) != null) {

      Map<String, String> paramsMap = new HashMap<String, String>();
      Map<String, String> customMap = null;

      for (String paramsKey : params.keys()) {
        String paramsVaule = params.getValue(paramsKey);
        paramsMap.put(paramsKey, paramsVaule);
        if (paramsKey.startsWith("custom_")) {
          if (customMap == null) {
            customMap = new HashMap<String, String>();
          }
          jobj_request.put(paramsKey, paramsVaule);
          customMap.put(paramsKey, paramsVaule);
        }
      }
      this.rpcHandler.setExtras(paramsMap);
    }
    try {
      // Only method id 0 is dispatched. Any other id leaves the response with neither a result nor
      // an error.
      switch (methodID) {
        case METHOD_onAppStateChanged_0: {
          String params_json = jsonify.getField(request, PARAMS);
          final java.lang.reflect.Type type2 = new com.google.gson.reflect.TypeToken<com.poly.polyos.app.AppState>() {
          }.getType();
          // The TypeToken gives Gson the full AppState type for decoding the "appState" field
          // inside params.
          AppState appState = (AppState) jsonify.getValueOfType(params_json, "appState", type2);

          IPolyAppListener usingService = service;
          rpcrequest = new RpcRequest<IPolyAppListener>(IPolyAppListener.class,
              methodID,
              null);

          // If the handler supplies a local object for this request, that object is called instead
          // of the wrapped service. The instance id recorded on the request is the hashCode of
          // whichever object is used.
          Object usingTarget = this.rpcHandler.findLocal(rpcrequest);
          if (usingTarget != null) {
            usingService = (IPolyAppListener) usingTarget;
          }
          rpcrequest.setInstanceId(usingService.hashCode());

          this.onDispatchTransaction(rpcrequest);
          // The raw request stays attached as the handler's current request while the listener
          // runs. It is cleared after the try block on both success and failure.
          this.rpcHandler.setCurrentRequest(rpcrequest, request);

          usingService.onAppStateChanged(appState);
          jobj_request.putString(RESULT, "");
          break;
        }
      }
    } catch (Throwable error) {
      // Any Throwable, including a decoding failure, becomes a JSON-RPC error with code -32000,
      // the message and the exception class name, and the response is still returned.
      JsonCodec.JsonObjectBuilder jobj_error = jsonify.newObject();
      jobj_error.put("code", -32000);
      jobj_error.putString("message", error.getMessage());
      jobj_error.putString("exception", error.getClass().getName());
      jobj_request.put(ERROR, jobj_error);
    }
    // rpcrequest is set only once dispatch has begun, so there is nothing to clear for an unknown
    // method id or an early decoding failure.
    if (rpcrequest != null) {
      this.rpcHandler.setCurrentRequest(rpcrequest, null);
    }
    return jobj_request.build();
  }

  /**
   * Empty hook for subclasses, called after the target is chosen and before the listener method
   * runs.
   */
  public void onDispatchTransaction(RpcRequest rpcrequest) {
  }

  @Override
  public String getStubInterfaceName() {
    return IPolyAppListener.class.getName();
  }

  @Override
  public int getStubId() {
    return this.remoteID;
  }

  @Override
  public Object getService() {
    return this.service;
  }

  /**
   * Matched against the methodID passed to onRPCCall.
   */
  public static final int METHOD_onAppStateChanged_0 = 0;

  @Override
  public String toString() {
    return "IPolyAppListener_JsonRpcStub ["
        + this.remoteID
        + ":"
        + this.rpcHandler.hashCode()
        + "]";
  }
}
