/*
 * Holds the sound and vibration switches, both on by default, and persists them as two booleans in
 * the first record of the "FFSettings" store. The constructor loads them once. Each toggle flips a
 * switch and marks it dirty, and saveSettings writes both values only when something changed, in
 * the same order loadSettings reads them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// keeps all settings and loads and saves them
public class Settings
  {
    // sound and vibration on?
    public boolean soundOn = true;
    public boolean vibraOn = true;
    
    /**
     * needsLoad limits loadSettings to one read; dirty is set by either toggle and cleared after a
     * successful save.
     */
    boolean needsLoad = true;
    boolean dirty = false;

    // constructor
    public Settings()
      {
        loadSettings();
      }

    public void loadSettings()
    {
        if(needsLoad)
        {
            byte[][] list = RecordStorage.readRecords("FFSettings");
            
            // do we have entries?
            if (list != null)
            {
                // yes, interpret them
                ByteArrayInputStream bis = new ByteArrayInputStream(list[0]);
                // If no record exists, the defaults remain; if reading fails partway, any value
                // already read is kept.
                DataInputStream dis = new DataInputStream(bis);
                try
                {
                    // read sound
                    soundOn =  dis.readBoolean();
                    vibraOn =  dis.readBoolean();
                    dis.close();
                    bis.close();
                }
                catch (IOException exc)
                {
                }
            }
            needsLoad = false;
        }
    }

    // save current settings
    public void saveSettings()
      {
        if(dirty)
          {  
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            
            // If writeRecord throws, the flag updates below are skipped, so dirty stays true and
            // the next saveSettings call retries the write.
            try
            {
                // write the settings
                dos.writeBoolean(soundOn);
                dos.writeBoolean(vibraOn);
                dos.close();
                
                // write to storage
                RecordStorage.writeRecord("FFSettings",1,bos.toByteArray());
                bos.close();
                
                dirty = false;
                needsLoad = false;
            }
            catch(IOException e)
            {
            }
          }
      }

    // return current vibration state
    public boolean isVibraOn()
      {
        return vibraOn;
      }

    // toggle vibration
    public void toggleVibra()
      {
        vibraOn = !vibraOn;
        dirty = true;
      }

    // is sound on?
    public boolean isSoundOn()
      {
        return soundOn;
      }

    // toggle the sound
    public void toggleSound()
      {
        soundOn = !soundOn;
        dirty = true;
      }
  }
