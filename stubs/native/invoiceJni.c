/*
 * Stand-in for libinvoiceJni.so, the JNI library of the tax-control disk driver, the tax-server
 * client and the CA key (devices and a server that can't be had). Each native method of
 * com.bellaza.jni.InvoiceJni hands its arguments to the static method of the same name and
 * signature in com.bellaza.jni.standin.TaxDevice (stubs/java), which plays the disk, the report
 * disk and the server, and returns what that method returns. FindClass goes through InvoiceJni's
 * own class loader, so the Java stand-in is the one beside InvoiceJni.
 */
#include <jni.h>

#define STAND_IN "com/bellaza/jni/standin/TaxDevice"
#define S "Ljava/lang/String;"

static jmethodID method(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, STAND_IN);
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

#define CALL(type, name, sig, ...) \
    jclass cls; \
    jmethodID m = method(env, &cls, name, sig); \
    return m ? (*env)->CallStatic##type##Method(env, cls, m, __VA_ARGS__) : NULL;

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_operateDisk(JNIEnv *env, jobject self, jstring inStr)
{
    CALL(Object, "operateDisk", "(" S ")[B", inStr)
}

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_pwdEncrypt(JNIEnv *env, jobject self, jstring inStr)
{
    CALL(Object, "pwdEncrypt", "(" S ")[B", inStr)
}

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_pwdDecrypt(JNIEnv *env, jobject self, jstring crm)
{
    CALL(Object, "pwdDecrypt", "(" S ")[B", crm)
}

JNIEXPORT void JNICALL Java_com_bellaza_jni_InvoiceJni_setAddress(JNIEnv *env, jobject self, jstring address)
{
    jclass cls;
    jmethodID m = method(env, &cls, "setAddress", "(" S ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, address);
}

JNIEXPORT void JNICALL Java_com_bellaza_jni_InvoiceJni_setTime(JNIEnv *env, jobject self, jstring time)
{
    jclass cls;
    jmethodID m = method(env, &cls, "setTime", "(" S ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, time);
}

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_chkCaPin(JNIEnv *env, jobject self, jstring caPath, jstring caPwd)
{
    CALL(Object, "chkCaPin", "(" S S ")[B", caPath, caPwd)
}

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_signData(JNIEnv *env, jobject self, jstring caPath, jstring caPwd, jstring data)
{
    CALL(Object, "signData", "(" S S S ")[B", caPath, caPwd, data)
}

JNIEXPORT jbyteArray JNICALL Java_com_bellaza_jni_InvoiceJni_tstNet(JNIEnv *env, jobject self, jstring domain, jstring ip,
        jint port, jstring uri1, jstring uri2)
{
    CALL(Object, "tstNet", "(" S S "I" S S ")[B", domain, ip, port, uri1, uri2)
}

JNIEXPORT jobjectArray JNICALL Java_com_bellaza_jni_InvoiceJni_operateNet(JNIEnv *env, jobject self, jint flg,
        jstring domain, jstring ip, jstring port, jstring uri, jstring cpu, jstring cpufb, jstring auth,
        jstring strJson, jstring coid)
{
    CALL(Object, "operateNet", "(I" S S S S S S S S S ")[[B", flg, domain, ip, port, uri, cpu, cpufb, auth, strJson, coid)
}
