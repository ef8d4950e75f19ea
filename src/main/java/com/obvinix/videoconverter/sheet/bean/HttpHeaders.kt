/*
 * Carries the request headers a media format needs. Gson reads them from JSON, with SerializedName
 * mapping keys such as Accept-Language, User-Agent and cookies onto the fields. As a Parcelable
 * they can be passed between Android components.
 */
package com.obvinix.videoconverter.sheet.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HttpHeaders(
    private val Accept: String?,
    @SerializedName(value = "Accept-Language")
    private val AcceptLanguage: String?,
    @SerializedName(value = "Sec-Fetch-Mode")
    private val SecFetchMode: String?,
    @SerializedName(value = "User-Agent")
    private val UserAgent: String?,
    private val Referer: String?,
    @SerializedName(value = "cookies")
    private val Cookie: String?
) : Parcelable {

    // 实现Parcelable接口中的 writeToParcel 方法
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in this fixed order and the Parcel constructor reads them back in the
        // same order, so adding or moving a field means changing both together.
        parcel.writeString(Accept)
        parcel.writeString(AcceptLanguage)
        parcel.writeString(SecFetchMode)
        parcel.writeString(UserAgent)
        parcel.writeString(Referer)
        parcel.writeString(Cookie)
    }

    // 实现Parcelable接口中的 describeContents 方法
    override fun describeContents(): Int {
        // Zero means the contents hold no file descriptors.
        return 0
    }

    // 实现Parcelable接口中的 CREATOR 对象
    companion object CREATOR : Parcelable.Creator<HttpHeaders> {
        // 从Parcel对象中创建HttpHeaders对象
        override fun createFromParcel(source: Parcel): HttpHeaders {
            // Delegates to the Parcel constructor, which reads the six strings back in the order
            // writeToParcel wrote them.
            return HttpHeaders(source)
        }

        // 创建指定长度的HttpHeaders数组
        override fun newArray(size: Int): Array<HttpHeaders?> {
            return arrayOfNulls(size)
        }
    }

    // 从Parcel对象中创建HttpHeaders对象的构造函数
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )
}
