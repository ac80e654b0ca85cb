package com.alvaria.visionarylauncher.pro.music;

/**
 * One track read from the media store by Launcher.SongLoaderTask. sectionLetter is "A" to "Z" or
 * "#", and groups the song under the letter index.
 */
public class Song {
    private long id;
    private long albumId;
    /**
     * Shown as the first line of a SongAdapter row, with the artist as the second.
     */
    private String title;
    private String artist;
    // Duration in milliseconds, kept as the string the media store returned.
    private String duration;
    private String path;
    private String album;
    /**
     * Must be non-null and non-empty, because SongAdapter.getPositionForSection reads its first
     * char for every song it passes.
     */
    private String sectionLetter;

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSectionLetter() {
        return sectionLetter;
    }

    public void setSectionLetter(String sectionLetter) {
        this.sectionLetter = sectionLetter;
    }
}
