/* Stand-in for the vendor's native libigamesdk; its protection network is not rebuilt. Start
 * listens on 127.0.0.1 on each port of its config and carries no connection further. */
#include <jni.h>
#include <netdb.h>
#include <stdlib.h>
#include <unistd.h>
#include <arpa/inet.h>

#define JNI(t, c, m) JNIEXPORT t JNICALL Java_com_example_igamesdk_##c##_##m

static int run_state, auto_change, n, cfg[64], real[64], fds[64];

static void stop(void) {
    while (n > 0) close(fds[--n]);
    run_state = 0;
}

static int listen_on(int port) {
    struct sockaddr_in a = {.sin_family = AF_INET, .sin_addr.s_addr = htonl(INADDR_LOOPBACK)};
    struct sockaddr *sa = (struct sockaddr *) &a;
    socklen_t len = sizeof a;
    int fd = socket(AF_INET, SOCK_STREAM, 0), err;
    a.sin_port = htons(port);
    err = bind(fd, sa, len);
    if (err && auto_change) {
        a.sin_port = 0; /* taken: the system picks a free port */
        err = bind(fd, sa, len);
    }
    if (err || listen(fd, 16)) {
        close(fd);
        return -1;
    }
    getsockname(fd, sa, &len);
    cfg[n] = port, real[n] = ntohs(a.sin_port), fds[n++] = fd;
    return 0;
}

JNI(jint, IGameSdk, Start)(JNIEnv *env, jclass c, jstring config) {
    const char *s = (*env)->GetStringUTFChars(env, config, NULL), *p = s;
    char *end;
    int ok;
    stop();
    do {
        long port = strtol(p, &end, 10);
        ok = end != p && (*end == ',' || !*end) && port > 0 && port < 65536 && n < 64 && !listen_on(port);
        p = end + 1;
    } while (ok && *end);
    (*env)->ReleaseStringUTFChars(env, config, s);
    if (!ok) stop();
    return (run_state = ok) ? 0 : -1;
}

JNI(void, IGameSdk, Stop)(JNIEnv *env, jclass c) {
    stop();
}

JNI(void, IGameSdk, SetAutoChangePort)(JNIEnv *env, jclass c, jint is_auto) {
    auto_change = is_auto;
}

JNI(jint, IGameSdk, GetRunState)(JNIEnv *env, jclass c) {
    return run_state;
}

JNI(jint, IGameSdk, GetCurrentTCPPort)(JNIEnv *env, jclass c, jstring ip, jint type) {
    for (int i = 0; i < n; i++)
        if (cfg[i] == type) return real[i];
    return -1;
}

JNI(jlong, IGameSdk, GetClientIP)(JNIEnv *env, jclass c) {
    char name[256];
    struct hostent *h;
    if (gethostname(name, sizeof name) || !(h = gethostbyname(name))) return 0;
    return ntohl(*(in_addr_t *) h->h_addr);
}

JNI(void, MyServiceManager, nativeDoSomething)(JNIEnv *env, jclass c) {
    run_state = 1;
}
