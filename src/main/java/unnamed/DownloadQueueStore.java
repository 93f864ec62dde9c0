/*
 * Stores the whole download queue as one Java-serialized ArrayList in a file named "dq" under the
 * download directory. Every change rewrites the full list: it writes a ".tmp" file, deletes the
 * old file and renames the temporary one into place. Reads fall back to the ".tmp" file when the
 * main file is absent and then promote it. insertAll replaces the stored list instead of
 * appending, insert does nothing, and removeById is a read-modify-write through getAll and
 * writeItems.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.downloader.model.DownloadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Persists the queue of {@link DownloadItem} in local storage.
 */

public class DownloadQueueStore extends ItemStore<DownloadItem> {
    // Path of the queue file
    public String filePath;

    public DownloadQueueStore(Context context) {
        filePath = StoragePaths.getDownloadDir(context) + "dq";
    }

    @Override
    public List<DownloadItem> getAll() {
        try {
            ArrayList<DownloadItem> items;
            // If a write stopped between deleting the main file and the rename, only the ".tmp"
            // file exists; this branch reads it and renames it back.
            if (new File(filePath).exists()) {
                FileInputStream fis = new FileInputStream(new File(filePath));
                ObjectInputStream ois = new ObjectInputStream(fis);
                items = (ArrayList) ois.readObject();
                ois.close();
                fis.close();
            } else {
                // fall back to a temporary file left by an interrupted write
                FileInputStream fis = new FileInputStream(new File(filePath + ".tmp"));
                ObjectInputStream ois = new ObjectInputStream(fis);
                items = (ArrayList) ois.readObject();
                ois.close();
                fis.close();
                File file = new File(filePath + ".tmp");
                file.renameTo(new File(filePath));
            }
            return items;
        } catch (Exception e) {
            // Any failure, including neither file existing, yields an empty list, so an empty
            // queue and an unreadable file look the same to callers.
            return new ArrayList<>();
        }
    }

    @Override
    public void insert(DownloadItem item) {

    }

    @Override
    public void insertAll(List<DownloadItem> items) {
        // Copying into an ArrayList guarantees the serialized object is an ArrayList, which getAll
        // casts it back to.
        List<DownloadItem> itemList = new ArrayList<>(items);
        writeItems(itemList);
    }

    @Override
    public boolean removeById(String id) {
        List<DownloadItem> items = getAll();
        if (items != null) {
            // Walks backwards so removing an element does not shift indexes not yet visited; every
            // item with a matching id is removed.
            for (int i = items.size() - 1; i >= 0; --i) {
                if (items.get(i).getId().equals(id)) {
                    items.remove(i);
                }
            }
            writeItems(items);
        }
        // Returns true whether or not any item matched.
        return true;
    }

    public void writeItems(List<DownloadItem> items) {
        try {
            File file = new File(new File(filePath).getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }

            // Writing the new data to ".tmp" first leaves the previous file whole if serialization
            // fails part way.
            FileOutputStream fos2 = new FileOutputStream(new File(filePath + ".tmp"));
            ObjectOutputStream oos2 = new ObjectOutputStream(fos2);
            oos2.writeObject(items);
            oos2.close();
            fos2.close();
            File oldFile = new File(filePath);
            oldFile.delete();
            File newFile = new File(filePath + ".tmp");
            newFile.renameTo(oldFile);
        } catch (Exception e) {

        }
    }
}
