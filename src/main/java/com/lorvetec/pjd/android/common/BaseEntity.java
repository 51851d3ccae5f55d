/*
 * Base row model carrying the owner uid and a nullable id; toContentValues puts only uid, leaving
 * id out of the values it returns.
 */
package com.lorvetec.pjd.android.common;

import android.content.ContentValues;

public class BaseEntity {
    private int uid = 0;
    private Integer id = null;

    public Integer getId() {
        return this.id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUid() {
        return this.uid;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("uid", this.uid);
        return values;
    }
}
