/*
 * Stand-in for libegamepay_ext.so, the native half of 006_ext's
 * cn.egame.terminal.paysdk.ext.EgamePayExt.getPayCode(Context, String appKey, long version, String toolsCode).
 * The real library cannot be had. This one answers the failures the Java side names for an empty
 * app key (REASON_CODE_APPKEY_INVALID, -103) or tools code (REASON_CODE_TOOLSCODE_INVALID, -202),
 * and otherwise a pay code computed from the arguments: the tools code followed by the FNV-1a hash
 * of appKey, version and toolsCode in 8 hex digits.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static unsigned int fnv(unsigned int h, const char *s)
{
	while (*s)
		h = (h ^ (unsigned char) *s++) * 16777619u;
	return h;
}

JNIEXPORT jstring JNICALL Java_cn_egame_terminal_paysdk_ext_EgamePayExt_getPayCode(JNIEnv *env, jclass cls,
		jobject context, jstring appKey, jlong version, jstring toolsCode)
{
	const char *key, *tools;
	char ver[32], out[256];
	unsigned int h;

	if (appKey == NULL || (*env)->GetStringUTFLength(env, appKey) == 0)
		return (*env)->NewStringUTF(env, "-103");
	if (toolsCode == NULL || (*env)->GetStringUTFLength(env, toolsCode) == 0)
		return (*env)->NewStringUTF(env, "-202");
	key = (*env)->GetStringUTFChars(env, appKey, NULL);
	tools = (*env)->GetStringUTFChars(env, toolsCode, NULL);
	snprintf(ver, sizeof ver, "%lld", (long long) version);
	h = fnv(fnv(fnv(2166136261u, key), ver), tools);
	snprintf(out, sizeof out, "%.200s%08X", tools, h);
	(*env)->ReleaseStringUTFChars(env, appKey, key);
	(*env)->ReleaseStringUTFChars(env, toolsCode, tools);
	return (*env)->NewStringUTF(env, out);
}
