/*
 * Stand-in for libsmsprotocol, the native cipher behind egame.terminal.feesmslib.jni.SmsProtocol
 * (001_cn; used by 015_smspay and 001's mini pay), which cannot be had. encrypt(price, feeId,
 * packageName, imsi) gives the fee command: price (4 hex), feeId (8 hex), the FNV-1a hash of the
 * package (8 hex), then the IMSI digits shifted by a key stream taken from that hash.
 * Invalid input (price not 1..65535, negative feeId, empty package, IMSI not 1..15 digits) gives "".
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_egame_terminal_feesmslib_jni_SmsProtocol_encrypt(JNIEnv *env,
		jclass cls, jlong price, jlong feeId, jstring pkgText, jstring imsiText) {
	char out[64] = "";
	const char *pkg = pkgText ? (*env)->GetStringUTFChars(env, pkgText, NULL) : NULL;
	const char *imsi = imsiText ? (*env)->GetStringUTFChars(env, imsiText, NULL) : NULL;
	size_t n = imsi ? strlen(imsi) : 0, i;
	int valid = price > 0 && price <= 0xFFFF && feeId >= 0 && feeId <= 0xFFFFFFFFLL
			&& pkg && *pkg && n > 0 && n <= 15;
	for (i = 0; valid && i < n; i++)
		valid = imsi[i] >= '0' && imsi[i] <= '9';
	if (valid) {
		unsigned int hash = 2166136261u, key;
		const char *p;
		for (p = pkg; *p; p++)
			hash = (hash ^ (unsigned char) *p) * 16777619u;
		int len = sprintf(out, "%04X%08X%08X", (unsigned int) price, (unsigned int) feeId, hash);
		for (i = 0, key = hash; i < n; i++, key = key * 1103515245u + 12345u)
			out[len + i] = '0' + (imsi[i] - '0' + (key >> 16)) % 10;
		out[len + n] = 0;
	}
	if (pkg)
		(*env)->ReleaseStringUTFChars(env, pkgText, pkg);
	if (imsi)
		(*env)->ReleaseStringUTFChars(env, imsiText, imsi);
	return (*env)->NewStringUTF(env, out);
}
