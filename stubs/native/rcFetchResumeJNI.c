/*
 * Stand-in for the native library rcFetchResumeJNI that RCaaaFetchResumeEngine loads (the
 * on-device reader of the outside job boards). Written from the engine's native declarations.
 * The boards are not reached over the network: each one is a folder of pages under BOARD_DIR
 * (stubs/native/board/<board>/, set by the build), laid out as the board would serve them. What
 * a site is and how its pages are read comes from the rules of assets/config.json, handed in
 * through FR_Init: per site its url, its board folder, the login options of seekers and
 * recruiters, the page paths (%d a page number from 1, %s an id) and, for lists, a regular
 * expression per item with the numbers of its groups.
 * Sessions: a touch opens one for a site (its handle goes back in the Long); a login needs an
 * account of the board (a line "seeker" or "hr", user, password of its accounts.txt) and the extra
 * data the site's options ask for; any other login fails with FERR_LOGIN_FAILED. The list, page
 * and resume calls need a logged-in session. Codes are the app's: 0 success, FERR_* below.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <regex.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#ifndef BOARD_DIR
#define BOARD_DIR "stubs/native/board"
#endif

#define FERR_NO_IMPL (-110)
#define FERR_LIB_INIT_FAILED (-112)
#define FERR_INVAILD_PARAM (-114)
#define FERR_INVAILD_SESSION (-115)
#define FERR_LOGIN_FAILED (-116)
#define FERR_CONFIG_INVAILD (-119)
#define FERR_INFO_NOT_AVAILBE (-121)
#define FERR_HTTP_ERROR_404 (-124)
#define FERR_LOGIN_VERIFYCODE (-131)

#define OPT_LOGIN_EXTRDATA 5
#define OPT_DEPARTID 6
#define LOGIN_WITH_VERIFYCODE 1
#define LOGIN_WITH_CORPNAME 2

/* ---------- a small JSON reader for the config ---------- */
enum { J_NULL, J_BOOL, J_NUM, J_STR, J_ARR, J_OBJ };
typedef struct J { int t; double n; char *s; struct J **v; char **k; int len; } J;

typedef struct { char *p; size_t n, cap; } Buf;
static void bput(Buf *b, const char *s, size_t n) {
	if (b->n + n + 1 > b->cap) {
		b->cap = (b->n + n + 1) * 2;
		b->p = realloc(b->p, b->cap);
	}
	memcpy(b->p + b->n, s, n);
	b->n += n;
	b->p[b->n] = 0;
}
static void bputs(Buf *b, const char *s) { bput(b, s, strlen(s)); }

static const char *jp;
static void ws(void) { while (*jp == ' ' || *jp == '\t' || *jp == '\n' || *jp == '\r') jp++; }

static void jfree(J *j) {
	if (!j) return;
	for (int i = 0; i < j->len; i++) {
		jfree(j->v[i]);
		if (j->k) free(j->k[i]);
	}
	free(j->v); free(j->k); free(j->s); free(j);
}

static char *jstr(void) {
	Buf b = {0};
	bput(&b, "", 0);
	jp++;
	while (*jp && *jp != '"') {
		char c = *jp++;
		if (c != '\\') { bput(&b, &c, 1); continue; }
		c = *jp++;
		if (c == 'u') {
			unsigned u = 0;
			for (int i = 0; i < 4 && *jp; i++, jp++)
				u = u * 16 + (*jp <= '9' ? *jp - '0' : (*jp | 32) - 'a' + 10);
			char o[3];
			if (u < 0x80) { o[0] = (char) u; bput(&b, o, 1); }
			else if (u < 0x800) { o[0] = (char) (0xC0 | u >> 6); o[1] = (char) (0x80 | (u & 63)); bput(&b, o, 2); }
			else { o[0] = (char) (0xE0 | u >> 12); o[1] = (char) (0x80 | ((u >> 6) & 63)); o[2] = (char) (0x80 | (u & 63)); bput(&b, o, 3); }
			continue;
		}
		c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
		bput(&b, &c, 1);
	}
	if (*jp == '"') jp++;
	return b.p;
}

static J *jval(void) {
	ws();
	J *j = calloc(1, sizeof *j);
	if (*jp == '{' || *jp == '[') {
		int obj = *jp++ == '{';
		j->t = obj ? J_OBJ : J_ARR;
		ws();
		if (*jp == (obj ? '}' : ']')) { jp++; return j; }
		for (;;) {
			char *key = NULL;
			ws();
			if (obj) {
				if (*jp != '"') break;
				key = jstr();
				ws();
				if (*jp++ != ':') { free(key); break; }
			}
			J *v = jval();
			if (!v) { free(key); break; }
			j->v = realloc(j->v, (j->len + 1) * sizeof *j->v);
			j->k = realloc(j->k, (j->len + 1) * sizeof *j->k);
			j->v[j->len] = v;
			j->k[j->len++] = key;
			ws();
			if (*jp == ',') { jp++; continue; }
			if (*jp == (obj ? '}' : ']')) { jp++; return j; }
			break;
		}
	} else if (*jp == '"') {
		j->t = J_STR;
		j->s = jstr();
		return j;
	} else if (!strncmp(jp, "true", 4) || !strncmp(jp, "false", 5)) {
		j->t = J_BOOL;
		j->n = *jp == 't';
		jp += *jp == 't' ? 4 : 5;
		return j;
	} else if (!strncmp(jp, "null", 4)) {
		jp += 4;
		return j;
	} else if (*jp == '-' || (*jp >= '0' && *jp <= '9')) {
		char *end;
		j->t = J_NUM;
		j->n = strtod(jp, &end);
		jp = end;
		return j;
	}
	jfree(j);
	return NULL;
}

static J *jget(J *o, const char *key) {
	if (!o || o->t != J_OBJ) return NULL;
	for (int i = 0; i < o->len; i++) if (!strcmp(o->k[i], key)) return o->v[i];
	return NULL;
}
static const char *jgets(J *o, const char *key) {
	J *v = jget(o, key);
	return v && v->t == J_STR ? v->s : NULL;
}
static int jgeti(J *o, const char *key) {
	J *v = jget(o, key);
	return v && v->t == J_NUM ? (int) v->n : 0;
}

/* ---------- config and sessions ---------- */
typedef struct { int used, gen, hr, site, logged; char code[64], corp[256], dept[64]; } Sess;
#define NSESS 64
static Sess S[NSESS];
static int gens;
static J *cfg, *sites;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static Sess *sess(jlong h) {
	int i = (int) (h & 0xff) - 1;
	if (i < 0 || i >= NSESS || !S[i].used || S[i].gen != (int) (h >> 8) || !sites || S[i].site >= sites->len) return NULL;
	return &S[i];
}
static J *site_of(Sess *s) { return sites->v[s->site]; }

/* A page of the site's board: a path ("/hr/x.html") or a url on the site; NULL if absent. */
static char *board_read(J *site, const char *path, size_t *len) {
	const char *url = jgets(site, "url"), *board = jgets(site, "board");
	if (!path || !url || !board) return NULL;
	if (!strncasecmp(path, "http", 4)) {
		if (strncasecmp(path, url, strlen(url))) return NULL;
		path += strlen(url);
	}
	while (*path == '/') path++;
	if (!*path || strstr(path, "..")) return NULL;
	char full[1024];
	snprintf(full, sizeof full, "%s/%s/%s", BOARD_DIR, board, path);
	FILE *f = fopen(full, "rb");
	if (!f) return NULL;
	fseek(f, 0, SEEK_END);
	long n = ftell(f);
	fseek(f, 0, SEEK_SET);
	char *d = malloc(n + 1);
	if (fread(d, 1, n, f) != (size_t) n) n = 0;
	d[n] = 0;
	fclose(f);
	if (len) *len = n;
	return d;
}

/* A page path of a rule: the pattern with its %d or %s put to arg (an id may hold no '/'). */
static char *rule_page(const char *pat, const char *arg, char *out, size_t n) {
	const char *p = pat ? strchr(pat, '%') : NULL;
	if (!pat) return NULL;
	if (!p) { snprintf(out, n, "%s", pat); return out; }
	if (!arg || strchr(arg, '/') || strstr(arg, "..")) return NULL;
	snprintf(out, n, "%.*s%s%s", (int) (p - pat), pat, arg, p + 2);
	return out;
}

/* The rule's page (or pattern) as text. */
static char *rule_read(J *site, J *rule, const char *arg) {
	char path[512];
	const char *pat = rule && rule->t == J_STR ? rule->s : jgets(rule, "page");
	return rule_page(pat, arg, path, sizeof path) ? board_read(site, path, NULL) : NULL;
}

/* Calls fn for every item the rule's expression finds in text; stops early when fn returns 1. */
typedef int (*item_fn)(void *ctx, const char *p, regmatch_t *m, J *rule);
static int each_item(const char *text, J *rule, item_fn fn, void *ctx) {
	const char *re = jgets(rule, "item");
	regex_t rx;
	regmatch_t m[10];
	int n = 0;
	if (!re || regcomp(&rx, re, REG_EXTENDED | REG_NEWLINE)) return -1;
	for (const char *p = text; !regexec(&rx, p, 10, m, 0) && m[0].rm_eo > 0; p += m[0].rm_eo) {
		n++;
		if (fn && fn(ctx, p, m, rule)) break;
	}
	regfree(&rx);
	return n;
}

/* Group "key" of the rule (its number) in the match, as a new string. */
static char *group(const char *p, regmatch_t *m, J *rule, const char *key) {
	int g = jgeti(rule, key);
	if (g <= 0 || g > 9 || m[g].rm_so < 0) return strdup("");
	return strndup(p + m[g].rm_so, m[g].rm_eo - m[g].rm_so);
}

/* ---------- JNI helpers ---------- */
static void set_int(JNIEnv *e, jobject o, jint v) {
	if (!o) return;
	jfieldID f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "value", "I");
	if (f) (*e)->SetIntField(e, o, f, v);
}
static void set_long(JNIEnv *e, jobject o, jlong v) {
	if (!o) return;
	jfieldID f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "value", "J");
	if (f) (*e)->SetLongField(e, o, f, v);
}
static char *cstr(JNIEnv *e, jstring s) {
	if (!s) return NULL;
	const char *u = (*e)->GetStringUTFChars(e, s, NULL);
	char *c = strdup(u);
	(*e)->ReleaseStringUTFChars(e, s, u);
	return c;
}
static jbyteArray bytes(JNIEnv *e, const char *d, size_t n) {
	jbyteArray a = (*e)->NewByteArray(e, (jsize) n);
	(*e)->SetByteArrayRegion(e, a, 0, (jsize) n, (const jbyte *) d);
	return a;
}
/* Copies a page into the caller's buffer and puts its length in size. */
static int put_page(JNIEnv *e, char *d, size_t n, jbyteArray buf, jobject size) {
	int ret = 0;
	if (!d) return FERR_INFO_NOT_AVAILBE;
	if (!buf || (size_t) (*e)->GetArrayLength(e, buf) < n) ret = FERR_INVAILD_PARAM;
	else {
		(*e)->SetByteArrayRegion(e, buf, 0, (jsize) n, (const jbyte *) d);
		set_int(e, size, (jint) n);
	}
	free(d);
	return ret;
}

#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)
/* Opens a logged-in session s of the handle, or returns its error (unlocked). */
#define LOGGED(h) Sess *s; LOCK; if (!(s = sess(h)) || !s->logged) { UNLOCK; return FERR_INVAILD_SESSION; }

/* ---------- the calls, shared by the seeker (FR) and recruiter (HR) sides ---------- */
static int init(JNIEnv *e, jstring config) {
	char *c = cstr(e, config);
	if (!c) return FERR_INVAILD_PARAM;
	jp = c;
	J *j = jval();
	free(c);
	J *list = jget(j, "sites");
	if (!list || list->t != J_ARR || !list->len) { jfree(j); return FERR_CONFIG_INVAILD; }
	jfree(cfg);
	cfg = j;
	sites = list;
	return 0;
}

static int touch(JNIEnv *e, jstring url, jobject out, int hr) {
	char *u = cstr(e, url);
	int site = -1, ret = FERR_INVAILD_PARAM;
	LOCK;
	if (!sites) ret = FERR_LIB_INIT_FAILED;
	for (int i = 0; u && sites && i < sites->len; i++) {
		const char *su = jgets(sites->v[i], "url");
		if (su && !strcasecmp(su, u)) site = i;
	}
	for (int i = 0; site >= 0 && i < NSESS; i++) {
		if (S[i].used) continue;
		memset(&S[i], 0, sizeof S[i]);
		S[i].used = 1;
		S[i].gen = ++gens & 0xffffff;
		S[i].hr = hr;
		S[i].site = site;
		set_long(e, out, ((jlong) S[i].gen << 8) | (i + 1));
		ret = 0;
		break;
	}
	if (site >= 0 && ret) ret = FERR_LIB_INIT_FAILED;
	UNLOCK;
	free(u);
	return ret;
}

static int check(JNIEnv *e, jlong h, jintArray need, jobject size) {
	Sess *s;
	LOCK;
	if (!(s = sess(h))) { UNLOCK; return FERR_INVAILD_SESSION; }
	J *o = jget(site_of(s), s->hr ? "hrLogin" : "seekerLogin");
	jint n = 0, cap = need ? (*e)->GetArrayLength(e, need) : 0;
	for (int i = 0; o && o->t == J_ARR && i < o->len && n < cap; i++) {
		jint v = (jint) o->v[i]->n;
		(*e)->SetIntArrayRegion(e, need, n++, 1, &v);
	}
	set_int(e, size, n);
	UNLOCK;
	return 0;
}

static int set_option(JNIEnv *e, jlong h, jint type, jint value, jobject arg) {
	Sess *s;
	char *a = arg && (*e)->IsInstanceOf(e, arg, (*e)->FindClass(e, "java/lang/String")) ? cstr(e, arg) : NULL;
	LOCK;
	if (!(s = sess(h))) { UNLOCK; free(a); return FERR_INVAILD_SESSION; }
	const char *v = a ? a : "";
	if (type == OPT_LOGIN_EXTRDATA && value == LOGIN_WITH_VERIFYCODE) snprintf(s->code, sizeof s->code, "%s", v);
	else if (type == OPT_LOGIN_EXTRDATA && value == LOGIN_WITH_CORPNAME) snprintf(s->corp, sizeof s->corp, "%s", v);
	else if (type == OPT_DEPARTID) snprintf(s->dept, sizeof s->dept, "%s", v);
	UNLOCK;
	free(a);
	return 0;
}

/* Whether the board's accounts.txt has this user and password for the side (seeker or hr). */
static int account(J *site, int hr, const char *user, const char *pwd) {
	char *d = board_read(site, "accounts.txt", NULL), *save = NULL, kind[16], u[256], p[256];
	int ok = 0;
	for (char *l = d ? strtok_r(d, "\n", &save) : NULL; l && !ok; l = strtok_r(NULL, "\n", &save))
		ok = sscanf(l, "%15s %255s %255s", kind, u, p) == 3 && !strcmp(kind, hr ? "hr" : "seeker")
			&& !strcmp(u, user) && !strcmp(p, pwd);
	free(d);
	return ok;
}

static int login(JNIEnv *e, jlong h, jstring user, jstring pwd) {
	char *u = cstr(e, user), *p = cstr(e, pwd);
	Sess *s;
	int ret = 0;
	LOCK;
	if (!(s = sess(h))) ret = FERR_INVAILD_SESSION;
	else if (!u || !p || !account(site_of(s), s->hr, u, p)) ret = FERR_LOGIN_FAILED;
	else {
		J *o = jget(site_of(s), s->hr ? "hrLogin" : "seekerLogin");
		for (int i = 0; o && o->t == J_ARR && i < o->len; i++) {
			if ((int) o->v[i]->n == LOGIN_WITH_CORPNAME && !s->corp[0]) ret = FERR_LOGIN_FAILED;
			if ((int) o->v[i]->n == LOGIN_WITH_VERIFYCODE && !s->code[0]) ret = FERR_LOGIN_VERIFYCODE;
		}
		s->logged = ret == 0;
		/* a recruiter of a board with departments picks one next */
		if (!ret && s->hr && jget(site_of(s), "departments")) ret = 1;
	}
	UNLOCK;
	free(u);
	free(p);
	return ret;
}

static int exit_site(jlong h) {
	Sess *s;
	LOCK;
	if ((s = sess(h))) s->used = 0;
	UNLOCK;
	return s ? 0 : FERR_INVAILD_SESSION;
}

static jstring error_desc(JNIEnv *e, jint code) {
	const char *d = code == 0 ? "成功" : code == 1 ? "请选择部门" : code == FERR_NO_IMPL ? "功能未实现"
		: code == FERR_LIB_INIT_FAILED ? "未初始化" : code == FERR_INVAILD_PARAM ? "参数错误"
		: code == FERR_INVAILD_SESSION ? "会话无效，请重新登录" : code == FERR_LOGIN_FAILED ? "用户名或密码错误"
		: code == FERR_CONFIG_INVAILD ? "配置文件无效" : code == FERR_INFO_NOT_AVAILBE ? "信息不存在"
		: code == FERR_HTTP_ERROR_404 ? "页面不存在" : code == FERR_LOGIN_VERIFYCODE ? "验证码错误" : "未知错误";
	return (*e)->NewStringUTF(e, d);
}

/* A page of the board by path or url. */
static int page(JNIEnv *e, jlong h, jstring url, jbyteArray buf, jobject size) {
	size_t n = 0;
	LOGGED(h);
	char *u = cstr(e, url);
	char *d = board_read(site_of(s), u, &n);
	UNLOCK;
	free(u);
	return put_page(e, d, n, buf, size);
}

/* The numbered pages of a rule: first index 0, last the count (pages 1, 2, ... that exist). */
static int pages(JNIEnv *e, jlong h, const char *key, jobject first, jobject last) {
	char path[512], num[16];
	int n = 0;
	LOGGED(h);
	J *rule = jget(site_of(s), key);
	if (!rule) { UNLOCK; return FERR_INFO_NOT_AVAILBE; }
	for (;; n++) {
		snprintf(num, sizeof num, "%d", n + 1);
		char *d = rule_page(rule->s, num, path, sizeof path) ? board_read(site_of(s), path, NULL) : NULL;
		if (!d) break;
		free(d);
	}
	UNLOCK;
	set_int(e, first, 0);
	set_int(e, last, n);
	return 0;
}

static int numbered_page(JNIEnv *e, jlong h, const char *key, jint i, jbyteArray buf, jobject size) {
	char num[16];
	size_t n = 0;
	snprintf(num, sizeof num, "%d", i + 1);
	LOGGED(h);
	char path[512];
	J *rule = jget(site_of(s), key);
	char *d = rule && rule_page(rule->s, num, path, sizeof path) ? board_read(site_of(s), path, &n) : NULL;
	UNLOCK;
	return put_page(e, d, n, buf, size);
}

/* The page of a rule for one id (a position): NULL when absent. */
static char *id_page(JNIEnv *e, Sess *s, const char *key, jstring id, size_t *n) {
	char *i = cstr(e, id), path[512];
	J *rule = jget(site_of(s), key);
	const char *pat = rule && rule->t == J_STR ? rule->s : jgets(rule, "page");
	char *d = rule_page(pat, i, path, sizeof path) ? board_read(site_of(s), path, n) : NULL;
	free(i);
	return d;
}

/* ---------- list items into Java ---------- */
typedef struct { JNIEnv *e; jobjectArray out; int n, cap; J *site; } Ctx;

/* Puts the rule's three named groups of one match into row n of the output. */
static void put_row(Ctx *x, const char *p, regmatch_t *m, J *rule, const char *keys[3]) {
	for (int k = 0; k < 3; k++) {
		char *v = group(p, m, rule, keys[k]);
		jstring js = (*x->e)->NewStringUTF(x->e, v);
		(*x->e)->SetObjectArrayElement(x->e, x->out, x->n * 3 + k, js);
		(*x->e)->DeleteLocalRef(x->e, js);
		free(v);
	}
}

static int resume_item(void *c, const char *p, regmatch_t *m, J *rule) {
	Ctx *x = c;
	const char *keys[] = {"name", "lang", "link"};
	put_row(x, p, m, rule, keys);
	return ++x->n * 3 + 3 > x->cap;
}

static int dept_item(void *c, const char *p, regmatch_t *m, J *rule) {
	Ctx *x = c;
	const char *keys[] = {"name", "code", "type"};
	if (!x->out) return 0; /* first pass: counting */
	put_row(x, p, m, rule, keys);
	x->n++;
	return 0;
}

static int page_item(void *c, const char *p, regmatch_t *m, J *rule) {
	Ctx *x = c;
	size_t n = 0;
	char *link = group(p, m, rule, "link");
	char *d = board_read(x->site, link, &n);
	free(link);
	if (!d) return 0;
	jclass cl = (*x->e)->FindClass(x->e, "com/jalrador/job/engine/data/RCaaaResumePageItem");
	jmethodID ctor = (*x->e)->GetMethodID(x->e, cl, "<init>", "([BI)V");
	jbyteArray html = bytes(x->e, d, n);
	jobject item = (*x->e)->NewObject(x->e, cl, ctor, html, (jint) n);
	(*x->e)->SetObjectArrayElement(x->e, x->out, x->n++, item);
	(*x->e)->DeleteLocalRef(x->e, item);
	(*x->e)->DeleteLocalRef(x->e, html);
	(*x->e)->DeleteLocalRef(x->e, cl);
	free(d);
	return x->n >= x->cap;
}

typedef struct { Buf b; int count; } Names;
static int name_item(void *c, const char *p, regmatch_t *m, J *rule) {
	Names *x = c;
	char *v = group(p, m, rule, "name"), q[600];
	snprintf(q, sizeof q, "\"%s\"", v);
	if (!x->b.p || !strstr(x->b.p, q)) {
		bputs(&x->b, x->count++ ? ",\"" : "[\"");
		for (char *t = v; *t; t++) {
			if (*t == '"' || *t == '\\') bput(&x->b, "\\", 1);
			bput(&x->b, t, 1);
		}
		bputs(&x->b, "\"");
	}
	free(v);
	return 0;
}

/* The index of the row's cell (the rule's group key) in the rule's list of names, or -1. */
static int cell_index(const char *p, regmatch_t *m, J *rule, const char *key, const char *names) {
	J *l = jget(rule, names);
	char *v = group(p, m, rule, key);
	int r = -1;
	for (int i = 0; l && l->t == J_ARR && i < l->len; i++) if (l->v[i]->t == J_STR && !strcmp(l->v[i]->s, v)) r = i;
	free(v);
	return r;
}

/* A board search's hits: rows whose text holds every word and whose sex and degree cells meet the
 * app's sexId (0, 1; else any) and diplomaId (its lowest; 0 any); skip hits first, then take. */
typedef struct { Buf b; char *words[16]; int nwords, sex, diploma, skip, take, count; } Rows;
static int row_item(void *c, const char *p, regmatch_t *m, J *rule) {
	Rows *x = c;
	char *row = strndup(p + m[0].rm_so, m[0].rm_eo - m[0].rm_so);
	Buf t = {0};
	bput(&t, "", 0);
	for (const char *q = row; *q; q++) {
		if (*q != '<') bput(&t, q, 1);
		else if ((q = strchr(q, '>'))) bput(&t, " ", 1);
		else break;
	}
	int hit = (x->sex != 0 && x->sex != 1) || cell_index(p, m, rule, "sex", "sexes") == x->sex;
	if (x->diploma > 0 && cell_index(p, m, rule, "degree", "degrees") < x->diploma) hit = 0;
	for (int i = 0; hit && i < x->nwords; i++) hit = strcasestr(t.p, x->words[i]) != NULL;
	if (hit && x->skip > 0) x->skip--;
	else if (hit) {
		bputs(&x->b, row);
		bputs(&x->b, "\n");
		x->count++;
	}
	free(t.p);
	free(row);
	return x->take > 0 && x->count >= x->take;
}

/* ---------- JNI entry points ---------- */
#define FN(name) Java_com_jalrador_job_engine_processor_RCaaaFetchResumeEngine_native_1##name

JNIEXPORT jint JNICALL FN(FR_1Init)(JNIEnv *e, jobject o, jstring config) {
	LOCK;
	int r = init(e, config);
	UNLOCK;
	return r;
}

JNIEXPORT jint JNICALL FN(FR_1Cleanup)(JNIEnv *e, jobject o) {
	LOCK;
	for (int i = 0; i < NSESS; i++) if (!S[i].hr) S[i].used = 0;
	UNLOCK;
	return 0;
}

JNIEXPORT jint JNICALL FN(FR_1TouchSite)(JNIEnv *e, jobject o, jstring url, jobject out) { return touch(e, url, out, 0); }
JNIEXPORT jint JNICALL FN(HR_1TouchSite)(JNIEnv *e, jobject o, jstring url, jobject out) { return touch(e, url, out, 1); }
JNIEXPORT jint JNICALL FN(FR_1CheckSite)(JNIEnv *e, jobject o, jlong h, jintArray n, jobject sz) { return check(e, h, n, sz); }
JNIEXPORT jint JNICALL FN(HR_1CheckSite)(JNIEnv *e, jobject o, jlong h, jintArray n, jobject sz) { return check(e, h, n, sz); }
JNIEXPORT jint JNICALL FN(FR_1SetOption)(JNIEnv *e, jobject o, jlong h, jint t, jint v, jobject a) { return set_option(e, h, t, v, a); }
JNIEXPORT jint JNICALL FN(HR_1SetOption)(JNIEnv *e, jobject o, jlong h, jint t, jint v, jobject a) { return set_option(e, h, t, v, a); }
JNIEXPORT jint JNICALL FN(FR_1LoginSite)(JNIEnv *e, jobject o, jlong h, jstring u, jstring p, jobjectArray x) { return login(e, h, u, p); }
JNIEXPORT jint JNICALL FN(HR_1LoginSite)(JNIEnv *e, jobject o, jlong h, jstring u, jstring p, jobjectArray x) { return login(e, h, u, p); }
JNIEXPORT jint JNICALL FN(FR_1ExitSite)(JNIEnv *e, jobject o, jlong h) { return exit_site(h); }
JNIEXPORT jint JNICALL FN(HR_1ExitSite)(JNIEnv *e, jobject o, jlong h) { return exit_site(h); }
JNIEXPORT jstring JNICALL FN(FR_1GetErrorDesc)(JNIEnv *e, jobject o, jlong h, jint c) { return error_desc(e, c); }
JNIEXPORT jstring JNICALL FN(HR_1GetErrorDesc)(JNIEnv *e, jobject o, jlong h, jint c) { return error_desc(e, c); }
JNIEXPORT jint JNICALL FN(FR_1GetPageHtml)(JNIEnv *e, jobject o, jlong h, jstring u, jbyteArray b, jobject sz) { return page(e, h, u, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetPageHtml)(JNIEnv *e, jobject o, jlong h, jstring u, jbyteArray b, jobject sz) { return page(e, h, u, b, sz); }
JNIEXPORT jint JNICALL FN(FR_1GetResumeHtml)(JNIEnv *e, jobject o, jlong h, jstring u, jbyteArray b, jobject sz) { return page(e, h, u, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetResumePage)(JNIEnv *e, jobject o, jlong h, jstring u, jbyteArray b, jobject sz) { return page(e, h, u, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetInboxResumePage)(JNIEnv *e, jobject o, jlong h, jstring u, jbyteArray b, jobject sz) { return page(e, h, u, b, sz); }

/* No verify-code image: none of the configured boards asks for one. */
JNIEXPORT jobject JNICALL FN(FR_1GetInfo)(JNIEnv *e, jobject o, jlong h, jint type, jobject arg, jobject n) { return NULL; }

/* Type 1: the departments of the recruiter's board as flat triples (name, code, type). */
JNIEXPORT jobject JNICALL FN(HR_1GetInfo)(JNIEnv *e, jobject o, jlong h, jint type, jobject arg, jobject n) {
	Sess *s;
	jobjectArray out = NULL;
	LOCK;
	if (type == 1 && (s = sess(h)) && s->logged) {
		J *rule = jget(site_of(s), "departments");
		char *d = rule_read(site_of(s), rule, NULL);
		Ctx x = {e, NULL, 0, 0, NULL};
		int count = d ? each_item(d, rule, dept_item, &x) : -1;
		if (count >= 0) {
			x.out = out = (*e)->NewObjectArray(e, count * 3, (*e)->FindClass(e, "java/lang/String"), NULL);
			each_item(d, rule, dept_item, &x);
		}
		free(d);
	}
	UNLOCK;
	return out;
}

/* The seeker's own resumes: three entries each (name, language, link). */
JNIEXPORT jint JNICALL FN(FR_1GetResumeList)(JNIEnv *e, jobject o, jlong h, jobjectArray out, jobject size) {
	LOGGED(h);
	J *rule = jget(site_of(s), "myResumes");
	char *d = rule_read(site_of(s), rule, NULL);
	Ctx x = {e, out, 0, out ? (*e)->GetArrayLength(e, out) : 0, NULL};
	if (d && x.cap >= 3) each_item(d, rule, resume_item, &x);
	UNLOCK;
	if (!d) return FERR_INFO_NOT_AVAILBE;
	free(d);
	set_int(e, size, x.n);
	return 0;
}

JNIEXPORT jint JNICALL FN(HR_1GetPubPositionPageItrator)(JNIEnv *e, jobject o, jlong h, jobject a, jobject b) { return pages(e, h, "positionPages", a, b); }
JNIEXPORT jint JNICALL FN(HR_1GetPubPositionPage)(JNIEnv *e, jobject o, jlong h, jint i, jbyteArray b, jobject sz) { return numbered_page(e, h, "positionPages", i, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetAllPositionPageItrator)(JNIEnv *e, jobject o, jlong h, jobject a, jobject b) { return pages(e, h, "positionPages", a, b); }
JNIEXPORT jint JNICALL FN(HR_1GetAllPositionPage)(JNIEnv *e, jobject o, jlong h, jint i, jbyteArray b, jobject sz) { return numbered_page(e, h, "positionPages", i, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetFocusPositionPageItrator)(JNIEnv *e, jobject o, jlong h, jobject a, jobject b) { return pages(e, h, "positionPages", a, b); }
JNIEXPORT jint JNICALL FN(HR_1GetFocusPositionPage)(JNIEnv *e, jobject o, jlong h, jint i, jbyteArray b, jobject sz) { return numbered_page(e, h, "positionPages", i, b, sz); }
JNIEXPORT jint JNICALL FN(HR_1GetInboxResumeListPageItrator)(JNIEnv *e, jobject o, jlong h, jobject a, jobject b) { return pages(e, h, "inboxPages", a, b); }
JNIEXPORT jint JNICALL FN(HR_1GetInboxResumeListPage)(JNIEnv *e, jobject o, jlong h, jint i, jbyteArray b, jobject sz) { return numbered_page(e, h, "inboxPages", i, b, sz); }

JNIEXPORT jint JNICALL FN(HR_1GetPositionDescPage)(JNIEnv *e, jobject o, jlong h, jstring id, jstring ext, jbyteArray b, jobject sz) {
	size_t n = 0;
	LOGGED(h);
	char *d = id_page(e, s, "positionDesc", id, &n);
	UNLOCK;
	return put_page(e, d, n, b, sz);
}

/* The resumes sent to one position (by its number or id), each as a page item. */
JNIEXPORT jint JNICALL FN(HR_1GetResumeListByPositionId)(JNIEnv *e, jobject o, jlong h, jstring id, jobjectArray items, jobject count) {
	LOGGED(h);
	J *rule = jget(site_of(s), "positionResumes");
	char *d = id_page(e, s, "positionResumes", id, NULL);
	Ctx x = {e, items, 0, items ? (*e)->GetArrayLength(e, items) : 0, site_of(s)};
	if (d && x.cap > 0) each_item(d, rule, page_item, &x);
	UNLOCK;
	if (!d) return FERR_INFO_NOT_AVAILBE;
	free(d);
	set_int(e, count, x.n);
	return 0;
}

JNIEXPORT jint JNICALL FN(HR_1TouchResumeDetailById)(JNIEnv *e, jobject o, jlong h, jstring rid, jstring url) {
	LOGGED(h);
	char *u = cstr(e, url);
	char *d = board_read(site_of(s), u, NULL);
	UNLOCK;
	free(u);
	free(d);
	return d ? 0 : FERR_HTTP_ERROR_404;
}

JNIEXPORT jint JNICALL FN(HR_1RefreshPosition)(JNIEnv *e, jobject o, jlong h, jstring id, jobject time_out) {
	LOGGED(h);
	char *d = id_page(e, s, "positionDesc", id, NULL);
	UNLOCK;
	free(d);
	if (!d) return FERR_INFO_NOT_AVAILBE;
	set_long(e, time_out, (jlong) time(NULL) * 1000);
	return 0;
}

JNIEXPORT jint JNICALL FN(HR_1StopPosition)(JNIEnv *e, jobject o, jlong h, jstring id) {
	LOGGED(h);
	char *d = id_page(e, s, "positionDesc", id, NULL);
	UNLOCK;
	free(d);
	return d ? 0 : FERR_INFO_NOT_AVAILBE;
}

/* Every position of the comma-separated list must be on the board. */
JNIEXPORT jint JNICALL FN(HR_1RefreshPositionList)(JNIEnv *e, jobject o, jlong h, jstring list) {
	char *save = NULL, path[512];
	int ret = 0;
	LOGGED(h);
	char *l = cstr(e, list);
	J *rule = jget(site_of(s), "positionDesc");
	for (char *id = l ? strtok_r(l, ", ", &save) : NULL; id && !ret; id = strtok_r(NULL, ", ", &save)) {
		char *d = rule && rule_page(rule->s, id, path, sizeof path) ? board_read(site_of(s), path, NULL) : NULL;
		if (!d) ret = FERR_INFO_NOT_AVAILBE;
		free(d);
	}
	UNLOCK;
	free(l);
	return ret;
}

/* The company names the recruiter's account publishes under, as a JSON array; err gets the code. */
JNIEXPORT jstring JNICALL FN(HR_1GetCorpList)(JNIEnv *e, jobject o, jlong h, jobject err) {
	Sess *s;
	jstring out = NULL;
	int ret = FERR_INVAILD_SESSION;
	LOCK;
	if ((s = sess(h)) && s->logged) {
		J *rule = jget(site_of(s), "corpNames");
		char *d = rule_read(site_of(s), rule, NULL);
		Names x = {{0}, 0};
		ret = FERR_INFO_NOT_AVAILBE;
		if (d && each_item(d, rule, name_item, &x) >= 0) {
			bputs(&x.b, x.count ? "]" : "[]");
			out = (*e)->NewStringUTF(e, x.b.p);
			ret = 0;
		}
		free(x.b.p);
		free(d);
	}
	UNLOCK;
	set_int(e, err, ret);
	return out;
}

/* Search: the app's query ({"params": {"keyword", "start", "rows", "jsonObj": its conditions}}) over
 * the rows of the inbox pages; the hits of each page make one result page. */
JNIEXPORT jint JNICALL FN(HR_1GetSearchResultPage)(JNIEnv *e, jobject o, jlong h, jstring key, jobjectArray out, jobject count) {
	char path[512], num[16], *save = NULL;
	Buf found[32] = {{0}};
	int n = 0, cap = out ? (*e)->GetArrayLength(e, out) : 0;
	LOGGED(h);
	char *k = cstr(e, key);
	jp = k ? k : "";
	J *q = jval(), *pa = jget(q, "params"), *req = jget(pa, "jsonObj");
	char *kw = strdup(pa ? (jgets(pa, "keyword") ? jgets(pa, "keyword") : "") : k ? k : "");
	Rows x = {{0}, {0}, 0, jget(req, "sexId") ? jgeti(req, "sexId") : 2, jgeti(req, "diplomaId"), jgeti(pa, "start"), jgeti(pa, "rows"), 0};
	for (char *c; (c = strstr(kw, "\xef\xbc\x8c")) || (c = strstr(kw, "\xef\xbc\x9b"));) memset(c, ' ', 3); /* ， ； */
	for (char *w = strtok_r(kw, " ,;\t", &save); w && x.nwords < 16; w = strtok_r(NULL, " ,;\t", &save)) x.words[x.nwords++] = w;
	J *rule = jget(site_of(s), "searchRows");
	for (int i = 1; rule && n < cap && n < 32 && !(x.take > 0 && x.count >= x.take); i++) {
		snprintf(num, sizeof num, "%d", i);
		char *d = rule_page(jgets(rule, "page"), num, path, sizeof path) ? board_read(site_of(s), path, NULL) : NULL;
		if (!d) break;
		int before = x.count;
		x.b = (Buf) {0};
		each_item(d, rule, row_item, &x);
		if (x.count > before) found[n++] = x.b;
		else free(x.b.p);
		free(d);
	}
	UNLOCK;
	jfree(q);
	free(kw);
	jclass cl = (*e)->FindClass(e, "com/jalrador/job/engine/data/RCaaaThirdpartySearchPage");
	jmethodID ctor = (*e)->GetMethodID(e, cl, "<init>", "([BII)V");
	for (int i = 0; i < n; i++) {
		jbyteArray html = bytes(e, found[i].p, found[i].n);
		jobject item = (*e)->NewObject(e, cl, ctor, html, i + 1, n);
		(*e)->SetObjectArrayElement(e, out, i, item);
		(*e)->DeleteLocalRef(e, item);
		(*e)->DeleteLocalRef(e, html);
		free(found[i].p);
	}
	free(k);
	set_int(e, count, n);
	return 0;
}

/* The boards answer searches page by page only (HR_GetSearchResultPage). */
JNIEXPORT jint JNICALL FN(HR_1SearchResume)(JNIEnv *e, jobject o, jlong h, jstring c, jobjectArray x, jobject m) { return FERR_NO_IMPL; }
