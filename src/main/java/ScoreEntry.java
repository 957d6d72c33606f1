/**
 * Holds one name and score pair; the empty constructor leaves score 0 and name null.
 */
public class ScoreEntry {
    public int score = 0;
    public String name = null; 
    
    public ScoreEntry(int newScore, String newName)
    {
        name = newName;
        score = newScore;
    }
    public ScoreEntry()
    {
        
    }
    
}
