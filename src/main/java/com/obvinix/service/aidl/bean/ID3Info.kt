/*
 * Gson maps JSON into these tag fields. The alternate names let a payload that uses artistName,
 * playlistArtistName or playlistName fill artist, artists or album_name, while genre, year and
 * sortComposer match by field name.
 */
package com.obvinix.service.aidl.bean

import com.google.gson.annotations.SerializedName

class ID3Info(
    @SerializedName("artist", alternate = ["artistName"])
    val artist: String?,
    @SerializedName("artists", alternate = ["playlistArtistName"])
    val artists: String?,
    @SerializedName("album_name", alternate = ["playlistName"])
    val album_name: String?,
    @SerializedName("genres")
    val genres: List<String>?,
    val genre: String?,
    val year: String?,
    val sortComposer: String?
) {
    override fun toString(): String {
        return "ID3Info(a=$artist, as=$artists, al=$album_name, gs=$genres, g=$genre, y=$year, sc=$sortComposer)"
    }
}
