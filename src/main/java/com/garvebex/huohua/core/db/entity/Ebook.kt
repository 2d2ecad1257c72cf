/*
 * Ebook record that serves as a Room row, a Gson target and a Parcelable. Server JSON fills the
 * SerializedName fields, some under other names: zipUrl becomes ossPath and md5Val becomes md5.
 * The progress columns totalSize, currentSize and zipStatus have no SerializedName, so Gson leaves
 * their defaults. writeToParcel and the Parcel constructor must keep the same field order.
 * Identity comes from bookId alone, so two rows with different _id but the same bookId compare
 * equal.
 */
package com.garvebex.huohua.core.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.oss.download.UserSession
import com.google.gson.annotations.SerializedName

@Keep
@Entity(tableName = "ebook")
class Ebook : Parcelable {
    /**
     * Named companion that Android looks up as the static CREATOR field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Ebook> {
        override fun createFromParcel(parcel: Parcel): Ebook {
            return Ebook(parcel)
        }

        override fun newArray(size: Int): Array<Ebook?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Copies every column, _id included, so saving the copy with REPLACE overwrites the source row
     * instead of inserting a new one.
     */
    constructor(ebook: Ebook) : this() {
        _id = ebook._id
        bookId = ebook.bookId
        userId = ebook.userId
        name = ebook.name
        coverImage = ebook.coverImage
        author = ebook.author
        ossPath = ebook.ossPath
        md5 = ebook.md5
        password = ebook.password
        version = ebook.version
        size = ebook.size
        updateTime = ebook.updateTime
        ossStatus = ebook.ossStatus
        type = ebook.type
        totalSize = ebook.totalSize
        currentSize = ebook.currentSize
        unZipPercent = ebook.unZipPercent
        zipStatus = ebook.zipStatus
    }

    constructor()

    /**
     * Reads in the exact order writeToParcel writes. Adding a field to one side only would shift
     * every later read.
     */
    constructor(parcel: Parcel) {
        _id = parcel.readLong()
        bookId = parcel.readString()
        userId = parcel.readString()
        name = parcel.readString()
        coverImage = parcel.readString()
        author = parcel.readString()
        ossPath = parcel.readString()
        md5 = parcel.readString()
        password = parcel.readString()
        // Nullable numbers go through writeValue/readValue so a null survives the round trip; the
        // safe cast gives null when nothing was written.
        version = parcel.readValue(Int::class.java.classLoader) as? Int
        size = parcel.readValue(Long::class.java.classLoader) as? Long
        updateTime = parcel.readString()
        // ossStatus is a non-null Int, so it is paired with writeInt rather than writeValue.
        ossStatus = parcel.readInt()
        type = parcel.readString()
        totalSize = parcel.readValue(Long::class.java.classLoader) as? Long
        currentSize = parcel.readValue(Long::class.java.classLoader) as? Long
        unZipPercent = parcel.readValue(Long::class.java.classLoader) as? Int
        zipStatus = parcel.readValue(Long::class.java.classLoader) as Int
    }

    /**
     * With autoGenerate, inserting while _id is 0 makes Room assign a fresh id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var _id: Long = 0

    /**
     * The server's "id" lands here, while _id stays a local database key.
     */
    @SerializedName("id")
    @ColumnInfo(name = "bookId")
    var bookId: String? = ""

    /**
     * This field has no SerializedName. Gson calls the no-arg constructor, so it holds whatever
     * UserSession.getUserId() returned when the object was built.
     */
    @ColumnInfo(name = "userId")
    var userId: String? = UserSession.getUserId()

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String? = ""

    @SerializedName("coverImage")
    @ColumnInfo(name = "coverImage")
    var coverImage: String? = ""

    /**
     * 作者
     */
    @SerializedName("author")
    @ColumnInfo(name = "author")
    var author: String? = ""

    @SerializedName("zipUrl")
    @ColumnInfo(name = "ossPath")
    var ossPath: String? = ""

    @SerializedName("md5Val")
    @ColumnInfo(name = "md5")
    var md5: String? = ""

    @SerializedName("password")
    @ColumnInfo(name = "password")
    var password: String? = ""

    @SerializedName("version")
    @ColumnInfo(name = "version")
    var version: Int? = 0

    @SerializedName("size")
    @ColumnInfo(name = "size")
    var size: Long? = 0L

    @SerializedName("updateTime")
    @ColumnInfo(name = "updateTime")
    var updateTime: String? = ""

    @SerializedName("type")
    @ColumnInfo(name = "type")
    var type: String? = ""

    /**
     * 课程状态，阿里巴巴 待下载-0，下载中.1，下载完成-2
     */
    @SerializedName("ossStatus")
    @ColumnInfo(name = "ossStatus")
    var ossStatus = 0

    /**
     * totalSize and currentSize hold byte counts for download progress, kept locally.
     */
    @ColumnInfo(name = "totalSize")
    var totalSize: Long? = 0L

    @ColumnInfo(name = "currentSize")
    var currentSize: Long? = 0L

    /**
     * 解压百分比
     */
    @ColumnInfo(name = "unZipPercent")
    var unZipPercent: Int? = 0

    @ColumnInfo(name = "zipStatus")
    var zipStatus = 0

    /**
     * String constants reachable as Ebook.Constant.EBOOK without an Ebook instance.
     */
    class Constant {
        companion object {
            const val EBOOK = "ebook"
            const val EBOOK_EXERCISE = "ebook_exercise"
        }
    }

    /**
     * Compares bookId only. Two objects whose bookId is null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        if (other !is Ebook) {
            return false
        }

        return other.bookId == bookId
    }

    /**
     * Kotlin's nullable hashCode returns 0 for a null bookId, which stays consistent with equals.
     */
    override fun hashCode(): Int {
        return bookId.hashCode()
    }

    /**
     * Order here defines the Parcel layout the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(_id)
            writeString(bookId)
            writeString(userId)
            writeString(name)
            writeString(coverImage)
            writeString(author)
            writeString(ossPath)
            writeString(md5)
            writeString(password)
            writeValue(version)
            writeValue(size)
            writeString(updateTime)
            writeInt(ossStatus)
            writeString(type)
            writeValue(totalSize)
            writeValue(currentSize)
            writeValue(unZipPercent)
            writeValue(zipStatus)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
