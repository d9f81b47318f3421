package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the push service's client (the push server is not rebuilt): it keeps what it is
 * told (a registration id made once at init, the alias, the tag set and the local notifications
 * by id) and writes one log line per call, under the tag "JPush", saying what it now holds.
 */
public class JPushInterface {
	static final String TAG = "JPush";

	private static String registrationId = "";
	private static String alias = "";
	private static final Set<String> tags = new TreeSet<>();
	private static final Map<Long, JPushLocalNotification> notifications = new TreeMap<>();

	private static void log(String call) {
		Log.i(TAG, call + ": registrationId=" + registrationId + " alias=" + alias + " tags=" + tags
				+ " notifications=" + notifications);
	}

	public static synchronized void init(Context context) {
		// The registration id is made locally as 19 random hex characters and kept for the
		// process, whereas the real client gets it from the push server after registering.
		if (registrationId.isEmpty())
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
		log("init");
	}

	public static synchronized String getRegistrationID(Context context) {
		log("getRegistrationID");
		return registrationId;
	}

	/**
	 * The alias is only stored and logged, and no operation result reaches a receiver as it does
	 * with the real client.
	 */
	public static synchronized void setAlias(Context context, int sequence, String newAlias) {
		alias = newAlias;
		log("setAlias #" + sequence);
	}

	public static synchronized void getAlias(Context context, int sequence) {
		log("getAlias #" + sequence);
	}

	public static synchronized void deleteAlias(Context context, int sequence) {
		alias = "";
		log("deleteAlias #" + sequence);
	}

	public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
		tags.clear();
		tags.addAll(newTags);
		log("setTags #" + sequence);
	}

	public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
		tags.addAll(newTags);
		log("addTags #" + sequence);
	}

	public static synchronized void deleteTags(Context context, int sequence, Collection<String> oldTags) {
		tags.removeAll(oldTags);
		log("deleteTags #" + sequence);
	}

	public static synchronized void cleanTags(Context context, int sequence) {
		tags.clear();
		log("cleanTags #" + sequence);
	}

	public static synchronized void checkTagBindState(Context context, int sequence, String tag) {
		log("checkTagBindState #" + sequence + " " + tag + "=" + tags.contains(tag));
	}

	public static synchronized void addLocalNotification(Context context, JPushLocalNotification notification) {
		// The notification is only kept and logged; unlike the real client, nothing is shown at
		// its broadcast time.
		notifications.put(notification.getNotificationId(), notification);
		log("addLocalNotification");
	}

	public static synchronized void removeLocalNotification(Context context, long notificationId) {
		notifications.remove(notificationId);
		log("removeLocalNotification " + notificationId);
	}

	public static synchronized void clearLocalNotifications(Context context) {
		notifications.clear();
		log("clearLocalNotifications");
	}
}
