package cn.jpush.android.data;

import java.util.Date;

/**
 * Stand-in for the push service's local notification (the push service is not rebuilt): it keeps
 * the values Push sets.
 */
public class JPushLocalNotification {
	private long builderId;
	private long notificationId;
	private String title;
	private String content;
	private long broadcastTime;

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setBroadcastTime(Date date) {
		broadcastTime = date.getTime();
	}

	@Override
	public String toString() {
		return "{builderId=" + builderId + ", notificationId=" + notificationId + ", title=" + title
				+ ", content=" + content + ", broadcastTime=" + broadcastTime + "}";
	}
}
