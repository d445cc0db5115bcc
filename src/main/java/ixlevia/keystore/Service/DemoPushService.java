package ixlevia.keystore.Service;

import com.igexin.sdk.PushService;

/**
 * The app's push service; PushManager.initialize starts it. The push side runs in it.
 */
public class DemoPushService extends PushService {
}
