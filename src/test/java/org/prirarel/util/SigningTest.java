/*
 * Tests SignUtils.sign and md5, and PropertiesLoader.loadProperties. The loader is fed a byte
 * stream that the test chain-XORs itself, and then the shipped config asset. The expected values
 * spell out the signing string's format and the loader's line rules.
 */
package org.prirarel.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Test;

public class SigningTest {
	@Test
	public void signSortsFieldsLeavesOutNullsAndAppendsKey() {
		JSONObject params = new JSONObject();
		params.put("time", 17);
		params.put("appid", "x");
		params.put("mark", null);
		// The expected string shows the rule: keys sorted (appid before time), the null "mark"
		// dropped, then "&key=" and the key appended before hashing.
		assertEquals(SignUtils.md5("appid=x&time=17&key=k1"), SignUtils.sign(params, "k1"));
		// A null key is signed as the literal "nokey".
		assertEquals(SignUtils.md5("appid=x&time=17&key=nokey"), SignUtils.sign(params, null));
		// A well-known MD5 test vector, so md5 must give 32 lowercase hex digits.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", SignUtils.md5("a"));
	}

	@Test
	public void loaderSkipsCommentsAndSplitsAtFirstEquals() {
		byte[] p = "#gateway=old\nwebWallet=http://w/?a=b\r\n sdkKey=k \nnoValue\n".getBytes(StandardCharsets.UTF_8);
		byte[] enc = new byte[p.length];
		// Each byte is XORed with the plain byte before it, and the first with 0xA5. For example,
		// enc[1] = p[1] ^ p[0]; the loader must undo this chain.
		for (int i = 0; i < p.length; i++)
			enc[i] = (byte) (p[i] ^ (i == 0 ? 0xA5 : p[i - 1]));
		Properties props = new Properties();
		// Two entries come back: the "#" line is skipped, "noValue" has no "=" and is dropped, and
		// " sdkKey=k " is trimmed on both sides. "webWallet" splits at its first "=", so its value
		// keeps "a=b".
		assertEquals(2, PropertiesLoader.loadProperties(new ByteArrayInputStream(enc), props));
		Properties want = new Properties();
		want.put("webWallet", "http://w/?a=b");
		want.put("sdkKey", "k");
		assertEquals(want, props);
	}

	@Test
	public void shippedConfigLoads() throws Exception {
		Properties props = new Properties();
		// The path is relative to the working directory, and the key set must match exactly, with
		// no extra or missing keys.
		PropertiesLoader.loadProperties(new FileInputStream("src/main/assets/config.properties"), props);
		assertEquals(new HashSet<>(Arrays.asList("sdkVersion", "sdkKey", "gateway", "gatewayTest", "webWallet", "webWalletTest")), props.keySet());
	}
}
