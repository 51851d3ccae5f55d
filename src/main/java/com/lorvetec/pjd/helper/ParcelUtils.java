package com.lorvetec.pjd.helper;

import android.os.Parcel;

import java.util.Date;

/**
 * Nullable values travel as sentinels: Boolean as 0 for null, 1 for true, 2 for false; Integer as
 * -Integer.MAX_VALUE; Long and Date as -Long.MAX_VALUE; Double as -Double.MAX_VALUE. A real value equal to its
 * sentinel reads back as null. Reads must follow the write order.
 */
public final class ParcelUtils {

    public static Boolean readBoolean(final Parcel inParcel) {
        int value = inParcel.readInt();
        return value == 0 ? null : Boolean.valueOf(value == 1);
    }

    public static void writeBoolean(final Parcel outParcel, Boolean value) {
        outParcel.writeInt(value == null ? 0 : (value.booleanValue() ? 1 : 2));
    }

    public static void writeDouble(final Parcel outParcel, Double value) {
        outParcel.writeDouble(value == null ? -Double.MAX_VALUE : value.doubleValue());
    }

    public static void writeInteger(final Parcel outParcel, final Integer value) {
        outParcel.writeInt(value == null ? -Integer.MAX_VALUE : value.intValue());
    }

    public static void writeLong(final Parcel outParcel, Long value) {
        outParcel.writeLong(value == null ? -Long.MAX_VALUE : value.longValue());
    }

    public static void writeDate(final Parcel outParcel, final Date date) {
        writeLong(outParcel, date == null ? null : date.getTime());
    }

    public static Date readDate(final Parcel inParcel) {
        Long value = readLong(inParcel);
        return value == null ? null : new Date(value);
    }

    public static Double readDouble(final Parcel inParcel) {
        final double value = inParcel.readDouble();
        return value == -Double.MAX_VALUE ? null : Double.valueOf(value);
    }

    public static Integer readInteger(final Parcel inParcel) {
        final int value = inParcel.readInt();
        return value == -Integer.MAX_VALUE ? null : Integer.valueOf(value);
    }

    public static Long readLong(final Parcel inParcel) {
        final long value = inParcel.readLong();
        return value == -Long.MAX_VALUE ? null : Long.valueOf(value);
    }

}
