package com.obvinix.service.aidl.bean

import com.google.gson.annotations.SerializedName as SerializedKey

class ID3Info(
    @SerializedKey("artist", alternate = ["artistName"])
    val artist: String?,
    @SerializedKey("artists", alternate = ["playlistArtistName"])
    val artists: String?,
    @SerializedKey("album_name", alternate = ["playlistName"])
    val album_name: String?,
    @SerializedKey("genres")
    val genres: List<String>?,
    val genre: String?,
    val year: String?,
    val sortComposer: String?
) {
    /**
     * Short labels stand for artist, artists, album_name, genres, genre, year and sortComposer, in
     * that order.
     */
    override fun toString(): String {
        return "ID3Info(a=$artist, as=$artists, al=$album_name, gs=$genres, g=$genre, y=$year, sc=$sortComposer)"
    }
}
