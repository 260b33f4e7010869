/* Stand-in for the box's CWMP (TR-069) agent library native-rms: keeps the parameter table; no ACS is contacted. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

struct node {
    char *name;
    char *value;
};

static struct node *nodes;
static int node_count;
static int node_size;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void clear_nodes(void)
{
    int i;

    for (i = 0; i < node_count; i++) {
        free(nodes[i].name);
        free(nodes[i].value);
    }
    free(nodes);
    nodes = NULL;
    node_count = 0;
    node_size = 0;
}

static struct node *find_node(const char *name)
{
    int i;

    for (i = 0; i < node_count; i++) {
        if (strcmp(nodes[i].name, name) == 0)
            return &nodes[i];
    }
    return NULL;
}

/* A null Java string is kept as an empty value. */
static jstring set_node(JNIEnv *env, jstring jname, jstring jvalue)
{
    const char *name;
    const char *value;
    struct node *node;
    jstring result;

    if (jname == NULL)
        return (*env)->NewStringUTF(env, "fail");
    name = (*env)->GetStringUTFChars(env, jname, NULL);
    value = jvalue == NULL ? "" : (*env)->GetStringUTFChars(env, jvalue, NULL);

    pthread_mutex_lock(&lock);
    node = find_node(name);
    if (node == NULL) {
        if (node_count == node_size) {
            int size = node_size == 0 ? 64 : node_size * 2;
            struct node *grown = realloc(nodes, size * sizeof(*nodes));
            if (grown != NULL) {
                nodes = grown;
                node_size = size;
            }
        }
        if (node_count < node_size) {
            node = &nodes[node_count++];
            node->name = strdup(name);
            node->value = NULL;
        }
    }
    if (node != NULL) {
        free(node->value);
        node->value = strdup(value);
    }
    pthread_mutex_unlock(&lock);

    result = (*env)->NewStringUTF(env, node != NULL ? "success" : "fail");
    (*env)->ReleaseStringUTFChars(env, jname, name);
    if (jvalue != NULL)
        (*env)->ReleaseStringUTFChars(env, jvalue, value);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_Init(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    clear_nodes();
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, "success");
}

/* The agent would call back CWMPProxy when the ACS asks; no ACS talks to it here. */
JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_SetObjRef(JNIEnv *env, jobject obj)
{
    return (*env)->NewStringUTF(env, "success");
}

JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_SetNodeValue(JNIEnv *env, jclass cls,
        jstring name, jstring value)
{
    return set_node(env, name, value);
}

/* Would also tell the ACS of the change: there is none. */
JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_SetNodeValueAndInform(JNIEnv *env, jclass cls,
        jstring name, jstring value)
{
    return set_node(env, name, value);
}

/* An unknown parameter answers an empty value. */
JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_GetNodeValue(JNIEnv *env, jclass cls, jstring jname)
{
    const char *name;
    struct node *node;
    jstring result;

    if (jname == NULL)
        return (*env)->NewStringUTF(env, "");
    name = (*env)->GetStringUTFChars(env, jname, NULL);
    pthread_mutex_lock(&lock);
    node = find_node(name);
    result = (*env)->NewStringUTF(env, node != NULL ? node->value : "");
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return result;
}

/* The agent's session loop with the ACS: no ACS here, so it returns at once. */
JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_StartFrom(JNIEnv *env, jclass cls, jstring model)
{
    return (*env)->NewStringUTF(env, "success");
}

JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_ShutDown(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "success");
}

JNIEXPORT jstring JNICALL Java_com_sybelio_iptv_rms_CWMPProxy_ReBoot(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "success");
}
