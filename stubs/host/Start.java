package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanex.maxvideoplayer.Activity.VideoAndFolderListActivity;
import com.sylanex.maxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 *  The start, the host's part: registers the media store stand-in, inserts a row for each video file in
 *  the folders under the directory given as -Dvideos (as the phone's media scanner would), launches
 *  VideoAndFolderListActivity in Robolectric and prints the title and the rows shown.
 *  Run: mvn test -Dtest=Start -Dvideos=DIR
 *
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    private static final Map<String, String> VIDEO_TYPES = Map.of("mp4", "video/mp4", "mkv", "video/x-matroska",
            "webm", "video/webm", "3gp", "video/3gpp", "avi", "video/x-msvideo");

    @Test
    public void start() throws Exception
    {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("videos"))))
        {
            files.forEach(Start::scan);
        }

        Activity activity = Robolectric.setupActivity(VideoAndFolderListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getActionBar().getTitle());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.recyclerview_folders);
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            List<CharSequence> texts = new ArrayList<>();
            for (int j = 1; j < row.getChildCount(); j++)
            {
                texts.add(((TextView) row.getChildAt(j)).getText());
            }
            System.out.println(((TextView) row.getChildAt(0)).getText() + " (" + String.join(", ", texts) + ")");
        }
    }

    /**
     *  Inserts a media row for a file whose name ends in a video type
     *
     */
    private static void scan(Path path)
    {
        File file = path.toFile();
        String name = file.getName();
        String type = VIDEO_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (file.isFile() && type != null)
        {
            // Unlike the phone's media scanner, which reads duration and resolution from the file,
            // this leaves those columns null.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / DateUtils.SECOND_IN_MILLIS);
            values.put(MediaStore.Video.Media.MIME_TYPE, type);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
