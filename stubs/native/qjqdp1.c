/*
 * Stand-in for the streaming SDK's native library "qjqdp1" (the JNI side of
 * com.module.qjdesktop.nvstream.jni.QdpBigger) and for the decoder symbols of
 * com.rensabex.test.FFmpeg2. The real library can't be had; this one lets the Java code run.
 *
 * startConnection opens a TCP connection to the stream node, the server address ("host:port"; the
 * gateway when there is no server address). When it fails, QdpBigger.connectStateCallback(3) is called. When it succeeds,
 * the callbacks the Java side waits for follow: connect state 1 and 2, then the audio parameters
 * (bridgeArInit, updateAudioParamses) and the video parameters (updateVideoParamses) of the
 * negotiated stream. The link is watched: when the peer closes it, connectStateCallback(4)
 * (reconnecting) is called. No video or audio is streamed and nothing is decoded.
 * The measured connect time is the network delay; the bitrate and frame rate are the ones asked
 * for (startConnection, sendVideoSettings, setVedioBitrateRange).
 * Every input sent to the remote side (touches, keys, mouse, gamepad, text, ...) is appended as
 * one text line to the file named by the system property "qjqdp1.record", when it is set.
 * A custom message (sendUserCustomMessage) is recorded the same way; no remote application is
 * there to answer it.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define QDP(name) Java_com_module_qjdesktop_nvstream_jni_QdpBigger_##name
#define FF(name) Java_com_rensabex_test_FFmpeg2_##name

static JavaVM *vm;
static jclass bridge;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int sock = -1;
static pthread_t watcher;
static int watching;
static volatile int stopping;
static int last_err;
static int delay_ms = -1;
static int bitrate, framerate, min_bitrate, max_bitrate;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static void record(JNIEnv *env, const char *fmt, ...) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "qjqdp1.record");
    jstring path = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    if (path != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        FILE *f = fopen(p, "a");
        if (f != NULL) {
            va_list ap;
            va_start(ap, fmt);
            vfprintf(f, fmt, ap);
            va_end(ap);
            fputc('\n', f);
            fclose(f);
        }
        (*env)->ReleaseStringUTFChars(env, path, p);
        (*env)->DeleteLocalRef(env, path);
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, sys);
}

static int connect_state(JNIEnv *env, int state) {
    jmethodID m = (*env)->GetStaticMethodID(env, bridge, "connectStateCallback", "(I)V");
    (*env)->CallStaticVoidMethod(env, bridge, m, state);
    return !(*env)->ExceptionCheck(env);
}

static void *watch(void *arg) {
    int fd = (int) (long) arg;
    char buf[512];
    while (recv(fd, buf, sizeof buf, 0) > 0) {
    }
    if (!stopping) {
        JNIEnv *env;
        if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == JNI_OK) {
            connect_state(env, 4);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
            }
            (*vm)->DetachCurrentThread(vm);
        }
    }
    return NULL;
}

static void disconnect(void) {
    pthread_mutex_lock(&lock);
    stopping = 1;
    if (sock >= 0) {
        shutdown(sock, SHUT_RDWR);
    }
    if (watching) {
        pthread_join(watcher, NULL);
        watching = 0;
    }
    if (sock >= 0) {
        close(sock);
        sock = -1;
    }
    delay_ms = -1;
    pthread_mutex_unlock(&lock);
}

/* Connects to "host:port" within 3 s; returns the socket or -1 (errno in last_err). */
static int open_link(const char *address) {
    char host[256];
    const char *colon = strrchr(address, ':');
    if (colon == NULL || colon == address || (size_t) (colon - address) >= sizeof host) {
        last_err = EINVAL;
        return -1;
    }
    memcpy(host, address, colon - address);
    host[colon - address] = 0;
    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, colon + 1, &hints, &res) != 0) {
        last_err = EHOSTUNREACH;
        return -1;
    }
    int fd = socket(res->ai_family, SOCK_STREAM, 0);
    int ok = 0;
    if (fd >= 0) {
        fcntl(fd, F_SETFL, O_NONBLOCK);
        if (connect(fd, res->ai_addr, res->ai_addrlen) == 0) {
            ok = 1;
        } else if (errno == EINPROGRESS) {
            struct pollfd p = {fd, POLLOUT, 0};
            int err = ETIMEDOUT;
            socklen_t len = sizeof err;
            if (poll(&p, 1, 3000) == 1) {
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
            }
            ok = err == 0;
            errno = err;
        }
        last_err = ok ? 0 : errno;
        if (!ok) {
            close(fd);
        } else {
            fcntl(fd, F_SETFL, 0);
        }
    }
    freeaddrinfo(res);
    return ok ? fd : -1;
}

static long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

JNIEXPORT void JNICALL QDP(init)(JNIEnv *env, jclass cls) {
    bridge = (*env)->NewGlobalRef(env, cls);
}

JNIEXPORT void JNICALL QDP(startConnection)(JNIEnv *env, jclass cls, jstring gateWay, jstring serverAddress,
        jint connectType, jint authMode, jstring auth1, jstring auth2, jint fps, jint rate, jint width,
        jint height, jboolean autoStart, jboolean useH265, jint frameRate, jint bitRate, jint testSpeedDuration,
        jboolean isTestSpeed, jboolean isRaylink, jstring internalData) {
    disconnect();
    const char *gate = (*env)->GetStringUTFChars(env, gateWay, NULL);
    const char *server = (*env)->GetStringUTFChars(env, serverAddress, NULL);
    const char *target = server[0] != 0 ? server : gate;
    record(env, "connect %s gateway=%s type=%d auth=%d %dx%d fps=%d bitrate=%d h265=%d",
           target, gate, connectType, authMode, width, height, fps, rate, useH265);
    long start = now_ms();
    int fd = open_link(target);
    (*env)->ReleaseStringUTFChars(env, gateWay, gate);
    (*env)->ReleaseStringUTFChars(env, serverAddress, server);
    if (fd < 0) {
        connect_state(env, 3);
        return;
    }
    pthread_mutex_lock(&lock);
    sock = fd;
    stopping = 0;
    delay_ms = (int) (now_ms() - start);
    bitrate = bitRate;
    framerate = frameRate;
    watching = pthread_create(&watcher, NULL, watch, (void *) (long) fd) == 0;
    pthread_mutex_unlock(&lock);
    if (!connect_state(env, 1) || !connect_state(env, 2)) {
        return;
    }
    jmethodID ar = (*env)->GetStaticMethodID(env, cls, "bridgeArInit", "(I)I");
    (*env)->CallStaticIntMethod(env, cls, ar, 48000);
    if ((*env)->ExceptionCheck(env)) return;
    jmethodID ap = (*env)->GetStaticMethodID(env, cls, "updateAudioParamses", "(IIZI)Z");
    (*env)->CallStaticBooleanMethod(env, cls, ap, 48000, 2, JNI_TRUE, frameRate);
    if ((*env)->ExceptionCheck(env)) return;
    jmethodID vp = (*env)->GetStaticMethodID(env, cls, "updateVideoParamses", "(IIIIIIZI)Z");
    (*env)->CallStaticBooleanMethod(env, cls, vp, fps, rate, width, height, width, height, useH265, frameRate);
}

JNIEXPORT void JNICALL QDP(RayStreamStop)(JNIEnv *env, jclass cls) {
    record(env, "stop");
    disconnect();
}

JNIEXPORT jint JNICALL QDP(RayStreamGetLastErr)(JNIEnv *env, jclass cls) {
    return last_err;
}

JNIEXPORT jboolean JNICALL QDP(RayStreamSendMouseMove)(JNIEnv *env, jclass cls, jint dx, jint dy, jint w, jint h, jbyte absolute) {
    record(env, "mouse_move %d %d %d %d abs=%d", dx, dy, w, h, absolute);
    return sock >= 0;
}

JNIEXPORT jboolean JNICALL QDP(RayStreamSendNormalizationMouseMove)(JNIEnv *env, jclass cls, jint dx, jint dy, jint w, jint h, jbyte absolute) {
    record(env, "mouse_move_norm %d %d %d %d abs=%d", dx, dy, w, h, absolute);
    return sock >= 0;
}

JNIEXPORT jboolean JNICALL QDP(RayStreamSendMouseButton)(JNIEnv *env, jclass cls, jboolean down, jbyte button) {
    record(env, "mouse_button down=%d button=%d", down, button);
    return sock >= 0;
}

JNIEXPORT jboolean JNICALL QDP(RayStreamSendMouseWheel)(JNIEnv *env, jclass cls, jint dir) {
    record(env, "mouse_wheel %d", dir);
    return sock >= 0;
}

JNIEXPORT jboolean JNICALL QDP(RayStreamSendKeyboard)(JNIEnv *env, jclass cls, jboolean down, jboolean shift, jboolean ctrl,
        jboolean alt, jshort vk, jboolean num, jboolean caps, jboolean scroll) {
    record(env, "key down=%d vk=0x%02x shift=%d ctrl=%d alt=%d num=%d caps=%d scroll=%d",
           down, vk & 0xffff, shift, ctrl, alt, num, caps, scroll);
    return sock >= 0;
}

JNIEXPORT void JNICALL QDP(sendAudioData)(JNIEnv *env, jclass cls, jint type, jbyteArray data) {
    record(env, "audio type=%d bytes=%d", type, data ? (*env)->GetArrayLength(env, data) : 0);
}

JNIEXPORT void JNICALL QDP(sendVedioData)(JNIEnv *env, jclass cls, jint nal, jbyteArray data, jint len) {
    record(env, "video nal=%d bytes=%d", nal, len);
}

JNIEXPORT jint JNICALL QDP(getNetworkSpeed)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL QDP(getNetworkDelay)(JNIEnv *env, jclass cls) {
    return delay_ms;
}

JNIEXPORT jint JNICALL QDP(getVideoBitrate)(JNIEnv *env, jclass cls) {
    return sock >= 0 ? bitrate : 0;
}

JNIEXPORT jint JNICALL QDP(getVideoFramerate)(JNIEnv *env, jclass cls) {
    return sock >= 0 ? framerate : 0;
}

JNIEXPORT void JNICALL QDP(sendMobileScroll)(JNIEnv *env, jclass cls, jint x, jint y, jint dir) {
    record(env, "scroll %d %d %d", x, y, dir);
}

JNIEXPORT void JNICALL QDP(setVideoDataSwitch)(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    record(env, "video_switch %d", len);
}

JNIEXPORT void JNICALL QDP(setControlDataSwitch)(JNIEnv *env, jclass cls, jbyteArray control, jbyteArray audio, jbyteArray video) {
    record(env, "control_switch");
}

JNIEXPORT void JNICALL QDP(sendVideoSettings)(JNIEnv *env, jclass cls, jint fps, jint rate) {
    record(env, "video_settings fps=%d bitrate=%d", fps, rate);
    if (fps > 0) framerate = fps;
    if (rate > 0) bitrate = rate;
}

JNIEXPORT void JNICALL QDP(setVedioBitrateRange)(JNIEnv *env, jclass cls, jint min, jint max) {
    record(env, "bitrate_range %d %d", min, max);
    min_bitrate = min;
    max_bitrate = max;
    if (max > 0 && bitrate > max) bitrate = max;
    if (bitrate < min) bitrate = min;
}

JNIEXPORT void JNICALL QDP(mobileSendKeyboard)(JNIEnv *env, jclass cls, jint code, jbyte action, jint meta) {
    record(env, "mobile_key code=%d action=%d meta=%d", code, action, meta);
}

JNIEXPORT void JNICALL QDP(sendTouchEvent)(JNIEnv *env, jclass cls, jint action, jint id, jint x, jint y) {
    record(env, "touch action=%d id=%d x=%d y=%d", action, id, x, y);
}

static void record_bytes(JNIEnv *env, const char *what, jbyteArray data, jint len) {
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    if (len < n) n = len;
    char *s = calloc(n + 1, 1);
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) s);
    record(env, "%s %s", what, s);
    free(s);
}

JNIEXPORT void JNICALL QDP(sendUserCustomMessage)(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    record_bytes(env, "custom", data, len);
}

JNIEXPORT void JNICALL QDP(sendTextData)(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    record_bytes(env, "text", data, len);
}

JNIEXPORT void JNICALL QDP(sendClipText)(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    record_bytes(env, "clip", data, len);
}

JNIEXPORT void JNICALL QDP(setVedioSize)(JNIEnv *env, jclass cls, jint w, jint h) {
    record(env, "video_size %dx%d", w, h);
}

JNIEXPORT void JNICALL QDP(sendGamePadEvent)(JNIEnv *env, jclass cls, jint buttons, jint mask, jbyte lt, jbyte rt,
        jshort lsx, jshort lsy, jshort rsx, jshort rsy) {
    record(env, "gamepad buttons=0x%04x mask=%d lt=%d rt=%d ls=%d,%d rs=%d,%d",
           buttons, mask, lt & 0xff, rt & 0xff, lsx, lsy, rsx, rsy);
}

JNIEXPORT void JNICALL QDP(sendGamePadUpdate)(JNIEnv *env, jclass cls, jint pads) {
    record(env, "gamepads %d", pads);
}

JNIEXPORT void JNICALL QDP(sendGyroscope)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    record(env, "gyroscope %.3f %.3f %.3f", x, y, z);
}

JNIEXPORT void JNICALL QDP(sendAccelerometer)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    record(env, "accelerometer %.3f %.3f %.3f", x, y, z);
}

JNIEXPORT void JNICALL QDP(sendOrientation)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    record(env, "orientation %.3f %.3f %.3f", x, y, z);
}

JNIEXPORT void JNICALL QDP(sendLocation)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {
    record(env, "location %.5f %.5f", x, y);
}

JNIEXPORT void JNICALL QDP(screenShot)(JNIEnv *env, jclass cls, jlong interval, jint w, jint h) {
    record(env, "screenshot %dx%d", w, h);
}

JNIEXPORT void JNICALL QDP(startData)(JNIEnv *env, jclass cls) {
    record(env, "start_data");
}

JNIEXPORT void JNICALL QDP(stopData)(JNIEnv *env, jclass cls) {
    record(env, "stop_data");
}

/* FFmpeg2: software decoder entry points; no frame is ever decoded here. */
JNIEXPORT jint JNICALL FF(init)(JNIEnv *env, jclass cls, jint width, jint height, jobject surface) {
    return 0;
}

JNIEXPORT jint JNICALL FF(decode)(JNIEnv *env, jclass cls, jbyteArray buf, jint length, jint a, jint b) {
    return 0;
}

JNIEXPORT jint JNICALL FF(close)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL FF(destroy)(JNIEnv *env, jclass cls) {
    return 0;
}
