/*
 * Persists the list of PeriodSchedule objects with Java serialization in a file named op in the
 * download directory. insertAll writes a .tmp sibling, deletes the main file and renames the
 * temporary one over it. getAll reads the main file, or, when it is missing, reads the .tmp file
 * and promotes it. Any read failure or empty list yields one default schedule, so callers always
 * get at least one item.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.downloader.schedule.DownloadPeriod;
import com.cyvobex.boltplay.downloader.schedule.PeriodSchedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores download schedule as a serialized object.
 */
public class SerializedDownloadStore extends ItemStore<PeriodSchedule> {
    public String filePath;

    public SerializedDownloadStore(Context context) {
        // getDownloadDir ends with a slash, so op is a file inside that directory.
        filePath = StoragePaths.getDownloadDir(context) + "op";
    }

    @Override
    public List<PeriodSchedule> getAll() {
        List<PeriodSchedule> items = null;

        try {
            if (new File(filePath).exists()) {
                File base = new File(filePath);

                FileInputStream fileIn = new FileInputStream(base);
                ObjectInputStream in = new ObjectInputStream(fileIn);
                items = (List<PeriodSchedule>) in.readObject();
                in.close();
                fileIn.close();
            } else {
                // This branch recovers from a write that deleted the main file but never renamed;
                // if no .tmp exists either, opening throws and the default is used.
                File base = new File(filePath + ".tmp");

                FileInputStream fileIn = new FileInputStream(base);
                ObjectInputStream in = new ObjectInputStream(fileIn);
                items = (List<PeriodSchedule>) in.readObject();

                try {
                    in.close();
                    fileIn.close();
                    base.renameTo(new File(filePath));
                } catch (Exception ex) {
                    //Ignore
                }
            }
        } catch (Exception ex) {
            //Ignore
        }

        if (items == null || items.isEmpty()) {
            //Returns default time periods
            items = new ArrayList<>();
            items.add(createDefaultItem());
        }

        return items;
    }

    @Override
    public void insert(PeriodSchedule item) {
    }

    @Override
    public void insertAll(List<PeriodSchedule> items) {
        try {
            File newFile = new File(filePath);
            File _dir = new File(newFile.getAbsolutePath());

            if (!_dir.exists()) {
                _dir.mkdirs();
            }

            File newTmpFile = new File(filePath + ".tmp");

            FileOutputStream fileOut = new FileOutputStream(newTmpFile);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);

            // The write finishes before the main file is deleted, so a failure while writing
            // leaves the previous file intact.
            out.writeObject(items);
            out.close();
            fileOut.close();

            File vNewFile = new File(filePath);

            //If a previous file exists, we shall delete it
            vNewFile.delete();

            newTmpFile.renameTo(vNewFile);
        } catch (Exception ex) {
            //Ignore
        }
    }

    @Override
    public boolean removeById(String period) {
        // Always reports that nothing was removed.
        return false;
    }

    public final PeriodSchedule createDefaultItem() {
        List<String> allNetworkTypes = new ArrayList<>();
        allNetworkTypes.add("all");

        List<DownloadPeriod> primaryDownloadPeriods = new ArrayList<>();
        // 0 to 86,340,000 ms spans 23 hours 59 minutes, with the single network type string all.
        primaryDownloadPeriods.add(new DownloadPeriod(0L, 86340000L, allNetworkTypes, DownloadPeriod.PeriodType.TYPE_PRIMARY));

        List<DownloadPeriod> secondaryDownloadPeriods = new ArrayList<>();
        secondaryDownloadPeriods.add(new DownloadPeriod(0L, 86340000L, allNetworkTypes, DownloadPeriod.PeriodType.TYPE_SECONDARY));

        // The secondary list is passed before the primary one; keep this order if the call
        // changes.
        return new PeriodSchedule(secondaryDownloadPeriods, primaryDownloadPeriods, DownloadPeriod.PeriodType.TYPE_PRIMARY);
    }
}
