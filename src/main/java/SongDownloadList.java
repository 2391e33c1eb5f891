/*
 * Lists songs for a language and genre from SongStore, sorted by title, with each song id shown
 * once as "title<id>". The row for selectedSongId, if given, is selected, and the play, download,
 * details, back and menu commands go to SongListCommandListener2.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class SongDownloadList extends List {
  
  public String language;
  private Command playLiveCommand;
  private Command detailsCommand;
  private Command backCommand;
  private Command mainMenuCommand;
  private Command downloadCommand;
  
  public SongDownloadList(String language,String genre,String selectedSongId) {
    super("Download Songs", List.IMPLICIT);
    this.language = language;
    SongStore songStore = new SongStore();
    Vector songVector = songStore.listSongsByLanguageAndType(language, genre);
    // A null store result returns early, leaving the list empty and with no commands or listener
    // attached.
    if (songVector == null) {
      return;
    }
    // Exchange sort by title: each pass compares position i with every later one and swaps when
    // the later title sorts first. Afterwards titles are in ascending String.compareTo order,
    // which puts uppercase letters before lowercase.
    for (int i = 0; i < songVector.size() - 1; i++) {
      for (int j = i + 1; j < songVector.size(); j++) {
        Station st1 = (Station) songVector.elementAt(i);
        Station st2 = (Station) songVector.elementAt(j);
        if (st1.title.compareTo(st2.title) > 0) {
          songVector.setElementAt(st2, i);
          songVector.setElementAt(st1, j);
        }
      }
    }
    Hashtable songTable = new Hashtable();
    for (int i = 0; i < songVector.size(); i++) {
      Station songRecord = (Station) songVector.elementAt(i);
      String songLabel = songRecord.title;
      String songId = songRecord.songId;
      // Only the first record per id is listed; because sorting came first, a duplicate id keeps
      // its alphabetically first title.
      if (songTable.containsKey(songId) == false) {
        songTable.put(songId, " ");
        songLabel = songLabel + "<" + songId + ">";
        append(songLabel, null);
        if (selectedSongId != null) {
          if (selectedSongId.equals(songId)) {
            super.setSelectedIndex(size() - 1, true);
          }
        }
      } 
    }
    playLiveCommand = new Command("Play Live!", Command.BACK, 0);
    detailsCommand = new Command("Details", Command.OK, 0);
    backCommand = new Command("Back", Command.OK, 0);
    mainMenuCommand = new Command("Main Menu", Command.OK, 0);
    downloadCommand = new Command("Download", Command.OK, 0);
    addCommand(playLiveCommand);
    addCommand(downloadCommand);
    addCommand(detailsCommand);
    addCommand(backCommand);
    addCommand(mainMenuCommand);
    setCommandListener(new SongListCommandListener2());
  }
}
