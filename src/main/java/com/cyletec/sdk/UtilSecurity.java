package com.cyletec.sdk;

import android.app.Activity;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilSecurity {
	
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private static final int[][] ARR2_RND_POSITION = {{8,27,63,115,173},{11,67,155,247,300},{29,44,99,176,252},{98,146,189,215,273}};
	/**
	 * Salt appended to every md5 input, so digests depend on it.
	 */
	private char[] curOffset = new char[] {'S','A','L','T'};
	private char[] curSecretKey = new char[] {'K','E','Y'};
	
	// constructor - by single object
	private static UtilSecurity curInstance = null;
	private UtilSecurity(){}	
	protected static UtilSecurity getInstance() {
		if(curInstance == null) {
			curInstance = new UtilSecurity();
		}
		return curInstance;
	}
	
	/*
	 * 功能：google 内购 json 格式校验
	 * 参数：原始 json 文本
	 * 返回值：校验结果 true|false
	 */
	public boolean verifyGoogleOriginalJson(JSONObject originalJson) {
		boolean result = false;
		// 判断当前 json 结构是否有 purchaseToken，以及 purchaseToken 长度
		if(null != originalJson) {
			try {
				// A missing purchaseToken throws JSONException, which is caught and leaves false.
				String purchaseToken = originalJson.getString("purchaseToken");
				// The token must have at least 26 characters.
				if((purchaseToken.length() - 25) > 0) {
					result = true;
				}
				// 如果存在 purchaceToken，继续检测 orderId 格式
				if(result) {
					String orderId = originalJson.getString("orderId");
					if(null != orderId) {
						// The order id must split on '-' into exactly four parts, the first
						// starting with "GPA.", e.g. "GPA.11-22-33-44".
						String[] orderInfoArr = orderId.split("-");
						if ((orderInfoArr.length == 4) && (orderInfoArr[0].indexOf("GPA.") == 0)) {
							result = true;
						} else {
							result = false;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/*
	 * 功能：Google 内购信息校验
	 * 参数：base64EncodedPublicKey 公钥字符串
	 * 参数：signedData 签名内容
	 * 参数：signature 签名内容
	 * 返回值：校验结果 true|false
	 */
	public boolean verifyGoogle(String base64EncodedPublicKey, String signedData, String signature) {
		boolean result = false;
		try {
			// 对签名数据进行验证
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			// An IllegalArgumentException from getGooglePublicKey is not caught here, so it
			// reaches the caller. So does an invalid Base64 signature on the next lines.
			sig.initVerify(getGooglePublicKey(base64EncodedPublicKey));
			// Bytes use the platform default charset, which must match the bytes that were signed.
			sig.update(signedData.getBytes());
			result = sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 功能：获取公钥内容
	 * 参数：base64PublicKey 公钥字符串
	 * 返回值：公钥信息
	 */
	private PublicKey getGooglePublicKey(String base64PublicKey) {
		PublicKey publicKey = null;
		try {
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			// X509EncodedKeySpec expects a DER-encoded SubjectPublicKeyInfo; other input fails as
			// InvalidKeySpecException.
			publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// Both failures are rethrown unchecked, so a bad key aborts verifyGoogle instead of
			// returning false.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		}
		return publicKey;
	}
	
	/*
	 * 功能：核准混淆代码
	 * 参数：keyObfuscation 混淆代码片断
	 * 参数：secretKey 查询验证密钥
	 * 返回值：如果成功，返回校验密钥所使用的位置号，否则返回 -1
	 */
	private int checkObfuscation(String keyObfuscation, String secretKey) {
		// Only the text after the last '.' is used, e.g. "a.b.XYZ" yields "XYZ"; a key with no dot
		// is used whole.
		String[] keys = secretKey.split("\\.");
		curSecretKey = keys[keys.length - 1].toCharArray();
		return checkObfuscation(keyObfuscation);
	}
	
	/**
	 * Returns the first row i where every compared secret character matches, or -1 if none do.
	 * Character j is read at index ARR2_RND_POSITION[i][j]-1+j, so for row 0 the first three
	 * checks are at indices 7, 27 and 64. A string too short for a row's positions throws
	 * StringIndexOutOfBoundsException.
	 */
	private int checkObfuscation(String keyObfuscation) {
		int result = -1;
		int countI = ARR2_RND_POSITION.length;
		// At most five characters are compared, or fewer if the secret segment is shorter.
		int countJ = Math.min(ARR2_RND_POSITION[0].length, curSecretKey.length);
		char curChar;
		int offset;
		int position;
		for (int i=0;i-countI<0;i++) {
			offset = 0;
			for (int j=0;j-countJ<0;j++) {
				position = ARR2_RND_POSITION[i][j] - 1;
				curChar = keyObfuscation.charAt(position + offset);
				offset++;
				if (curChar != curSecretKey[j]) {
					break;
				} else if (j == (countJ -1)) {
					// Set only after the last compared character has matched.
					result = i;
				}
			}
			if (-1 != result) {
				break;
			}
		}
		return result;
	}
	
	/*
	 * 功能：获得 Base64 密钥
	 * 参数：keyObfuscation 混淆代码片断
	 * 参数：secretKey 查询验证密钥
	 * 返回值：Base64 加密密钥
	 */
	public String getGoogleBase64Key(String keyObfuscation, String secretKey) {
		// Returned unchanged when no row matches.
		String result = keyObfuscation;
		int checkId = checkObfuscation(keyObfuscation, secretKey);
		if ((checkId + 1) > 0) {
			int i;
			int count = Math.min(ARR2_RND_POSITION[checkId].length, secretKey.toCharArray().length);
			for (i=0;i-count<0;i++) {
				result = String.format("%s%s", result.substring(0, ARR2_RND_POSITION[checkId][i]-1), result.substring(ARR2_RND_POSITION[checkId][i]));
			}
		}
		return result;
	}
	
	/*
	 * 功能：侦测当前应用程序是否被盗版
	 * 参数：activity 指针
	 * 参数：appCode 校验程序的应用码
	 * 返回值：true 被盗版，false 正版
	 */
	public boolean isCracked(Activity activity, String appCode) {
		String secondAppCode = ZenranexSDKUtil.getInstance().getAppCode(activity);
		// Null-safe comparison: both null counts as genuine, and exactly one null counts as
		// cracked.
		if (secondAppCode == null ? appCode != null : !secondAppCode.equals(appCode)) {
			return true;
		}
		return false;
	}
	
	/*
	 * 功能：产生订单校验码
	 * 参数：oriStr 用于生成订单号的传递参数
	 * 参数：level 混淆等级
	 * 返回值：payload - 4位随机数
	 *        sign - mix(base64(oriStr), level)
	 *        purchaseId - base64(level+payload)
	 */
	public JSONObject generatePurchasVerifyInfo(String oriStr, int level) {
		JSONObject result = new JSONObject();
		// Base64.DEFAULT wraps lines and appends a newline, and these characters are mixed along
		// with the rest.
		byte[] b64Str = Base64.encode(oriStr.getBytes(), Base64.DEFAULT);
		String sign = mix(new String(b64Str), level);
		// 产生 4 位随机数
		long payload = new SecureRandom().nextInt(10000);
		try {
			result.put("payload", payload);
			result.put("sign", sign);
			// Level and payload are written with no separator, so level 3 and payload 42 encode
			// "342".
			result.put("purchaseId", new String(Base64.encode(String.format("%d%d", level, payload).getBytes(), Base64.DEFAULT)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 功能：核准订单校验码
	 * 参数：payload 随机数
	 * 参数：verifyInfo URL 编码的 base64 json 文本，含 token
	 * 返回值：解析后的 json，附加 "result":true|false
	 */
	public JSONObject checkPurchasVerifyInfo(String payload, String verifyInfo) {
		JSONObject result = null;
		String decodeStr;
		try {
			// The order is URL-decode, then Base64-decode, then parse. Failures before parsing
			// return null, and a missing token returns the parsed JSON without "result".
			decodeStr = URLDecoder.decode(verifyInfo, "utf-8");
			String base64Str = new String(Base64.decode(decodeStr, Base64.DEFAULT));
			result = new JSONObject(base64Str);
			// 加工后,再比较
			String token = result.getString("token");
			if (token != null) {
				// The expected token is the salted md5 of the first 8 hex characters of the salted
				// md5 of the payload.
				result.put("result", md5(md5(payload).substring(0, 8)).equals(token));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/*
	 * 功能：移除乱序代码，恢复文本顺序
	 * 参数：oriStr 待处理字符串
	 * 参数：level 混淆等级
	 * 返回值：处理完的字符串
	 */
	public String deMix(String oriStr, int level) {
		// 初始化工具
		StringBuffer result = new StringBuffer();
		// 计算处理量
		int len = oriStr.length() - level;
		// Every mixed part has one tag character, so removing level characters from the total
		// gives the original length. For a 10-character original at level 3, mix outputs 13
		// characters, here len is 10, parts are 4 wide and 1 remainder character follows.
		int countPerPart = len / level + 1;
		int countInLastPart = (len - level) % level;
		// 临时容器
		String[] container = new String[level + 1];
		// 剔除末个字符，重置起始结束字母
		StringBuffer tmpSb = new StringBuffer();
		for (int i=0;i-level<0;i++) {
			int curPosition = countPerPart * i;
			String subString = oriStr.substring(curPosition, curPosition + countPerPart);
			// 从字符串尾部开始算
			tmpSb = tmpSb.append(subString).reverse();
			// 确定当前字符穿的开始与结束差异值，以确认原始顺序号
			int oriPosition = (int)tmpSb.charAt(tmpSb.length() - 1) - (int)tmpSb.charAt(0);
			// 将逆向字符串排顺
			container[oriPosition] = tmpSb.substring(0, tmpSb.length() - 1);
			tmpSb.delete(0, tmpSb.length());
		}
		// 处理余数
		if (countInLastPart > 0) {
			// The remainder is never shuffled and stays at the end in both directions.
			container[level] = oriStr.substring(oriStr.length() - countInLastPart);
		}
		// 合并字符串
		for (int j=0;j-level<=0;j++) {
			if (null != container[j]) {
				result.append(container[j]);
			}
		}
		return result.toString();
	}
	
	/*
	 * 功能：打乱字符串顺序
	 * 参数：oriStr 待处理字符串
	 * 参数：level 混淆等级
	 * 返回值：处理完的字符串
	 */
	public String mix(String oriStr, int level) {
		// 初始化工具
		StringBuffer result = new StringBuffer();
		if (null == oriStr || oriStr.isEmpty()) {
			return result.toString();
		}
		// 验证可执行性
		int len = oriStr.length();
		// Text must be longer than level; level must be positive, or the next division throws
		// ArithmeticException.
		if((len - level) <= 0) {
			return result.toString();
		}
		// 计算处理量
		int countPerPart = len / level;
		int countInLastPart = len % level;
		// 临时容器
		String[] container = new String[level + 1];
		// 混乱排序
		Random rnd = new Random();
		StringBuffer tmpSb = new StringBuffer();
		int curIndex;
		for (int i=0;i-level<0;i++) {
			// A random slot that is already taken triggers a retry with the same i, so the loop
			// ends only when all level slots are filled.
			curIndex = rnd.nextInt(level);
			if (null != container[curIndex])
			{ // 碰撞重排
				i--;
			} else {
				int curPosition = countPerPart * i;
				String subString = oriStr.substring(curPosition, curPosition + countPerPart);
				char firstChar = subString.charAt(0);
				// Appends the tag, the part's first character plus its index, e.g. "abc" at index
				// 1 gets 'b'.
				tmpSb.append(subString).append((char)((int)firstChar + i));
				// 从字符串尾部开始算
				container[curIndex] = tmpSb.reverse().toString();
				tmpSb = tmpSb.delete(0, tmpSb.length());
			}
		}
		// 处理余数
		if (countInLastPart > 0) {
			container[level] = oriStr.substring(len - countInLastPart);
		}
		// 合并字符串
		for (int j=0;j-level<=0;j++) {
			if (null != container[j]) {
				result.append(container[j]);
			}
		}
		return result.toString();
	}
	
	/*
	 * 功能：计算加盐 MD5 摘要
	 * 参数：oriStr 待处理字符串
	 * 返回值：处理完的字符串
	 */
	public String md5(String oriStr) {
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The salt is appended before hashing and the platform default charset is used.
			md5.update((new StringBuilder()).append(oriStr).append(new String(curOffset)).toString().getBytes());
			byte buf[] = md5.digest();
			StringBuffer stringBuffer = new StringBuffer();
			int countBuf = buf.length;
			for (int i=0;i-countBuf<0;i++) {
				// Converts the signed byte to 0..255 and pads values below 16, giving 32 lowercase
				// hex characters.
				int offset = buf[i];
				if (offset < 0)
					offset += 256;
				if (offset < 16)
					stringBuffer.append("0");
				stringBuffer.append(Integer.toHexString(offset));
			}
			result = stringBuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
