package b.a.a;

import com.alibaba.fastjson.JSON;

/**
 * The parse entry of a served JSON library under the short names the code uses; it hands on to
 * com.alibaba.fastjson.JSON.
 */
public class a_2 {
	public static e b(String text) {
		if (text == null || text.isEmpty())
			return null;
		return new e(JSON.parseObject(text));
	}
}
