package com.galrazo.besiktaswp.Data;

import android.provider.BaseColumns;

/**
 * API Contract for the Like app.
 */
public class LikeContract {

    //Boş Constructor
    private LikeContract() {}

    /**
     * Like Tablosu ve sütun isimleri için Inner class
     */
    public static class LikeEntry implements BaseColumns {

        /** Tablo İsmi */
        public final static String TABLE_NAME = "likes";

        /**
         * Tablo Sütün Adları
         */
        public final static String _ID = BaseColumns._ID;
        /**
         * The column holding the image file name is called "name"; LikeDbHelper uses this string
         * directly in its queries.
         */
        public final static String COLUMN_LIKE_IMAGE = "name";
        public final static String COLUMN_LIKE_WH = "wh";          //Text
        public final static String COLUMN_LIKE_SIZE = "size";
        public final static String COLUMN_LIKE_MODTIME = "modtime";
        public final static String COLUMN_LIKE_DATE = "date";
        public final static String COLUMN_LIKE_CATEGORY = "category";
        /**
         * The title is stored apart from "name", which holds the file name.
         */
        public final static String COLUMN_LIKE_TITLE = "title";

    }

}
