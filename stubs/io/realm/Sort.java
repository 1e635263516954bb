/*
 * Stand-in for Realm's Sort (see RealmObject): the order that findAllSorted gives.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
