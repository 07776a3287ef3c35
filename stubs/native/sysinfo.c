/*
 * Stand-in for the host installer's native library sysinfo.so: the system's release for
 * ssgetsysInfoClassux, from uname(2).
 */
#include <jni.h>
#include <sys/utsname.h>

JNIEXPORT jstring JNICALL Java_ssgetsysInfoClassux_ssgetsysVersion(JNIEnv *env, jobject obj)
{
  struct utsname name;
  if (uname(&name) != 0)
    return (*env)->NewStringUTF(env, "");
  return (*env)->NewStringUTF(env, name.release);
}
