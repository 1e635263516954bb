/*
 * Stand-in for Realm's RealmObject (Realm is not served here, and the served one needs Android
 * native code). A model class extends it; the stand-in Realm keeps the objects themselves.
 */
package io.realm;

public abstract class RealmObject {
}
