import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// class to load and write entries
// to the record storage
public class RecordStorage
  {
    // read data into memory
    public static byte[][] readRecords(String storeName)
      {
        // Stays null when the store holds no records or a RecordStoreException occurs; callers
        // treat null as no saved data.
        byte[][] entries = null;
        RecordStore appData = null;

        try
          {
            // open the store
            appData = RecordStore.openRecordStore(storeName,true);

            // read the data
            int recCount = appData.getNumRecords();
            if(recCount > 0)
              {
                entries = new byte[recCount][];
                // Record IDs start at 1; this reads IDs 1 to recCount.
                for(int index=1;index<=recCount;index++)
                  {
                    entries[index-1] = appData.getRecord(index);
                  }
              }

            appData.closeRecordStore();
          }
        catch(RecordStoreException exc)
          {
          }

        return entries;
      }


    public static void writeRecord(String storeName, int index, byte[] data)
      throws IOException
      {
        try
          {
            RecordStore appData = RecordStore.openRecordStore(storeName,true);

            // record exists: overwrite it
            if(appData.getNumRecords() >= index)
              {
                appData.setRecord(index,data,0,data.length);
              }

            // records missing: append
            while(appData.getNumRecords() < index)
              {
                // Appends until the store holds index records; on an empty store with index 1 this
                // adds one. After setRecord the loop does nothing.
                appData.addRecord(data,0,data.length);
              }

            // close the store
            appData.closeRecordStore();
          }
        catch(RecordStoreException exc)
          {
            // not written: tell the caller
            throw new IOException(exc.toString());
          }
      }
  }
