/*
 * Maps age data onto a fixed table of five bands, where code 0 is the unrestricted default
 * spanning 0 to 999. findByCode returns the band with a matching code or the default, and
 * findByAge picks a band through a chain of fallbacks.
 */
package com.lorvetec.pjd.helper;

public class AgeRanges {

    private static final com.lorvetec.pjd.model.AgeRange[] ranges;
    private static final com.lorvetec.pjd.model.AgeRange defaultRange;

    static {
        ranges = new com.lorvetec.pjd.model.AgeRange[] {
                new com.lorvetec.pjd.model.AgeRange(0, 0, 999, "年龄不限"),
                new com.lorvetec.pjd.model.AgeRange(1, 0, 17, "18岁以下"), new com.lorvetec.pjd.model.AgeRange(2, 18, 25, "18~25岁"),
                new com.lorvetec.pjd.model.AgeRange(3, 26, 35, "26~35岁"), new com.lorvetec.pjd.model.AgeRange(4, 36, 999, "35岁以上")};
        defaultRange = ranges[0];
    }

    public static com.lorvetec.pjd.model.AgeRange getDefault() {
        return defaultRange;
    }

    public static com.lorvetec.pjd.model.AgeRange findByCode(final int code) {
        for (com.lorvetec.pjd.model.AgeRange ageRange : ranges) {
            if (ageRange.code == code) {
                return ageRange;
            }
        }
        return defaultRange;
    }

    /**
     * Example: 20 to 30 fits no band whole and is not the 0-to-99+ case, so the last loop matches
     * its start age and returns code 2 (18 to 25).
     */
    public static com.lorvetec.pjd.model.AgeRange findByAge(final int startAge, final int endAge) {
        for (com.lorvetec.pjd.model.AgeRange ageRange : ranges) {
            if (ageRange == defaultRange) {
                continue;
            }
            if (ageRange.minAge <= startAge && endAge <= ageRange.maxAge) {
                return ageRange;
            }
        }
        // A span that starts at 0 and ends at 99 or above counts as unrestricted instead of being
        // matched by its start age.
        if (startAge == 0 && endAge >= 99) {
            return defaultRange;
        }
        // Example: 31 to 99 fits no band and spans 68 years, so it maps to the last, open-ended
        // band, not code 3 by its start age.
        if (startAge > 30 && endAge - startAge > 60) {
            return ranges[ranges.length - 1];
        }
        for (com.lorvetec.pjd.model.AgeRange ageRange : ranges) {
            if (ageRange == defaultRange) {
                continue;
            }
            if (ageRange.minAge <= startAge && startAge <= ageRange.maxAge) {
                return ageRange;
            }
        }
        return defaultRange;
    }

}
