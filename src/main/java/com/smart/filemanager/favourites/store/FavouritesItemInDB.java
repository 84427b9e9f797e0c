/*
 * Defines one Room row of the db_files_favourites table, describing a favourited item by file
 * path, name, content type, kind code and collection time, plus spare remark columns. The database
 * assigns the key on insert. The no-argument constructor fills safe defaults: collected now, kind
 * CONTENT_ITEM and plain file content type. The DownloadIntent constructor copies path and name
 * from the download item and takes its media type, falling back to the plain file type when the
 * item reports none. The nested ItemKind enum supplies the code stored in the type column.
 */
package com.smart.filemanager.favourites.store;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.smart.browser.DownloadIntent;
import com.smart.browser.MediaType;

/**
 * The table and column names here are the stored schema, so renaming any of them changes what Room
 * reads and writes.
 */
@Entity(tableName = "db_files_favourites")
public final class FavouritesItemInDB {
    /**
     * With autoGenerate, a row inserted while this is still 0 gets a new id from the database.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "collect_id")
    private long cId;

    /**
     * 收藏时间
     */
    @ColumnInfo(name = "collect_time")
    private long collectTime;

    /**
     * 文件创建时间
     */
    @ColumnInfo(name = "file_create_time")
    private long fileCreateTime;

    /**
     * 类型
     */
    @ColumnInfo(name = "type")
    private int type;

    /**
     * 文件类型 文件类型
     */
    @ColumnInfo(name = "content_type")
    private String contentType;

    /**
     * 文件路径 文件路径
     */
    @ColumnInfo(name = "file_path")
    private String filePath = "";

    /**
     * 文件名
     */
    @ColumnInfo(name = "file_name")
    private String fileName = "";

    /**
     * 实体 实体
     */
    @ColumnInfo(name = "item_entity")
    private String itemRemark;

    /**
     * 备注
     */
    @ColumnInfo(name = "remark_1")
    private String remark1;

    @ColumnInfo(name = "remark_2")
    private String remark2;

    @ColumnInfo(name = "remark_3")
    private String remark3;

    /**
     * These three remark columns are int, so an unset value is stored as 0, while the String
     * remarks above stay null.
     */
    @ColumnInfo(name = "remark_4")
    private int remark4;

    @ColumnInfo(name = "remark_5")
    private int remark5;

    @ColumnInfo(name = "remark_6")
    private int remark6;

    /**
     * Plain accessors that Room uses to read and write the private column fields.
     */
    public final long getCId() {
        return this.cId;
    }

    public final long getCollectTime() {
        return this.collectTime;
    }

    public final long getFileCreateTime() {
        return this.fileCreateTime;
    }

    public final int getType() {
        return this.type;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getItemRemark() {
        return this.itemRemark;
    }

    public final String getRemark1() {
        return this.remark1;
    }

    public final String getRemark2() {
        return this.remark2;
    }

    public final String getRemark3() {
        return this.remark3;
    }

    public final int getRemark4() {
        return this.remark4;
    }

    public final int getRemark5() {
        return this.remark5;
    }

    public final int getRemark6() {
        return this.remark6;
    }

    public final void setCId(long cId) {
        this.cId = cId;
    }

    public final void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public final void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setItemRemark(String itemRemark) {
        this.itemRemark = itemRemark;
    }

    public final void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public final void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public final void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public final void setRemark4(int remark4) {
        this.remark4 = remark4;
    }

    public final void setRemark5(int remark5) {
        this.remark5 = remark5;
    }

    public final void setRemark6(int remark6) {
        this.remark6 = remark6;
    }

    /**
     * A new row is a content item of plain file type collected at the current time; its id stays 0
     * until it is inserted.
     */
    public FavouritesItemInDB() {
        super();
        this.filePath = "";
        this.fileName = "";
        this.type = FavouritesItemInDB.ItemKind.CONTENT_ITEM.getCode();
        this.contentType = MediaType.FILE.toString();
        // Milliseconds since the epoch, taken when the object is built rather than when it is
        // saved.
        this.collectTime = System.currentTimeMillis();
    }

    /**
     * The item must be non-null, since its getters are called without a check.
     */
    public FavouritesItemInDB(DownloadIntent item) {
        super();
        this.filePath = "";
        this.fileName = "";
        // The file type is set first, so contentType holds a value before the item's own media
        // type is read.
        String typeName = MediaType.FILE.toString();
        this.contentType = typeName;
        this.filePath = item.getFilePath();
        this.fileName = item.getFileName();
        this.collectTime = System.currentTimeMillis();
        this.type = FavouritesItemInDB.ItemKind.CONTENT_ITEM.getCode();
        // Example: an item whose media type is set stores that type's toString() as contentType;
        // an item with no media type stores MediaType.FILE.toString() instead.
        MediaType type = item.getMediaType();
        if (type != null) {
            typeName = type.toString();
        } else {
            typeName = null;
        }

        // fall back to a plain file when the item has no media type
        if (typeName == null) {
            typeName = MediaType.FILE.toString();
        }

        // After this line contentType is never null for rows built from a download item.
        this.contentType = typeName;
    }

    /**
     * Kinds of favourited item, keyed by the int code stored in the type column; CONTENT_ITEM with
     * code 1 is the only constant.
     */
    public static enum ItemKind {
        CONTENT_ITEM(1, "ContentItem", "com.smart.content.base.ContentItem");

        public final int code;
        public final String label;
        public final String className;

        private ItemKind(int code, String label, String className) {
            this.code = code;
            this.label = label;
            this.className = className;
        }

        public final int getCode() {
            return this.code;
        }

        /**
         * Builds a new array on each call, so a caller changing it does not affect other callers.
         */
        public static final ItemKind[] getAll() {
            return new ItemKind[]{CONTENT_ITEM};
        }
    }
}
