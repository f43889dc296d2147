/*
 * Handles Wi-Fi connect, disconnect and forget requests through the platform WifiManager and
 * reports the final outcome of each through a BLCallback. A connect stores the target
 * configuration and callback in fields and registers the handler with ListenerRegistry. A worker
 * thread then disables the current network, adds or updates the target (toggling Wi-Fi off and on
 * to retry once when that fails), enables it and arms a delayed timeout message. The handler
 * settles the request from network-state and supplicant messages, the timeout, or code 102 for
 * failure. Callback status is 1 success, 0 failure, 2 cancel and 3 progress. The volatile
 * cancelled and connectGeneration fields let cancel() or a newer request stop an older worker.
 */
package com.elbebex.conn.sdk.core.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.elbebex.conn.sdk.core.broadcast.ListenerRegistry;
import com.elbebex.conn.sdk.core.broadcast.MessageHandler;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WifiConnector {

  private WifiManager wifiManager;

  /**
   * Copy of the access point from the last connectToAccessPoint; only the timeout branch reads it,
   * for the poor-signal check.
   */
  private WkAccessPoint accessPoint;
  private Context context;

  /**
   * Target of the latest connect, disconnect or forget. Each ConnectResult carries it, and the
   * handler compares connected SSIDs against its SSID.
   */
  private WifiConfiguration config;

  // connect param
  private BLCallback connectCallback;
  private BLCallback disconnectCallback;
  private BLCallback forgetCallback;

  /**
   * Decided in connectToAccessPoint: true only when a network that is already saved (networkId !=
   * -1) is given a non-empty password. The worker then calls updateNetwork instead of reusing the
   * saved id.
   */
  private boolean needUpdatePwd;
  /**
   * Set by cancel() and cleared by startConnect. The worker checks it before touching networks and
   * again before enabling the target.
   */
  private volatile boolean cancelled;
  // bumped by each startConnect so an older worker thread stops
  private volatile int connectGeneration;
  // can be null
  private String connectedSsid;

  // check for a poor signal when a connect times out
  private boolean poorSignalCheck = false;

  private boolean pendingFlag = false;

  /**
   * list all the param for the handler
   */
  private final int messageCodes[] =
      new int[]{128005, 128001, 128004};

  /**
   * Runs every callback, so results reach callers on this handler's thread, not on the connect
   * worker.
   */
  private MessageHandler handler =
      new MessageHandler(messageCodes) {
        @Override
        public void handleMessage(Message msg) {
          int action = msg.what;
          BLLog.i("handle what:" + action);
          switch (action) {
            // network state changed
            case 128005: {
              // msg.obj is expected to be the broadcast Intent for the network-state codes.
              Intent intent = (Intent) msg.obj;
              NetworkInfo networkInfo =
                  (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
              DetailedState state = networkInfo.getDetailedState();

              // Once connected there is no longer a pending network for cancel() to disable.
              if (state == DetailedState.CONNECTED) {
                connectedSsid = null;
              }

              if (connectCallback != null) {
                if (state == DetailedState.CONNECTED) {
                  // SSID comes from the NetworkInfo extra with its quotes stripped. When that
                  // extra is empty, the WifiInfo of the current connection is used instead.
                  String ssid = WifiUtils.removeDoubleQuotes(networkInfo.getExtraInfo());
                  if (!WifiUtils.isValidSsid(ssid)) {
                    // A non-empty but invalid SSID, or a missing WifiInfo or SSID, ends handling
                    // with break. The request stays pending until a later event or the timeout.
                    if (ssid == null || !(ssid.length() > 0)) {
                      // fall back to the connected WifiInfo
                      WifiInfo info = WifiUtils.getConnectionInfo(wifiManager);
                      BLLog.i("info:" + info);
                      if (info != null) {
                        if (info.getSSID() != null) {
                          ssid = WifiUtils.removeDoubleQuotes(info.getSSID());

                          if (!WifiUtils.isSameSsid(ssid, config.SSID)) {
                            BLLog.i("diff1:" + String.format("%s_%s", config.SSID, ssid));
                            break;
                          }
                        } else {
                          break;
                        }
                      } else {
                        break;
                      }
                    } else {
                      break;
                    }
                  }

                  // On a mismatch the request is not settled, so joining some other network does
                  // not report success and the timeout stays armed.
                  if (!WifiUtils.isSameSsid(ssid, config.SSID)) {
                    BLLog.i("diff2:" + String.format("%s_%s", config.SSID, ssid));
                    break;
                  }

                  // Listener and timeout are cleared before the callback runs, so a late broadcast
                  // or timeout message cannot deliver a second result. The callback is then nulled
                  // for the same reason.
                  unregisterListener();
                  removeTimeout();
                  connectCallback.run(1, "CONNECTED", createResult(10001));
                  // cancel the callback
                  connectCallback = null;
                } else if (state == DetailedState.FAILED) {
                  unregisterListener();
                  removeTimeout();
                  connectCallback.run(0, "FAILED", createResult(10000));
                  connectCallback = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && state == DetailedState.BLOCKED) {
                  unregisterListener();
                  removeTimeout();
                  connectCallback.run(0, "BLOCKED", createResult(10000));
                  connectCallback = null;
                } else {
                  // Any other state is reported as progress (status 3, state name, null result),
                  // and the callback stays registered.
                  connectCallback.run(3, state.toString(), null);
                }
              }

              // Checked separately from the connect callback, so one state message can drive both
              // callbacks if both are pending.
              if (disconnectCallback != null) {
                if (state == DetailedState.DISCONNECTED) {
                  unregisterListener();
                  removeTimeout();
                  // disconnected
                  disconnectCallback.run(1, "DISCONNECTED", createResult(20001));
                  // cancel the callback
                  disconnectCallback = null;
                } else {
                  disconnectCallback.run(3, state.toString(), null);
                }
              }

              break;
            }
            // supplicant state changed
            case 128004: {
              Intent intent = (Intent) msg.obj;

              // A missing extra defaults to -1, so only a real authentication error takes this
              // branch and reports ERRORPWD with code 10003.
              int supplicantError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
              if (supplicantError == WifiManager.ERROR_AUTHENTICATING) {
                if (connectCallback != null) {
                  // password wrong
                  unregisterListener();
                  removeTimeout();
                  connectCallback.run(0, "ERRORPWD", createResult(10003));
                  // cancel the callback
                  connectCallback = null;
                }
              } else {
                // Supplicant states without an authentication error are only forwarded as
                // progress.
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (connectCallback != null && state != null) {
                  connectCallback.run(3, state.toString(), null);
                }
              }
            }

            break;
            // timeout
            case 100: {
              // Timeout message armed by sendTimeout. arg1 is 1 for a connect and 2 for a
              // disconnect. unregisterListener also clears every other queued message.
              unregisterListener();

              int type = msg.arg1;
              if (type == 1) {
                if (connectCallback != null) {
                  String msgStr = "TIME_OUT";
                  int errCode = 10007;

                  // poor signal
                  if (poorSignalCheck && accessPoint != null) {
                    if (WifiUtils.isPoorSignal(context, accessPoint)) {
                      msgStr = "POOR_SIGNAL";
                      errCode = 10006;
                    }
                  }

                  connectCallback.run(0, msgStr, createResult(errCode));
                  connectCallback = null;
                }
              } else if (type == 2) {
                if (disconnectCallback != null) {
                  disconnectCallback.run(0, "TIME_OUT", createResult(10007));
                  disconnectCallback = null;
                }
              }
            }
            break;
            // forgotten
            case 101: {
              // Posted by forget after removeNetwork and saveConfiguration both succeed.
              if (forgetCallback != null) {
                forgetCallback.run(1, "FORGETED", createResult(30001));
                // cancel the callback
                forgetCallback = null;
              }
            }
            break;
            // wifi abnormal
            case 102: {
              // Failure code 102 fails every pending callback at once with WIFI_ABNORMAL/10008,
              // whichever request posted it.
              unregisterListener();
              removeTimeout();

              if (connectCallback != null) {
                connectCallback.run(0, "WIFI_ABNORMAL", createResult(10008));
                connectCallback = null;
              }
              if (disconnectCallback != null) {
                disconnectCallback.run(0, "WIFI_ABNORMAL", createResult(10008));
                disconnectCallback = null;
              }
              if (forgetCallback != null) {
                forgetCallback.run(0, "WIFI_ABNORMAL", createResult(10008));
                forgetCallback = null;
              }
            }
            break;
            default:
              break;
          }
        }
      };

  /**
   * Result object given to callbacks: a numeric outcome code plus the configuration that was in
   * use.
   */
  public static class ConnectResult {
    public int code;
    public WifiConfiguration config;

    public ConnectResult(int code, WifiConfiguration config) {
      this.code = code;
      this.config = config;
    }
  }

  /**
   * Reads the config field at the moment the callback runs, so it reflects the most recent request
   * and any networkId the worker wrote back.
   */
  private ConnectResult createResult(int code) {
    return new ConnectResult(code, config);
  }

  public WifiConnector(Context context) {
    this.context = context;
    this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
  }

  public void setPoorSignalCheck(boolean poorSignalCheck) {
    this.poorSignalCheck = poorSignalCheck;
  }

  /**
   * Blocks the calling thread, which is only a connect worker here. It polls every 500 ms: up to
   * 10 sleeps (about 5 s) waiting for disable, then up to 18 sleeps (about 9 s) waiting for
   * enable. An interrupt is only logged and polling continues.
   */
  private void toggleWifi() {
    BLLog.i("addOrUpdateWifi invalid, need toggle wifi");
    wifiManager.setWifiEnabled(false);

    int tries = 0;
    while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
      if (tries++ >= 10) {
        break;
      }
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        BLLog.e("Error while waiting for the WifiDisable" + e.getMessage());
      }
    }
    BLLog.d("disable wifi result,isDisabled:%s,times:%s",
        (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED), tries);

    wifiManager.setWifiEnabled(true);
    // wait for wifi to be enabled again
    int tries2 = 0;
    while (!wifiManager.isWifiEnabled()) {
      if (tries2++ >= 18) {
        break;
      }
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        BLLog.e("Error while waiting for the WifiEnable" + e.getMessage());
      }
    }
    BLLog.d("enable wifi result,isEnabled:%s,times:%s", wifiManager.isWifiEnabled(), tries2);
  }

  /**
   * Connect worker for versions below P. config, needUpdatePwd and the generation are copied to
   * locals so a later startConnect cannot change what this run uses. networkId is still written
   * back on the shared config object.
   */
  private void connectWithReflection(final long timeout) {
    final WifiConfiguration config = this.config;
    final boolean needUpdatePwd = this.needUpdatePwd;
    final int generation = connectGeneration;
    new Thread(
        new Runnable() {
          @Override
          public void run() {
            WifiConfiguration currentConfig = WifiUtils.getCurrentConfiguration(context);

            // A cancel() or a newer startConnect, seen by its changed generation, stops this
            // worker before it disables anything.
            if (cancelled || generation != connectGeneration) {
              return;
            }

            // disable the currently connected network
            if (currentConfig != null && currentConfig.networkId != -1) {
              // Both branches disable the current network in the same way; the security type only
              // changes the log label.
              if (WifiUtils.getSecurity(currentConfig) == 0) {
                // open
                boolean disableNetwork = wifiManager.disableNetwork(currentConfig.networkId);
                BLLog.i("disableNetwork open ap:%s res:%s", currentConfig.SSID, disableNetwork);
              } else {
                // sec
                boolean disableNetwork = wifiManager.disableNetwork(currentConfig.networkId);
                BLLog.i("disableNetwork sec ap:%s res:%s", currentConfig.SSID, disableNetwork);
              }

              wifiManager.saveConfiguration();
            }

            int networkIdToConnect = -1;

            boolean needSave = false;

            // if target is exist
            if (config.networkId != -1) {
              // For a saved network the id is reused, or updateNetwork applies the new password.
              // needSave records that the target was already saved.
              if (needUpdatePwd) {
                // update network
                networkIdToConnect = wifiManager.updateNetwork(config);
              } else {
                networkIdToConnect = config.networkId;
              }

              needSave = true;
            } else {
              networkIdToConnect = wifiManager.addNetwork(config);
            }
            BLLog.d("networkId:" + networkIdToConnect);

            // Before M, any add or update failure triggers a Wi-Fi toggle and one retry. From M
            // on, only a failure on an already saved network does. For example, on API 23 a new
            // network whose addNetwork returns -1 goes straight to code 102.
            if (networkIdToConnect == -1 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || needSave)) {
              // add or update failed, toggle wifi and retry
              toggleWifi();

              // update config
              if (needSave) {
                // The saved entry can be gone after the toggle. Resetting networkId to -1 makes
                // the retry use addNetwork instead of updating or reusing a missing id.
                if (WifiUtils.findConfiguration(context,
                    WifiUtils.removeDoubleQuotes(config.SSID)) == null) {
                  BLLog.d("need update, but configuration is gone!");
                  config.networkId = -1;
                }
              }

              if (config.networkId != -1) {
                if (needUpdatePwd) {
                  // update network
                  networkIdToConnect = wifiManager.updateNetwork(config);
                } else {
                  networkIdToConnect = config.networkId;
                }
              } else {
                networkIdToConnect = wifiManager.addNetwork(config);
              }

              BLLog.d("after toggle networkId:" + networkIdToConnect);
            }

            // Checked again because the toggle can block for several seconds, during which
            // cancel() or a newer connect may have run.
            if (cancelled || generation != connectGeneration) {
              return;
            }

            if (networkIdToConnect != -1) {
              // Writing the id back lets ConnectResult and later disconnect or forget calls use
              // the real network id.
              config.networkId = networkIdToConnect;
              boolean res = false;
              // From LOLLIPOP up to P, enableNetwork is first called reflectively on the
              // WifiManager's internal service, with the public enableNetwork as fallback when no
              // such method is found.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method enableNetworkMethod = findEnableNetworkMethod();
                if (enableNetworkMethod != null) {
                  res = enableNetworkReflectively(enableNetworkMethod,
                      networkIdToConnect);
                  wifiManager.saveConfiguration();
                } else {
                  res = wifiManager.enableNetwork(networkIdToConnect, true);
                  wifiManager.saveConfiguration();
                }
              } else {
                res = wifiManager.enableNetwork(networkIdToConnect, true);
                wifiManager.saveConfiguration();
              }
              BLLog.d("enableNetwork res:" + res);

              if (res) {
                if (res) {
                  // The timeout is armed only after enabling succeeds, so the connect deadline
                  // counts from that point. connectedSsid records what cancel() must disable.
                  sendTimeout(timeout, 1);
                  connectedSsid = WifiUtils.removeDoubleQuotes(config.SSID);
                  return;
                }
              }
            }

            // Every failed path ends here, and the handler reports WIFI_ABNORMAL.
            handler.sendEmptyMessage(102);
          }
        })
        .start();
  }

  /**
   * Connect worker for P and later. Same flow as the reflective one, except that prepareConfig
   * runs before add or update, any -1 id triggers the toggle retry regardless of version, and only
   * the public enableNetwork is used.
   */
  private void connectPlain(final long timeout) {
    final WifiConfiguration config = this.config;
    final boolean needUpdatePwd = this.needUpdatePwd;
    final int generation = connectGeneration;
    new Thread(
        new Runnable() {
          @Override
          public void run() {
            WifiConfiguration currentConfig = WifiUtils.getCurrentConfiguration(context);

            if (cancelled || generation != connectGeneration) {
              return;
            }

            // disable the currently connected network
            if (currentConfig != null && currentConfig.networkId != -1) {
              if (WifiUtils.getSecurity(currentConfig) == 0) {
                // open
                boolean disableNetwork = wifiManager.disableNetwork(currentConfig.networkId);
                BLLog.i("disableNetwork open ap:%s res:%s", currentConfig.SSID, disableNetwork);
              } else {
                // sec
                boolean disableNetwork = wifiManager.disableNetwork(currentConfig.networkId);
                BLLog.i("disableNetwork sec ap:%s res:%s", currentConfig.SSID, disableNetwork);
              }

              wifiManager.saveConfiguration();
            }

            WifiUtils.prepareConfig(config);

            int networkIdToConnect = -1;

            boolean needSave = false;

            // if target is exist
            if (config.networkId != -1) {
              if (needUpdatePwd) {
                // update network
                networkIdToConnect = wifiManager.updateNetwork(config);
              } else {
                networkIdToConnect = config.networkId;
              }

              needSave = true;
            } else {
              networkIdToConnect = wifiManager.addNetwork(config);
            }
            BLLog.d("networkId:" + networkIdToConnect);

            if (networkIdToConnect == -1) {
              // add or update failed, toggle wifi and retry
              toggleWifi();

              // update config
              if (needSave) {
                if (WifiUtils.findConfiguration(context,
                    WifiUtils.removeDoubleQuotes(config.SSID)) == null) {
                  BLLog.d("need update, but configuration is gone!");
                  config.networkId = -1;
                }
              }

              if (config.networkId != -1) {
                if (needUpdatePwd) {
                  // update network
                  networkIdToConnect = wifiManager.updateNetwork(config);
                } else {
                  networkIdToConnect = config.networkId;
                }
              } else {
                networkIdToConnect = wifiManager.addNetwork(config);
              }

              BLLog.d("after toggle networkId:" + networkIdToConnect);
            }

            if (cancelled || generation != connectGeneration) {
              return;
            }

            if (networkIdToConnect != -1) {
              config.networkId = networkIdToConnect;
              boolean res = wifiManager.enableNetwork(networkIdToConnect, true);
              wifiManager.saveConfiguration();
              BLLog.d("enableNetwork res:" + res);

              if (res) {
                if (res) {
                  sendTimeout(timeout, 1);
                  connectedSsid = WifiUtils.removeDoubleQuotes(config.SSID);
                  return;
                }
              }
            }

            handler.sendEmptyMessage(102);
          }
        })
        .start();
  }


  /**
   * Reads the private mService field of WifiManager and returns the first declared method of its
   * class whose name matches enableNetwork, ignoring case. Returns null when none matches or any
   * reflection step throws.
   */
  private Method findEnableNetworkMethod() {
    Method enableNetwork;
    try {

      Field mServiceField = wifiManager.getClass().getDeclaredField("mService");
      mServiceField.setAccessible(true);

      Object mService = mServiceField.get(wifiManager);
      Class<?> aClass = mService.getClass();

      Method[] methods = aClass.getDeclaredMethods();
      enableNetwork = null;
      for (Method method : methods) {
        if (method.getName().equalsIgnoreCase("enableNetwork")) {
          return method;
        }
      }
    } catch (Exception e) {
      BLLog.e(e);
      enableNetwork = null;
    }
    return enableNetwork;
  }

  /**
   * Invokes the method with (netId, true) on the service object. A signature mismatch, an access
   * error or a null return that cannot be unboxed all throw, get caught, and yield false.
   */
  private boolean enableNetworkReflectively(Method enableNetwork, int netId) {
    try {
      Field mServiceField = wifiManager.getClass().getDeclaredField("mService");
      mServiceField.setAccessible(true);

      Object mService = mServiceField.get(wifiManager);
      boolean returnVal = false;

      if (enableNetwork != null) {
        enableNetwork.setAccessible(true);
        returnVal = (Boolean) enableNetwork.invoke(mService, netId, true);
      }

      return returnVal;
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * connect to a network
   */
  public WifiConfiguration connectToAccessPoint(
      WkAccessPoint accessPoint, String password, BLCallback callback, long timeout) {
    // Copied so later changes to the caller's object do not affect the poor-signal check.
    this.accessPoint = new WkAccessPoint(accessPoint);
    WifiConfiguration config = WifiUtils.createConfiguration(context, accessPoint, password);
    // Example: a saved network (networkId 5) given password "abc" sets needUpdatePwd true. The
    // same network with an empty or null password, or any unsaved network, sets it false.
    if (config.networkId == -1) {
      needUpdatePwd = false;
    } else {
      if (password == null || password.length() <= 0) {
        needUpdatePwd = false;
      } else {
        needUpdatePwd = true;
      }
    }
    BLLog.i("need update pwd:" + needUpdatePwd);
    // connect
    startConnect(config, callback, timeout);

    return config;
  }

  /**
   * connect to a wifi config,
   */
  public void startConnect(WifiConfiguration conf, BLCallback callback, final long timeout) {
    // update config
    this.config = conf;
    // Replaces any previous connect callback without notifying it. Incrementing the generation
    // makes any older worker return at its next check.
    connectCallback = callback;
    cancelled = false;
    connectGeneration++;

    // A null configuration fails at once through code 102 with this callback set, so the caller
    // gets WIFI_ABNORMAL.
    if (conf == null) {
      handler.sendEmptyMessage(102);
      return;
    }

    // remove others message
    handler.removeCallbacksAndMessages(null);
    // Registered only after the clear above, which drops any timeout or result messages still
    // queued from an earlier request.
    registerListener();

    BLLog.d("-----start a connect,ssid:%s", conf.SSID);

    // Android P and above do not use the reflective enableNetwork
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      connectPlain(timeout);
    } else {
      connectWithReflection(timeout);
    }
  }

  /**
   * disconnect a netwrok
   */
  public void disconnectFrom(WifiConfiguration conf, BLCallback callback, long timeout) {
    // update config
    this.config = conf;
    // The disconnect timeout (type 2) is armed before disabling. Success is reported later, when a
    // DISCONNECTED state arrives. res is true only if both disableNetwork and disconnect succeed;
    // otherwise code 102 fails every pending callback, not just this one.
    this.disconnectCallback = callback;

    if (conf == null) {
      handler.sendEmptyMessage(102);
      return;
    }

    registerListener();
    sendTimeout(timeout, 2);

    boolean res = false;
    if (conf != null && conf.networkId != -1) {
      res = wifiManager.disableNetwork(conf.networkId);
      wifiManager.saveConfiguration();
      res = res && wifiManager.disconnect();
    }

    if (res) {
      // success, let time out callback
    } else {
      handler.sendEmptyMessage(102);
    }
  }

  /**
   * all the way cancel the connection
   */
  public void cancel() {
    // Set first so a running worker sees it at its next check and stops before enabling the
    // target. Only the connect callback is told, with status 2, CANCEL and 10009. Disconnect and
    // forget callbacks are left as they are.
    cancelled = true;
    // unregister all the listener
    disableLastNetwork();
    unregisterListener();
    // call back, must tell caller
    if (connectCallback != null) {
      connectCallback.run(2, "CANCEL", createResult(10009));
      connectCallback = null;
    }
  }

  /**
   * Acts only after a worker has enabled the target and before a CONNECTED state cleared
   * connectedSsid. The saved configuration is looked up by that SSID and disabled.
   */
  private void disableLastNetwork() {
    if (TextUtils.isEmpty(connectedSsid)) {
      return;
    }

    WifiConfiguration config = WifiUtils.findConfiguration(context, connectedSsid);
    if (config == null) {
      return;
    }

    wifiManager.disableNetwork(config.networkId);
    wifiManager.saveConfiguration();
  }


  /**
   * Runs synchronously on the caller's thread. The result is still posted through the handler, so
   * the callback runs on the handler's thread and arrives after this method returns. No listener
   * is registered for it.
   */
  public void forget(WifiConfiguration conf, BLCallback callback, long timeout) {
    BLLog.d("config:%s", (conf == null ? "null" : conf.toString()));
    // update config
    this.config = conf;
    this.forgetCallback = callback;

    if (conf == null) {
      handler.sendEmptyMessage(102);
      return;
    }

    boolean res = false;
    if (conf != null && conf.networkId != -1) {
      res = wifiManager.removeNetwork(conf.networkId);
      BLLog.d("forget res:" + res);
      res = res && wifiManager.saveConfiguration();
    }

    if (res) {
      handler.sendEmptyMessage(101);
    } else {
      handler.sendEmptyMessage(102);
    }
  }


  /**
   * register for network type change
   */
  private void registerListener() {
    // Lets ListenerRegistry deliver network and supplicant messages to this handler for the
    // pending request.
    ListenerRegistry.addListener(handler);
  }

  /**
   * unregister listener and clear all pending messages
   */
  private void unregisterListener() {
    if (handler != null) {
      // Clears every queued message, including the timeout and any posted 101 or 102 result, not
      // only the listener registration.
      handler.removeCallbacksAndMessages(null);
    }
    ListenerRegistry.removeListener(handler);
  }

  /**
   * send timeout message
   */
  private void sendTimeout(long delay, int type) {
    // arg1 carries the request type that the timeout branch reads: 1 for a connect, 2 for a
    // disconnect.
    Message msg = handler.obtainMessage(100, type, 0);
    handler.sendMessageDelayed(msg, delay);
  }

  /**
   * remove timeout message
   */
  private void removeTimeout() {
    handler.removeMessages(100);
  }

  /**
   * Gets the configuration back from a callback's result object. Returns null for null or any
   * object that is not a ConnectResult, such as the null result sent with progress updates.
   */
  public static WifiConfiguration configFromResult(Object result) {
    WifiConfiguration config = null;
    if (result instanceof ConnectResult) {
      config = ((ConnectResult) result).config;
    }
    return config;
  }
}
