/*
 * Gives audio and vibration feedback, reading the Settings sound and vibration flags on every call
 * so a changed setting applies at once.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.ToneControl;

public class EffectPlayer {

    Settings settings;
    Display display;
    
    public EffectPlayer (Settings settings, Display display)
    {
       this.settings = settings;
       this.display = display;
    }
    
    /**
     * Plays middle C and vibrates for the same duration in milliseconds, each only while its
     * setting is on.
     */
    public void playTone(int volume, int duration) {
        if (settings.isSoundOn())
        {
            tone(ToneControl.C4, duration, volume);
        }
        if (settings.isVibraOn())
        {
            display.vibrate(duration);
        }
    }
    public void playSound(int type)
    {
        // Example: type 2 plays ToneControl.C4 + 8, eight semitones up, for 150 ms at volume 100.
        if (settings.isSoundOn())
        {
            // a short tone, higher for each type
            tone(ToneControl.C4 + 4 * type, 150, 100);
        }
    }

    // play a tone on the phone's speaker
    void tone(int note, int duration, int volume)
    {
        try
        {
            // A MediaException is caught and ignored, so a failed tone just stays silent.
            Manager.playTone(note, duration, volume);
        }
        catch (MediaException e)
        {
        }
    }
}
