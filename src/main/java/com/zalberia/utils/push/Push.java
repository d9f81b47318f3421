/*
 * A thin static bridge from the game to the JPush API, which takes the context from the current
 * Cocos2d-x activity on every call. The tag methods take one pipe-separated string and turn it
 * into a set, so duplicate names collapse; the sequence number is passed through unchanged.
 * addLocalNotification builds a notification from a JSON string, and getRegistrationID turns an
 * empty ID into null.
 */
package com.zalberia.utils.push;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.zalberia.utils.Misc;

import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public final class Push {

	/**
	 * Expects JSON with required content and broadcastTime strings and optional builderId,
	 * notificationId and title; Misc.strToDate converts broadcastTime. Any failure, including a
	 * missing required key, is printed and no notification is added.
	 */
	public static void addLocalNotification(String notification){
    	try{
        	final AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
        	
            JPushLocalNotification ln = new JPushLocalNotification();
        	JSONObject jsonObject = new JSONObject(notification);
        	// isNull is true both for absent keys and for JSON null, and either case leaves the
        	// library default in place.
        	if(!jsonObject.isNull("builderId")){
        		ln.setBuilderId(jsonObject.getInt("builderId"));
        	}
        	if(!jsonObject.isNull("notificationId")){
        		ln.setNotificationId(jsonObject.getInt("notificationId"));
        	}        	
        	if(!jsonObject.isNull("title")){
                ln.setTitle(jsonObject.getString("title"));        
            }
            ln.setContent(jsonObject.getString("content"));
            ln.setBroadcastTime(Misc.strToDate(jsonObject.getString("broadcastTime")));
            
            JPushInterface.addLocalNotification(activity.getApplicationContext(), ln);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
	
    public static void addTags(int sequence, String tagList){
    	// split takes a regex, hence the escaped pipe; "vip|cn|vip" becomes the set {vip, cn}.
    	String[] tags = tagList.split("\\|");
    	Set<String> tagSet = new HashSet<String>(); 
    	for(String tag: tags){
    		tagSet.add(tag);
    	}
    	JPushInterface.addTags(Cocos2dxActivity.getContext().getApplicationContext(), sequence, tagSet);
    }
    
    public static void checkTagBindState(int sequence, String tag){
    	JPushInterface.checkTagBindState(Cocos2dxActivity.getContext().getApplicationContext(), sequence, tag);
    }
    
    public static void cleanTags(int sequence){
    	JPushInterface.cleanTags(Cocos2dxActivity.getContext().getApplicationContext(), sequence);
    }
    
    public static void clearLocalNotifications(){
    	JPushInterface.clearLocalNotifications(Cocos2dxActivity.getContext().getApplicationContext());
    }
    
    public static void deleteAlias(int sequence){
    	JPushInterface.deleteAlias(Cocos2dxActivity.getContext().getApplicationContext(), sequence);
    }
    
    /**
     * Same pipe splitting as addTags, so the same list string removes what was added.
     */
    public static void deleteTags(int sequence, String tagList){
    	String[] tags = tagList.split("\\|");
    	Set<String> tagSet = new HashSet<String>(); 
    	for(String tag: tags){
    		tagSet.add(tag);
    	}
    	JPushInterface.deleteTags(Cocos2dxActivity.getContext().getApplicationContext(), sequence, tagSet);
    }
    
    public static void getAlias(int sequence){
    	JPushInterface.getAlias(Cocos2dxActivity.getContext().getApplicationContext(), sequence);
    }


    /**
     * An empty ID comes back as null, so callers need only a null check; the ID is read through
     * the Application, where the other methods use the application context.
     */
    public static String getRegistrationID() {
    	String id = JPushInterface.getRegistrationID(((AppActivity)Cocos2dxActivity.getContext()).getApplication());
    	if(null != id && id.isEmpty()){
    		id = null;
    	}
        return id;
    }
    
    public static void removeLocalNotification(int notificationId){
    	JPushInterface.removeLocalNotification(Cocos2dxActivity.getContext().getApplicationContext(), notificationId);
    }
    
    
    public static void setAlias(int sequence, String alias){
    	JPushInterface.setAlias(Cocos2dxActivity.getContext().getApplicationContext(), sequence, alias);
    }
    
    
    /**
     * Same pipe-separated tag format as addTags, sent as one set in a single call.
     */
    public static void setTags(int sequence, String tagList){
    	String[] tags = tagList.split("\\|");
    	Set<String> tagSet = new HashSet<String>(); 
    	for(String tag: tags){
    		tagSet.add(tag);
    	}
    	JPushInterface.setTags(Cocos2dxActivity.getContext().getApplicationContext(), sequence, tagSet);
    }
}
