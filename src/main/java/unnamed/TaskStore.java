/*
 * Keeps the task list as one serialized ArrayList in a file. Every insert or removal reads the
 * whole list, changes it and writes it all back through insertAll. insertAll serializes to a .tmp
 * file first and then swaps it in.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.tasksexecutor.task.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Persists the task queue of TasksManager in local storage, the same way DownloadQueueStore keeps
 * the download queue.
 */
public class TaskStore extends ItemStore<Task> {
    public String filePath;

    public TaskStore(Context context) {
        filePath = StoragePaths.getDownloadDir(context) + "tq";
    }

    /**
     * A missing or unreadable file gives an empty list.
     */
    @Override
    public List<Task> getAll() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath))) {
            // A file whose object is not an ArrayList, or any read failure, also ends in the empty
            // list below.
            return (ArrayList<Task>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    public void insert(Task item) {
        List<Task> items = getAll();
        // Removing an equal task first means a re-inserted task moves to the end instead of
        // appearing twice.
        items.remove(item);
        items.add(item);
        insertAll(items);
    }

    @Override
    public void insertAll(List<Task> items) {
        File tmp = new File(filePath + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(new ArrayList<>(items));
        } catch (Exception e) {
            // A failed write leaves the existing file as it was; the swap below runs only after a
            // complete write.
            return;
        }
        File file = new File(filePath);
        file.delete();
        tmp.renameTo(file);
    }

    @Override
    public boolean removeById(String name) {
        List<Task> items = getAll();
        boolean removed = false;
        // Walking backwards keeps the indexes of unvisited items valid while matches are removed,
        // so every task with that name goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getName().equals(name)) {
                items.remove(i);
                removed = true;
            }
        }
        // The list is written back even when nothing matched.
        insertAll(items);
        return removed;
    }
}
