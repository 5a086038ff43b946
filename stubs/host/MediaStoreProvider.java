/*
 * Keeps video rows in an in-memory SQLite table for Robolectric.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 *  Stand-in for the phone's media store (the system MediaStore provider, authority "media"), which
 *  Robolectric lacks: keeps video rows in SQLite, answers queries, takes inserts, and on delete removes
 *  the rows and the files they name, as the phone's does.
 *
 */
public class MediaStoreProvider extends ContentProvider
{
    private SQLiteDatabase db;

    @Override
    public boolean onCreate()
    {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, date_added INTEGER, mime_type TEXT, resolution TEXT, duration INTEGER,"
                + " _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Unlike the system provider, this ignores the uri, so an item uri is not narrowed to its
        // row.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    /**
     *  Deletes the matching rows and their files
     *
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = query(uri, new String[] {"_data"}, selection, selectionArgs, null);
        while (cursor.moveToNext())
        {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return db.update("video", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }
}
