/*
 * Holds one media store video row as it was read: raw values sit in the fields, and the display
 * strings are computed on each getter call. Being Serializable lets a whole list travel to Player
 * inside a Bundle. dateAdded, duration and size keep the media store's units and are converted
 * only on the way out.
 */
package com.sylanex.maxvideoplayer.Utils;

import android.text.format.DateUtils;

import com.sylanex.maxvideoplayer.ConstantClass.utility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  One video of the media store
 *
 */
public class VideoData implements Serializable
{
    private final long _ID;
    private final String data;
    private final String title;
    private final String name;
    private final long dateAdded;
    private final String mime;
    private final String resolution;
    private final long duration;
    private final long size;

    /**
     *  @param dateAdded seconds since the epoch
     *  @param duration milliseconds
     *  @param size bytes
     */
    public VideoData(long _ID, String data, String title, String name, long dateAdded, String mime,
                     String resolution, long duration, long size)
    {
        this._ID = _ID;
        this.data = data;
        this.title = title;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long get_ID()
    {
        return _ID;
    }

    public String getData()
    {
        return data;
    }

    public String getTitle()
    {
        return title;
    }

    public String getName()
    {
        return name;
    }

    public String getDateAdded()
    {
        // Seconds are scaled to milliseconds for Date and formatted in the default time zone, so
        // the same row reads differently in different zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(dateAdded * DateUtils.SECOND_IN_MILLIS));
    }

    public String getMime()
    {
        return mime;
    }

    public String getResolution()
    {
        return resolution;
    }

    public String getDuration()
    {
        // Milliseconds are cut to whole seconds first, so 61000 ms becomes 61 s and "01:01"; any
        // remainder below a second is dropped.
        return DateUtils.formatElapsedTime(duration / DateUtils.SECOND_IN_MILLIS);
    }

    public long getSize()
    {
        return size;
    }

    public String getSizeReadable()
    {
        return utility.humanReadableByteCount(size, false);
    }
}
