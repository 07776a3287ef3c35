/*
 * Stand-in for the host installer's native library WinPrereq.dll, built as a Linux shared object
 * under that file name: what ssgetWinPrereqClassW32 asks of Windows, answered from uname(2) and
 * the X display.
 */
#include <jni.h>
#include <string.h>
#include <sys/utsname.h>
#include <X11/Xlib.h>

JNIEXPORT jstring JNICALL Java_ssgetWinPrereqClassW32_ssgetWin32OSLevel(JNIEnv *env, jobject obj)
{
  struct utsname name;
  if (uname(&name) != 0)
    return (*env)->NewStringUTF(env, "");
  return (*env)->NewStringUTF(env, name.release);
}

/* Windows' processor architecture numbers: 0 x86, 5 ARM, 9 x64, 12 ARM64, 0xffff unknown */
JNIEXPORT jint JNICALL Java_ssgetWinPrereqClassW32_ssgetArchitecture(JNIEnv *env, jobject obj)
{
  struct utsname name;
  if (uname(&name) != 0)
    return 0xffff;
  if (strcmp(name.machine, "x86_64") == 0 || strcmp(name.machine, "amd64") == 0)
    return 9;
  if (strcmp(name.machine, "aarch64") == 0 || strcmp(name.machine, "arm64") == 0)
    return 12;
  if (strncmp(name.machine, "arm", 3) == 0)
    return 5;
  if (name.machine[0] == 'i' && strcmp(name.machine + 2, "86") == 0)
    return 0;
  return 0xffff;
}

/* colour depth in bits of the default screen of $DISPLAY, 0 with no display */
JNIEXPORT jint JNICALL Java_ssgetWinPrereqClassW32_ssgetWin32VideoColors(JNIEnv *env, jobject obj)
{
  Display *display = XOpenDisplay(NULL);
  int depth;
  if (display == NULL)
    return 0;
  depth = DefaultDepth(display, DefaultScreen(display));
  XCloseDisplay(display);
  return depth;
}
