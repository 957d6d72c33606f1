/*
 * Keeps the five-entry high score table in memory, loading it from the first record of the
 * "FFHighscore" store or, when none exists, from the default names and points. Callers check
 * isHighScore before addEntry, which inserts a score in descending order and marks the table
 * dirty. saveEntries then writes each entry as a short score followed by a UTF name, the same
 * order loadEntries reads back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighScores
  {
    // array of entries
    ScoreEntry[] entries = null;
    /**
     * needsLoad makes loadEntries read storage only once; dirty is set only when addEntry inserts
     * a score, so saveEntries writes only after the table changed.
     */
    boolean needsLoad = true;
    boolean dirty = false;

    // constructor
    public HighScores()
      {
        loadEntries();
      }

    // read entries
    public void loadEntries()
      {
        if(needsLoad)
          {
            byte[][] list = RecordStorage.readRecords("FFHighscore");

            // do we have entries?
            if(list != null)
              {
                // yes, interpret them
                entries = new ScoreEntry[Constants.HIGHSCORE_COUNT];
                // Only the first record is read, because saveEntries writes the whole table into
                // record 1.
                ByteArrayInputStream bis = new ByteArrayInputStream(list[0]);
                DataInputStream dis = new DataInputStream(bis);
                try
                  {
                    int index = 0;
                    do
                      {
                        short score = dis.readShort();
                        String name = dis.readUTF();
                        
                        // create the entry
                        entries[index] = new ScoreEntry(score,name);
                      } while(++index < Constants.HIGHSCORE_COUNT);

                    dis.close();
                    bis.close();
                  }
                catch(IOException exc)
                  {
                  }
              }
            else
              {
                // With no stored record, the table starts from the default points 100, 80, 50, 20,
                // 10, each paired with the default name at the same index.
                entries = new ScoreEntry[Constants.HIGHSCORE_COUNT];
                int index = 0;
                do
                  {
                    entries[index] = new ScoreEntry(Constants.HIGHSCORE_POINTS[index],Constants.DEFAULT_PLAYER_NAMES[index]);
                  } while(++index < Constants.HIGHSCORE_COUNT);
              }

            needsLoad = false;
          }
      }

    // have we a high score?
    public boolean isHighScore(int score)
      {
        // The last entry holds the lowest score, so a score must beat it strictly; a tie with the
        // lowest score does not qualify.
        if(score <= entries[Constants.HIGHSCORE_COUNT - 1].score)
          return false;

        return true;
      }


    // add an entry
    public int addEntry(int score,String name)
      {
        int index_for_new_entry = Constants.NO_INDEX;
        // which entry is it?
        int index = 0;
        do
          {
            // Strict comparison places a new score below any equal existing ones. Example: against
            // 100, 80, 50, 20, 10, a score of 60 first beats index 2.
            if(score > entries[index].score)
              {
                // leave loop
                index_for_new_entry = index;
                dirty = true;
                break;
              }
          } while(++index < Constants.HIGHSCORE_COUNT);

        // create this entry
        if(index_for_new_entry != Constants.NO_INDEX)
          {
            // open a hole
            for(index = Constants.HIGHSCORE_COUNT - 1; index > index_for_new_entry; index--)
              {
                // Shifting from the bottom up overwrites the last entry, so in the example the
                // table becomes 100, 80, 60, 50, 20 and the 10 drops out.
                entries[index] = entries[index-1];
              }

            entries[index_for_new_entry] = new ScoreEntry(score,name);
          }

        // Returns the rank index, or NO_INDEX (-1) when the score beats no entry and the table is
        // unchanged.
        return index_for_new_entry;
      }


    // return entries
    public ScoreEntry[] getEntries()
      {
        return entries;
      }


    // save the list of high scores
    public void saveEntries()
      {
        if(dirty)
          {  
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            try
            {
                int index = 0;
                do
                  {
                    dos.writeShort(entries[index].score);
                    dos.writeUTF(entries[index].name);
                  } while(++index < Constants.HIGHSCORE_COUNT);
               
                // close and write to storage
                dos.close();

                RecordStorage.writeRecord("FFHighscore",1,bos.toByteArray());
                bos.close();
            }
            catch(Exception e)
            {
                // not saved: keep the entries dirty
                return;
            }

            // This is reached only after writeRecord succeeded; on an exception the early return
            // keeps dirty set, so a later call tries again.
            dirty = false;
            needsLoad = false;
          }
      }
  }
