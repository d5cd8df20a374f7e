/*
 * Maps DownloadInfo2 objects to rows of the DOWNLOAD_INFO SQLite table and back, so greenDAO's
 * AbstractDao can insert, update, load and delete them. Properties fixes the column list, and its
 * order ties createTable, both bindValues methods and readEntity together: the Property with
 * ordinal n is column n + 1 in createTable, bind slot n + 1 and cursor position offset + n. Writes
 * copy each non-null field into its slot, reads turn SQL NULL back into a null field, and after an
 * insert the new row id becomes downloadId. DownloadDbHelper reuses Properties and columnType to
 * add columns an older table lacks.
 */
package com.cyvenor.downloader.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of {@link DownloadInfo2}: one column per public field, keyed by downloadId
 * (autoincrement, set on insert). Table DOWNLOAD_INFO.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo2, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /** The columns, in table order. */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 with the flag set maps downloadId to the _id column. The boxed Long type lets
         * the id be null before the first insert.
         */
        public static final Property DownloadId = new Property(0, Long.class, "downloadId", true, "_id");
        /**
         * VideoId is ordinal 1, so bindValues writes it to slot 2 and readEntity reads it from
         * offset + 1; every later Property follows the same rule, ordinal plus one for binding and
         * offset plus ordinal for reading.
         */
        public static final Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property VideoName = new Property(3, String.class, "videoName", false, "VIDEO_NAME");
        public static final Property VideoUrl = new Property(4, String.class, "videoUrl", false, "VIDEO_URL");
        public static final Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Size and time fields are Long and their columns are INTEGER, because columnType returns
         * INTEGER for every type other than String.
         */
        public static final Property CompleteSize = new Property(6, Long.class, "completeSize", false, "COMPLETE_SIZE");
        public static final Property TotalSize = new Property(7, Long.class, "totalSize", false, "TOTAL_SIZE");
        /**
         * Integer fields such as Status also get INTEGER columns; on write they are widened to
         * long by bindLong, and on read they are narrowed again with getInt.
         */
        public static final Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public static final Property OperateTime = new Property(9, Long.class, "operateTime", false, "OPERATE_TIME");
        public static final Property ErrorCode = new Property(10, Integer.class, "errorCode", false, "ERROR_CODE");
        public static final Property ErrorMessage = new Property(11, String.class, "errorMessage", false, "ERROR_MESSAGE");
        public static final Property SavePath = new Property(12, String.class, "savePath", false, "SAVE_PATH");
        public static final Property FileName = new Property(13, String.class, "fileName", false, "FILE_NAME");
        public static final Property RootId = new Property(14, Integer.class, "rootId", false, "ROOT_ID");
        public static final Property PageCount = new Property(15, Integer.class, "pageCount", false, "PAGE_COUNT");
        public static final Property CoverUrl = new Property(16, String.class, "coverUrl", false, "COVER_URL");
        public static final Property ThumbUrl = new Property(17, String.class, "thumbUrl", false, "THUMB_URL");
        public static final Property ClipId = new Property(18, String.class, "clipId", false, "CLIP_ID");
        public static final Property PlId = new Property(19, String.class, "plId", false, "PL_ID");
        public static final Property DataType = new Property(20, Integer.class, "dataType", false, "DATA_TYPE");
        public static final Property RetryCount = new Property(21, Integer.class, "retryCount", false, "RETRY_COUNT");
        /**
         * Definition (Integer, ordinal 22) and DefinitionName (String, ordinal 66) are separate
         * columns of type INTEGER and TEXT; nothing in this class copies one into the other.
         */
        public static final Property Definition = new Property(22, Integer.class, "definition", false, "DEFINITION");
        public static final Property FreeUrl = new Property(23, String.class, "freeUrl", false, "FREE_URL");
        public static final Property SeriesId = new Property(24, String.class, "seriesId", false, "SERIES_ID");
        public static final Property Format = new Property(25, String.class, "format", false, "FORMAT");
        public static final Property PlayPriority = new Property(26, String.class, "playPriority", false, "PLAY_PRIORITY");
        public static final Property AudioUrl = new Property(27, String.class, "audioUrl", false, "AUDIO_URL");
        public static final Property SubtitleUrl = new Property(28, String.class, "subtitleUrl", false, "SUBTITLE_URL");
        public static final Property MimeType = new Property(29, String.class, "mimeType", false, "MIME_TYPE");
        public static final Property Token = new Property(30, String.class, "token", false, "TOKEN");
        public static final Property CdnHost = new Property(31, String.class, "cdnHost", false, "CDN_HOST");
        /**
         * PriorityFlag is an Integer column while Priority at ordinal 39 is a String column, so
         * the two hold values of different SQL types and are bound with bindLong and bindString
         * respectively.
         */
        public static final Property PriorityFlag = new Property(32, Integer.class, "priorityFlag", false, "PRIORITY_FLAG");
        public static final Property UserId = new Property(33, String.class, "userId", false, "USER_ID");
        public static final Property Duration = new Property(34, Integer.class, "duration", false, "DURATION");
        public static final Property WatchTime = new Property(35, Integer.class, "watchTime", false, "WATCH_TIME");
        public static final Property OwnerId = new Property(36, String.class, "ownerId", false, "OWNER_ID");
        public static final Property SdkVersion = new Property(37, String.class, "sdkVersion", false, "SDK_VERSION");
        public static final Property ContentId = new Property(38, String.class, "contentId", false, "CONTENT_ID");
        public static final Property Priority = new Property(39, String.class, "priority", false, "PRIORITY");
        public static final Property LimitSpeed = new Property(40, String.class, "limitSpeed", false, "LIMIT_SPEED");
        /**
         * Every column name is double-quoted in this class's SQL and in DownloadDbHelper, so short
         * names like AT are used verbatim as identifiers.
         */
        public static final Property At = new Property(41, String.class, "at", false, "AT");
        public static final Property Extra = new Property(42, String.class, "extra", false, "EXTRA");
        public static final Property ExtraData = new Property(43, String.class, "extraData", false, "EXTRA_DATA");
        public static final Property ExtraInfo = new Property(44, String.class, "extraInfo", false, "EXTRA_INFO");
        public static final Property Reserved1 = new Property(45, String.class, "reserved1", false, "RESERVED1");
        public static final Property Reserved2 = new Property(46, String.class, "reserved2", false, "RESERVED2");
        public static final Property Reserved3 = new Property(47, String.class, "reserved3", false, "RESERVED3");
        /**
         * WifiOnly is an Integer, so the column holds a number rather than a boolean, and it reads
         * back as that same number, or null when it was never set.
         */
        public static final Property WifiOnly = new Property(48, Integer.class, "wifiOnly", false, "WIFI_ONLY");
        public static final Property FilePath = new Property(49, String.class, "filePath", false, "FILE_PATH");
        public static final Property Name = new Property(50, String.class, "name", false, "NAME");
        /**
         * DownloadedSize (ordinal 51) and CompleteSize (ordinal 6) are separate Long columns; each
         * is written from its own field and neither is derived from the other here.
         */
        public static final Property DownloadedSize = new Property(51, Long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
        public static final Property ImageUrl = new Property(52, String.class, "imageUrl", false, "IMAGE_URL");
        public static final Property DownloadUrl = new Property(53, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public static final Property DownloadStatus = new Property(54, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public static final Property Progress = new Property(55, Integer.class, "progress", false, "PROGRESS");
        public static final Property CollectionId = new Property(56, String.class, "collectionId", false, "COLLECTION_ID");
        public static final Property MediaType = new Property(57, Integer.class, "mediaType", false, "MEDIA_TYPE");
        public static final Property CollectionName = new Property(58, String.class, "collectionName", false, "COLLECTION_NAME");
        public static final Property SerialNumber = new Property(59, Integer.class, "serialNumber", false, "SERIAL_NUMBER");
        public static final Property CreateTime = new Property(60, Long.class, "createTime", false, "CREATE_TIME");
        public static final Property FinishTime = new Property(61, Long.class, "finishTime", false, "FINISH_TIME");
        public static final Property FileMd5 = new Property(62, String.class, "fileMd5", false, "FILE_MD5");
        public static final Property FileFormat = new Property(63, String.class, "fileFormat", false, "FILE_FORMAT");
        public static final Property StoragePath = new Property(64, String.class, "storagePath", false, "STORAGE_PATH");
        public static final Property VideoType = new Property(65, Integer.class, "videoType", false, "VIDEO_TYPE");
        public static final Property DefinitionName = new Property(66, String.class, "definitionName", false, "DEFINITION_NAME");
        public static final Property PlaylistId = new Property(67, String.class, "playlistId", false, "PLAYLIST_ID");
        public static final Property AccountType = new Property(68, Integer.class, "accountType", false, "ACCOUNT_TYPE");
        public static final Property ContentType = new Property(69, Integer.class, "contentType", false, "CONTENT_TYPE");
        public static final Property ThirdData = new Property(70, String.class, "thirdData", false, "THIRD_DATA");
        public static final Property FileId = new Property(71, String.class, "fileId", false, "FILE_ID");
        public static final Property VipFlag = new Property(72, Integer.class, "vipFlag", false, "VIP_FLAG");
        public static final Property ExpireTime = new Property(73, Long.class, "expireTime", false, "EXPIRE_TIME");
        public static final Property CheckTime = new Property(74, Long.class, "checkTime", false, "CHECK_TIME");
        /**
         * SourceType is the last ordinal, 75, giving 76 columns in all. A new column would take
         * ordinal 76 and need matching entries in createTable, in both bindValues methods (slot
         * 77) and in readEntity (offset + 76); DownloadDbHelper would find it through its
         * reflection over these public fields and add it to older tables.
         */
        public static final Property SourceType = new Property(75, Integer.class, "sourceType", false, "SOURCE_TYPE");
    }

    /**
     * Both constructors only hand over the column configuration, and in the second case the
     * session, to AbstractDao; this one passes no session.
     */
    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Issues a single CREATE TABLE whose column list has to match Properties in order and type;
     * DownloadDbHelper calls it with ifNotExists true before checking columns, so on an existing
     * table it changes nothing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE raises an SQL error when the table is
        // already there, instead of leaving it untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a new rowid
        // that SQLite does not reuse from deleted rows. The other 75 columns have no NOT NULL or
        // DEFAULT, so a slot left unbound stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"VIDEO_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"VIDEO_NAME\" TEXT," +
                "\"VIDEO_URL\" TEXT," +
                "\"LOCAL_PATH\" TEXT," +
                "\"COMPLETE_SIZE\" INTEGER," +
                "\"TOTAL_SIZE\" INTEGER," +
                "\"STATUS\" INTEGER," +
                "\"OPERATE_TIME\" INTEGER," +
                "\"ERROR_CODE\" INTEGER," +
                "\"ERROR_MESSAGE\" TEXT," +
                "\"SAVE_PATH\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"ROOT_ID\" INTEGER," +
                "\"PAGE_COUNT\" INTEGER," +
                "\"COVER_URL\" TEXT," +
                "\"THUMB_URL\" TEXT," +
                "\"CLIP_ID\" TEXT," +
                "\"PL_ID\" TEXT," +
                "\"DATA_TYPE\" INTEGER," +
                "\"RETRY_COUNT\" INTEGER," +
                "\"DEFINITION\" INTEGER," +
                "\"FREE_URL\" TEXT," +
                "\"SERIES_ID\" TEXT," +
                "\"FORMAT\" TEXT," +
                "\"PLAY_PRIORITY\" TEXT," +
                "\"AUDIO_URL\" TEXT," +
                "\"SUBTITLE_URL\" TEXT," +
                "\"MIME_TYPE\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"CDN_HOST\" TEXT," +
                "\"PRIORITY_FLAG\" INTEGER," +
                "\"USER_ID\" TEXT," +
                "\"DURATION\" INTEGER," +
                "\"WATCH_TIME\" INTEGER," +
                "\"OWNER_ID\" TEXT," +
                "\"SDK_VERSION\" TEXT," +
                "\"CONTENT_ID\" TEXT," +
                "\"PRIORITY\" TEXT," +
                "\"LIMIT_SPEED\" TEXT," +
                "\"AT\" TEXT," +
                "\"EXTRA\" TEXT," +
                "\"EXTRA_DATA\" TEXT," +
                "\"EXTRA_INFO\" TEXT," +
                "\"RESERVED1\" TEXT," +
                "\"RESERVED2\" TEXT," +
                "\"RESERVED3\" TEXT," +
                "\"WIFI_ONLY\" INTEGER," +
                "\"FILE_PATH\" TEXT," +
                "\"NAME\" TEXT," +
                "\"DOWNLOADED_SIZE\" INTEGER," +
                "\"IMAGE_URL\" TEXT," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"DOWNLOAD_STATUS\" INTEGER," +
                "\"PROGRESS\" INTEGER," +
                "\"COLLECTION_ID\" TEXT," +
                "\"MEDIA_TYPE\" INTEGER," +
                "\"COLLECTION_NAME\" TEXT," +
                "\"SERIAL_NUMBER\" INTEGER," +
                "\"CREATE_TIME\" INTEGER," +
                "\"FINISH_TIME\" INTEGER," +
                "\"FILE_MD5\" TEXT," +
                "\"FILE_FORMAT\" TEXT," +
                "\"STORAGE_PATH\" TEXT," +
                "\"VIDEO_TYPE\" INTEGER," +
                "\"DEFINITION_NAME\" TEXT," +
                "\"PLAYLIST_ID\" TEXT," +
                "\"ACCOUNT_TYPE\" INTEGER," +
                "\"CONTENT_TYPE\" INTEGER," +
                "\"THIRD_DATA\" TEXT," +
                "\"FILE_ID\" TEXT," +
                "\"VIP_FLAG\" INTEGER," +
                "\"EXPIRE_TIME\" INTEGER," +
                "\"CHECK_TIME\" INTEGER," +
                "\"SOURCE_TYPE\" INTEGER);");
    }

    /** The SQL type of each column, for adding the columns an older file lacks. */
    public static String columnType(Property p) {
        // Only String maps to TEXT; Long and Integer, the other types used in Properties, both
        // give INTEGER, which matches createTable. For example DownloadedSize (Long) gives INTEGER
        // and Name (String) gives TEXT; a property of any further Java type would also get INTEGER
        // from this test.
        return p.type == String.class ? "TEXT" : "INTEGER";
    }

    /**
     * Removes DOWNLOAD_INFO together with all its rows; with ifExists false the statement raises
     * an SQL error when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"");
    }

    /**
     * Fills greenDAO's DatabaseStatement for an insert or update: slot n + 1 receives the field of
     * the Property with ordinal n. A field is bound only when it is non-null, so a null field
     * leaves its slot unbound and the column receives NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo2 entity) {
        // Statements are reused from one entity to the next, and clearing first resets every slot
        // to NULL; without it a field that is null now would keep the previous entity's value in
        // that slot.
        stmt.clearBindings();
        // A null downloadId leaves slot 1 unbound, so the insert passes NULL for _id and SQLite
        // assigns the next id; a set id is written as that exact key.
        Long downloadId_ = entity.downloadId;
        if (downloadId_ != null) {
            stmt.bindLong(1, downloadId_);
        }
        // Only null skips a bind, so an empty string is bound as-is and is stored as an empty TEXT
        // value, distinct from NULL.
        String videoId_ = entity.videoId;
        if (videoId_ != null) {
            stmt.bindString(2, videoId_);
        }
        String title_ = entity.title;
        if (title_ != null) {
            stmt.bindString(3, title_);
        }
        String videoName_ = entity.videoName;
        if (videoName_ != null) {
            stmt.bindString(4, videoName_);
        }
        String videoUrl_ = entity.videoUrl;
        if (videoUrl_ != null) {
            stmt.bindString(5, videoUrl_);
        }
        String localPath_ = entity.localPath;
        if (localPath_ != null) {
            stmt.bindString(6, localPath_);
        }
        // Long fields go straight into bindLong; completeSize and totalSize are ordinals 6 and 7,
        // hence slots 7 and 8.
        Long completeSize_ = entity.completeSize;
        if (completeSize_ != null) {
            stmt.bindLong(7, completeSize_);
        }
        Long totalSize_ = entity.totalSize;
        if (totalSize_ != null) {
            stmt.bindLong(8, totalSize_);
        }
        // status is ordinal 8 and lands in slot 9, widened from Integer to long by bindLong.
        Integer status_ = entity.status;
        if (status_ != null) {
            stmt.bindLong(9, status_);
        }
        Long operateTime_ = entity.operateTime;
        if (operateTime_ != null) {
            stmt.bindLong(10, operateTime_);
        }
        // errorCode (slot 11) and errorMessage (slot 12) are bound independently, so a row can
        // hold either one without the other.
        Integer errorCode_ = entity.errorCode;
        if (errorCode_ != null) {
            stmt.bindLong(11, errorCode_);
        }
        String errorMessage_ = entity.errorMessage;
        if (errorMessage_ != null) {
            stmt.bindString(12, errorMessage_);
        }
        // savePath, fileName, filePath, localPath and storagePath go to five separate TEXT slots
        // (13, 14, 50, 6 and 65), each filled only from its own field.
        String savePath_ = entity.savePath;
        if (savePath_ != null) {
            stmt.bindString(13, savePath_);
        }
        String fileName_ = entity.fileName;
        if (fileName_ != null) {
            stmt.bindString(14, fileName_);
        }
        Integer rootId_ = entity.rootId;
        if (rootId_ != null) {
            stmt.bindLong(15, rootId_);
        }
        Integer pageCount_ = entity.pageCount;
        if (pageCount_ != null) {
            stmt.bindLong(16, pageCount_);
        }
        // coverUrl, thumbUrl and imageUrl are likewise independent TEXT slots, 17, 18 and 53.
        String coverUrl_ = entity.coverUrl;
        if (coverUrl_ != null) {
            stmt.bindString(17, coverUrl_);
        }
        String thumbUrl_ = entity.thumbUrl;
        if (thumbUrl_ != null) {
            stmt.bindString(18, thumbUrl_);
        }
        String clipId_ = entity.clipId;
        if (clipId_ != null) {
            stmt.bindString(19, clipId_);
        }
        String plId_ = entity.plId;
        if (plId_ != null) {
            stmt.bindString(20, plId_);
        }
        Integer dataType_ = entity.dataType;
        if (dataType_ != null) {
            stmt.bindLong(21, dataType_);
        }
        Integer retryCount_ = entity.retryCount;
        if (retryCount_ != null) {
            stmt.bindLong(22, retryCount_);
        }
        Integer definition_ = entity.definition;
        if (definition_ != null) {
            stmt.bindLong(23, definition_);
        }
        String freeUrl_ = entity.freeUrl;
        if (freeUrl_ != null) {
            stmt.bindString(24, freeUrl_);
        }
        String seriesId_ = entity.seriesId;
        if (seriesId_ != null) {
            stmt.bindString(25, seriesId_);
        }
        String format_ = entity.format;
        if (format_ != null) {
            stmt.bindString(26, format_);
        }
        String playPriority_ = entity.playPriority;
        if (playPriority_ != null) {
            stmt.bindString(27, playPriority_);
        }
        // audioUrl and subtitleUrl fill slots 28 and 29 next to each other, matching ordinals 27
        // and 28.
        String audioUrl_ = entity.audioUrl;
        if (audioUrl_ != null) {
            stmt.bindString(28, audioUrl_);
        }
        String subtitleUrl_ = entity.subtitleUrl;
        if (subtitleUrl_ != null) {
            stmt.bindString(29, subtitleUrl_);
        }
        String mimeType_ = entity.mimeType;
        if (mimeType_ != null) {
            stmt.bindString(30, mimeType_);
        }
        String token_ = entity.token;
        if (token_ != null) {
            stmt.bindString(31, token_);
        }
        String cdnHost_ = entity.cdnHost;
        if (cdnHost_ != null) {
            stmt.bindString(32, cdnHost_);
        }
        // priorityFlag goes to slot 33 with bindLong, while priority further down goes to slot 40
        // with bindString.
        Integer priorityFlag_ = entity.priorityFlag;
        if (priorityFlag_ != null) {
            stmt.bindLong(33, priorityFlag_);
        }
        String userId_ = entity.userId;
        if (userId_ != null) {
            stmt.bindString(34, userId_);
        }
        Integer duration_ = entity.duration;
        if (duration_ != null) {
            stmt.bindLong(35, duration_);
        }
        Integer watchTime_ = entity.watchTime;
        if (watchTime_ != null) {
            stmt.bindLong(36, watchTime_);
        }
        String ownerId_ = entity.ownerId;
        if (ownerId_ != null) {
            stmt.bindString(37, ownerId_);
        }
        String sdkVersion_ = entity.sdkVersion;
        if (sdkVersion_ != null) {
            stmt.bindString(38, sdkVersion_);
        }
        String contentId_ = entity.contentId;
        if (contentId_ != null) {
            stmt.bindString(39, contentId_);
        }
        String priority_ = entity.priority;
        if (priority_ != null) {
            stmt.bindString(40, priority_);
        }
        String limitSpeed_ = entity.limitSpeed;
        if (limitSpeed_ != null) {
            stmt.bindString(41, limitSpeed_);
        }
        String at_ = entity.at;
        if (at_ != null) {
            stmt.bindString(42, at_);
        }
        // extra, extraData and extraInfo fill the consecutive slots 43, 44 and 45.
        String extra_ = entity.extra;
        if (extra_ != null) {
            stmt.bindString(43, extra_);
        }
        String extraData_ = entity.extraData;
        if (extraData_ != null) {
            stmt.bindString(44, extraData_);
        }
        String extraInfo_ = entity.extraInfo;
        if (extraInfo_ != null) {
            stmt.bindString(45, extraInfo_);
        }
        // reserved1 to reserved3 are written like any other String field, to slots 46, 47 and 48.
        String reserved1_ = entity.reserved1;
        if (reserved1_ != null) {
            stmt.bindString(46, reserved1_);
        }
        String reserved2_ = entity.reserved2;
        if (reserved2_ != null) {
            stmt.bindString(47, reserved2_);
        }
        String reserved3_ = entity.reserved3;
        if (reserved3_ != null) {
            stmt.bindString(48, reserved3_);
        }
        // wifiOnly fills slot 49 with whatever number the field holds; no value outside 0 and 1 is
        // rejected here.
        Integer wifiOnly_ = entity.wifiOnly;
        if (wifiOnly_ != null) {
            stmt.bindLong(49, wifiOnly_);
        }
        String filePath_ = entity.filePath;
        if (filePath_ != null) {
            stmt.bindString(50, filePath_);
        }
        String name_ = entity.name;
        if (name_ != null) {
            stmt.bindString(51, name_);
        }
        // downloadedSize goes to slot 52; the slot matches ordinal 51 of DownloadedSize, not its
        // position among the size fields.
        Long downloadedSize_ = entity.downloadedSize;
        if (downloadedSize_ != null) {
            stmt.bindLong(52, downloadedSize_);
        }
        String imageUrl_ = entity.imageUrl;
        if (imageUrl_ != null) {
            stmt.bindString(53, imageUrl_);
        }
        String downloadUrl_ = entity.downloadUrl;
        if (downloadUrl_ != null) {
            stmt.bindString(54, downloadUrl_);
        }
        // downloadStatus (slot 55) and status (slot 9) are separate Integer columns bound from
        // separate fields.
        Integer downloadStatus_ = entity.downloadStatus;
        if (downloadStatus_ != null) {
            stmt.bindLong(55, downloadStatus_);
        }
        // progress goes to slot 56 as stored in the entity; it is not computed from the size
        // fields in this class.
        Integer progress_ = entity.progress;
        if (progress_ != null) {
            stmt.bindLong(56, progress_);
        }
        String collectionId_ = entity.collectionId;
        if (collectionId_ != null) {
            stmt.bindString(57, collectionId_);
        }
        Integer mediaType_ = entity.mediaType;
        if (mediaType_ != null) {
            stmt.bindLong(58, mediaType_);
        }
        String collectionName_ = entity.collectionName;
        if (collectionName_ != null) {
            stmt.bindString(59, collectionName_);
        }
        Integer serialNumber_ = entity.serialNumber;
        if (serialNumber_ != null) {
            stmt.bindLong(60, serialNumber_);
        }
        // createTime, finishTime, expireTime and checkTime are Long values in slots 61, 62, 74 and
        // 75, written unchanged in whatever unit the caller stored.
        Long createTime_ = entity.createTime;
        if (createTime_ != null) {
            stmt.bindLong(61, createTime_);
        }
        Long finishTime_ = entity.finishTime;
        if (finishTime_ != null) {
            stmt.bindLong(62, finishTime_);
        }
        // fileMd5 is bound as the given text in slot 63; no checksum is computed here.
        String fileMd5_ = entity.fileMd5;
        if (fileMd5_ != null) {
            stmt.bindString(63, fileMd5_);
        }
        String fileFormat_ = entity.fileFormat;
        if (fileFormat_ != null) {
            stmt.bindString(64, fileFormat_);
        }
        String storagePath_ = entity.storagePath;
        if (storagePath_ != null) {
            stmt.bindString(65, storagePath_);
        }
        Integer videoType_ = entity.videoType;
        if (videoType_ != null) {
            stmt.bindLong(66, videoType_);
        }
        String definitionName_ = entity.definitionName;
        if (definitionName_ != null) {
            stmt.bindString(67, definitionName_);
        }
        String playlistId_ = entity.playlistId;
        if (playlistId_ != null) {
            stmt.bindString(68, playlistId_);
        }
        // accountType and contentType fill slots 69 and 70 as plain numbers.
        Integer accountType_ = entity.accountType;
        if (accountType_ != null) {
            stmt.bindLong(69, accountType_);
        }
        Integer contentType_ = entity.contentType;
        if (contentType_ != null) {
            stmt.bindLong(70, contentType_);
        }
        String thirdData_ = entity.thirdData;
        if (thirdData_ != null) {
            stmt.bindString(71, thirdData_);
        }
        String fileId_ = entity.fileId;
        if (fileId_ != null) {
            stmt.bindString(72, fileId_);
        }
        Integer vipFlag_ = entity.vipFlag;
        if (vipFlag_ != null) {
            stmt.bindLong(73, vipFlag_);
        }
        Long expireTime_ = entity.expireTime;
        if (expireTime_ != null) {
            stmt.bindLong(74, expireTime_);
        }
        Long checkTime_ = entity.checkTime;
        if (checkTime_ != null) {
            stmt.bindLong(75, checkTime_);
        }
        // sourceType is the last binding, slot 76 for ordinal 75; the highest slot equals the 76
        // entries of Properties.
        Integer sourceType_ = entity.sourceType;
        if (sourceType_ != null) {
            stmt.bindLong(76, sourceType_);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for the raw Android SQLiteStatement.
     * AbstractDao declares both forms, and keeping the two identical keeps rows the same whichever
     * form a write goes through.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo2 entity) {
        // Cleared for the same reason as in the other form: a reused statement would otherwise
        // carry values over from the previous entity.
        stmt.clearBindings();
        // The slot layout repeats the other method exactly, from downloadId in slot 1 to
        // sourceType in slot 76.
        Long downloadId_ = entity.downloadId;
        if (downloadId_ != null) {
            stmt.bindLong(1, downloadId_);
        }
        String videoId_ = entity.videoId;
        if (videoId_ != null) {
            stmt.bindString(2, videoId_);
        }
        String title_ = entity.title;
        if (title_ != null) {
            stmt.bindString(3, title_);
        }
        String videoName_ = entity.videoName;
        if (videoName_ != null) {
            stmt.bindString(4, videoName_);
        }
        String videoUrl_ = entity.videoUrl;
        if (videoUrl_ != null) {
            stmt.bindString(5, videoUrl_);
        }
        String localPath_ = entity.localPath;
        if (localPath_ != null) {
            stmt.bindString(6, localPath_);
        }
        Long completeSize_ = entity.completeSize;
        if (completeSize_ != null) {
            stmt.bindLong(7, completeSize_);
        }
        Long totalSize_ = entity.totalSize;
        if (totalSize_ != null) {
            stmt.bindLong(8, totalSize_);
        }
        Integer status_ = entity.status;
        if (status_ != null) {
            stmt.bindLong(9, status_);
        }
        Long operateTime_ = entity.operateTime;
        if (operateTime_ != null) {
            stmt.bindLong(10, operateTime_);
        }
        Integer errorCode_ = entity.errorCode;
        if (errorCode_ != null) {
            stmt.bindLong(11, errorCode_);
        }
        String errorMessage_ = entity.errorMessage;
        if (errorMessage_ != null) {
            stmt.bindString(12, errorMessage_);
        }
        String savePath_ = entity.savePath;
        if (savePath_ != null) {
            stmt.bindString(13, savePath_);
        }
        String fileName_ = entity.fileName;
        if (fileName_ != null) {
            stmt.bindString(14, fileName_);
        }
        Integer rootId_ = entity.rootId;
        if (rootId_ != null) {
            stmt.bindLong(15, rootId_);
        }
        Integer pageCount_ = entity.pageCount;
        if (pageCount_ != null) {
            stmt.bindLong(16, pageCount_);
        }
        String coverUrl_ = entity.coverUrl;
        if (coverUrl_ != null) {
            stmt.bindString(17, coverUrl_);
        }
        String thumbUrl_ = entity.thumbUrl;
        if (thumbUrl_ != null) {
            stmt.bindString(18, thumbUrl_);
        }
        String clipId_ = entity.clipId;
        if (clipId_ != null) {
            stmt.bindString(19, clipId_);
        }
        String plId_ = entity.plId;
        if (plId_ != null) {
            stmt.bindString(20, plId_);
        }
        Integer dataType_ = entity.dataType;
        if (dataType_ != null) {
            stmt.bindLong(21, dataType_);
        }
        Integer retryCount_ = entity.retryCount;
        if (retryCount_ != null) {
            stmt.bindLong(22, retryCount_);
        }
        Integer definition_ = entity.definition;
        if (definition_ != null) {
            stmt.bindLong(23, definition_);
        }
        String freeUrl_ = entity.freeUrl;
        if (freeUrl_ != null) {
            stmt.bindString(24, freeUrl_);
        }
        String seriesId_ = entity.seriesId;
        if (seriesId_ != null) {
            stmt.bindString(25, seriesId_);
        }
        String format_ = entity.format;
        if (format_ != null) {
            stmt.bindString(26, format_);
        }
        String playPriority_ = entity.playPriority;
        if (playPriority_ != null) {
            stmt.bindString(27, playPriority_);
        }
        String audioUrl_ = entity.audioUrl;
        if (audioUrl_ != null) {
            stmt.bindString(28, audioUrl_);
        }
        String subtitleUrl_ = entity.subtitleUrl;
        if (subtitleUrl_ != null) {
            stmt.bindString(29, subtitleUrl_);
        }
        String mimeType_ = entity.mimeType;
        if (mimeType_ != null) {
            stmt.bindString(30, mimeType_);
        }
        String token_ = entity.token;
        if (token_ != null) {
            stmt.bindString(31, token_);
        }
        String cdnHost_ = entity.cdnHost;
        if (cdnHost_ != null) {
            stmt.bindString(32, cdnHost_);
        }
        Integer priorityFlag_ = entity.priorityFlag;
        if (priorityFlag_ != null) {
            stmt.bindLong(33, priorityFlag_);
        }
        String userId_ = entity.userId;
        if (userId_ != null) {
            stmt.bindString(34, userId_);
        }
        Integer duration_ = entity.duration;
        if (duration_ != null) {
            stmt.bindLong(35, duration_);
        }
        Integer watchTime_ = entity.watchTime;
        if (watchTime_ != null) {
            stmt.bindLong(36, watchTime_);
        }
        String ownerId_ = entity.ownerId;
        if (ownerId_ != null) {
            stmt.bindString(37, ownerId_);
        }
        String sdkVersion_ = entity.sdkVersion;
        if (sdkVersion_ != null) {
            stmt.bindString(38, sdkVersion_);
        }
        String contentId_ = entity.contentId;
        if (contentId_ != null) {
            stmt.bindString(39, contentId_);
        }
        String priority_ = entity.priority;
        if (priority_ != null) {
            stmt.bindString(40, priority_);
        }
        String limitSpeed_ = entity.limitSpeed;
        if (limitSpeed_ != null) {
            stmt.bindString(41, limitSpeed_);
        }
        String at_ = entity.at;
        if (at_ != null) {
            stmt.bindString(42, at_);
        }
        String extra_ = entity.extra;
        if (extra_ != null) {
            stmt.bindString(43, extra_);
        }
        String extraData_ = entity.extraData;
        if (extraData_ != null) {
            stmt.bindString(44, extraData_);
        }
        String extraInfo_ = entity.extraInfo;
        if (extraInfo_ != null) {
            stmt.bindString(45, extraInfo_);
        }
        String reserved1_ = entity.reserved1;
        if (reserved1_ != null) {
            stmt.bindString(46, reserved1_);
        }
        String reserved2_ = entity.reserved2;
        if (reserved2_ != null) {
            stmt.bindString(47, reserved2_);
        }
        String reserved3_ = entity.reserved3;
        if (reserved3_ != null) {
            stmt.bindString(48, reserved3_);
        }
        Integer wifiOnly_ = entity.wifiOnly;
        if (wifiOnly_ != null) {
            stmt.bindLong(49, wifiOnly_);
        }
        String filePath_ = entity.filePath;
        if (filePath_ != null) {
            stmt.bindString(50, filePath_);
        }
        String name_ = entity.name;
        if (name_ != null) {
            stmt.bindString(51, name_);
        }
        // Slot numbers here have to equal those in the DatabaseStatement version; a mismatch would
        // put a value into the neighbouring column only for writes made through this form.
        Long downloadedSize_ = entity.downloadedSize;
        if (downloadedSize_ != null) {
            stmt.bindLong(52, downloadedSize_);
        }
        String imageUrl_ = entity.imageUrl;
        if (imageUrl_ != null) {
            stmt.bindString(53, imageUrl_);
        }
        String downloadUrl_ = entity.downloadUrl;
        if (downloadUrl_ != null) {
            stmt.bindString(54, downloadUrl_);
        }
        Integer downloadStatus_ = entity.downloadStatus;
        if (downloadStatus_ != null) {
            stmt.bindLong(55, downloadStatus_);
        }
        Integer progress_ = entity.progress;
        if (progress_ != null) {
            stmt.bindLong(56, progress_);
        }
        String collectionId_ = entity.collectionId;
        if (collectionId_ != null) {
            stmt.bindString(57, collectionId_);
        }
        Integer mediaType_ = entity.mediaType;
        if (mediaType_ != null) {
            stmt.bindLong(58, mediaType_);
        }
        String collectionName_ = entity.collectionName;
        if (collectionName_ != null) {
            stmt.bindString(59, collectionName_);
        }
        Integer serialNumber_ = entity.serialNumber;
        if (serialNumber_ != null) {
            stmt.bindLong(60, serialNumber_);
        }
        Long createTime_ = entity.createTime;
        if (createTime_ != null) {
            stmt.bindLong(61, createTime_);
        }
        Long finishTime_ = entity.finishTime;
        if (finishTime_ != null) {
            stmt.bindLong(62, finishTime_);
        }
        String fileMd5_ = entity.fileMd5;
        if (fileMd5_ != null) {
            stmt.bindString(63, fileMd5_);
        }
        String fileFormat_ = entity.fileFormat;
        if (fileFormat_ != null) {
            stmt.bindString(64, fileFormat_);
        }
        String storagePath_ = entity.storagePath;
        if (storagePath_ != null) {
            stmt.bindString(65, storagePath_);
        }
        Integer videoType_ = entity.videoType;
        if (videoType_ != null) {
            stmt.bindLong(66, videoType_);
        }
        String definitionName_ = entity.definitionName;
        if (definitionName_ != null) {
            stmt.bindString(67, definitionName_);
        }
        String playlistId_ = entity.playlistId;
        if (playlistId_ != null) {
            stmt.bindString(68, playlistId_);
        }
        Integer accountType_ = entity.accountType;
        if (accountType_ != null) {
            stmt.bindLong(69, accountType_);
        }
        Integer contentType_ = entity.contentType;
        if (contentType_ != null) {
            stmt.bindLong(70, contentType_);
        }
        String thirdData_ = entity.thirdData;
        if (thirdData_ != null) {
            stmt.bindString(71, thirdData_);
        }
        String fileId_ = entity.fileId;
        if (fileId_ != null) {
            stmt.bindString(72, fileId_);
        }
        Integer vipFlag_ = entity.vipFlag;
        if (vipFlag_ != null) {
            stmt.bindLong(73, vipFlag_);
        }
        Long expireTime_ = entity.expireTime;
        if (expireTime_ != null) {
            stmt.bindLong(74, expireTime_);
        }
        Long checkTime_ = entity.checkTime;
        if (checkTime_ != null) {
            stmt.bindLong(75, checkTime_);
        }
        // Final slot 76, matching the last binding of the DatabaseStatement version.
        Integer sourceType_ = entity.sourceType;
        if (sourceType_ != null) {
            stmt.bindLong(76, sourceType_);
        }
    }

    /**
     * Reads the primary key from the cursor column at offset, where _id sits in a result row; a
     * NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Creates an empty DownloadInfo2 and fills it through the three-argument readEntity, so both
     * read paths share one column mapping.
     */
    @Override
    public DownloadInfo2 readEntity(Cursor cursor, int offset) {
        DownloadInfo2 entity = new DownloadInfo2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Copies one row into an existing entity and overwrites every field, including those that come
     * back null. Cursor position offset + n has to hold the Property with ordinal n: with offset
     * 0, position 51 is DOWNLOADED_SIZE and becomes downloadedSize. A cursor that lists the
     * columns in a different order would fill fields with the wrong values.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo2 entity, int offset) {
        // Each of the 76 reads checks isNull first, so SQL NULL becomes null in the boxed field
        // instead of depending on what getLong or getString would return for NULL.
        entity.downloadId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // String columns use getString; an empty string written earlier comes back as an empty
        // string, and only NULL turns into null.
        entity.videoId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.videoName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.videoUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.localPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.completeSize = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.totalSize = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        // getInt for Integer fields reverses the widening done by bindLong, so status read at
        // offset + 8 gives back the number written to slot 9.
        entity.status = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
        entity.operateTime = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.errorCode = cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10);
        entity.errorMessage = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.savePath = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.fileName = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.rootId = cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14);
        entity.pageCount = cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15);
        entity.coverUrl = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.thumbUrl = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.clipId = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.plId = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.dataType = cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20);
        entity.retryCount = cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21);
        entity.definition = cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22);
        entity.freeUrl = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.seriesId = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.format = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.playPriority = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.audioUrl = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.subtitleUrl = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.mimeType = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.token = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.cdnHost = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.priorityFlag = cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32);
        entity.userId = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.duration = cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34);
        entity.watchTime = cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35);
        entity.ownerId = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.sdkVersion = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.contentId = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.priority = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.limitSpeed = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.at = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.extra = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.extraData = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.extraInfo = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.reserved1 = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.reserved2 = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.reserved3 = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        // wifiOnly comes back as the stored number at offset + 48; no mapping to true or false
        // happens here.
        entity.wifiOnly = cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48);
        entity.filePath = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        entity.name = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        // downloadedSize uses getLong at offset + 51, matching its bind slot 52.
        entity.downloadedSize = cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51);
        entity.imageUrl = cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52);
        entity.downloadUrl = cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53);
        entity.downloadStatus = cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54);
        entity.progress = cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55);
        entity.collectionId = cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56);
        entity.mediaType = cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57);
        entity.collectionName = cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58);
        entity.serialNumber = cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59);
        // createTime and finishTime are read with getLong at offset + 60 and offset + 61, the
        // reverse of slots 61 and 62.
        entity.createTime = cursor.isNull(offset + 60) ? null : cursor.getLong(offset + 60);
        entity.finishTime = cursor.isNull(offset + 61) ? null : cursor.getLong(offset + 61);
        entity.fileMd5 = cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62);
        entity.fileFormat = cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63);
        entity.storagePath = cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64);
        entity.videoType = cursor.isNull(offset + 65) ? null : cursor.getInt(offset + 65);
        entity.definitionName = cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66);
        entity.playlistId = cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67);
        entity.accountType = cursor.isNull(offset + 68) ? null : cursor.getInt(offset + 68);
        entity.contentType = cursor.isNull(offset + 69) ? null : cursor.getInt(offset + 69);
        entity.thirdData = cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70);
        entity.fileId = cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71);
        entity.vipFlag = cursor.isNull(offset + 72) ? null : cursor.getInt(offset + 72);
        entity.expireTime = cursor.isNull(offset + 73) ? null : cursor.getLong(offset + 73);
        entity.checkTime = cursor.isNull(offset + 74) ? null : cursor.getLong(offset + 74);
        // sourceType at offset + 75 is the last column read, so one row spans cursor positions
        // offset through offset + 75.
        entity.sourceType = cursor.isNull(offset + 75) ? null : cursor.getInt(offset + 75);
    }

    /**
     * Called by AbstractDao after an insert with the new row id; storing it in downloadId lets
     * later updates and deletes of the same object find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo2 entity, long rowId) {
        entity.downloadId = rowId;
        // Hands the same id back to AbstractDao as the entity's key.
        return rowId;
    }

    /**
     * Gives null both for a null entity and for one not yet inserted, so the result alone cannot
     * tell the two apart.
     */
    @Override
    public Long getKey(DownloadInfo2 entity) {
        return entity != null ? entity.downloadId : null;
    }

    /**
     * True only once downloadId is set, either by the caller or by updateKeyAfterInsert after an
     * insert.
     */
    @Override
    public boolean hasKey(DownloadInfo2 entity) {
        return entity.downloadId != null;
    }

    /**
     * Returning true permits update calls for this entity type, with the _id column identifying
     * the row to change.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
