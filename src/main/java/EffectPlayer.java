public class EffectPlayer {

    Settings settings;
    
    public EffectPlayer (Settings settings)
    {
       this.settings = settings;
    }
    
    public void playTone(int volume, int duration) {
    }
    public void playSound(int type)
    {
    }
}
