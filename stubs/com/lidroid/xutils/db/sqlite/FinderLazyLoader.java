/* Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the type of a @Finder field. */
package com.lidroid.xutils.db.sqlite;

/**
 * Has no methods in this stub, unlike xUtils, whose loader fetches the related rows.
 */
public class FinderLazyLoader<T> {
}
