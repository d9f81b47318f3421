package b.a.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The JSON object of a served JSON library under the short names the code uses; it hands on to
 * com.alibaba.fastjson.JSONObject.
 */
public class e extends JSONObject {
	public e() {
	}

	public e(Map<String, Object> map) {
		super(map);
	}

	@Override
	public Object clone() {
		return new e(this);
	}

	public double c(String key) {
		return getDoubleValue(key);
	}

	public int d(String key) {
		return getIntValue(key);
	}

	public e e(String key) {
		JSONObject o = getJSONObject(key);
		return o == null || o instanceof e ? (e) o : new e(o);
	}

	public String e() {
		return toJSONString();
	}

	public String f(String key) {
		return getString(key);
	}
}
