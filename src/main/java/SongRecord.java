/**
 * Holds one song parsed from a space-separated line of id, title, artist, album, genre and url,
 * where "+" stands for a space inside a field. The constructor splits the line and turns "+" into
 * spaces. toString turns spaces back into "+" and rejoins the fields with single spaces, so its
 * output parses again into the same fields.
 */
public final class SongRecord {

public String id;
public String title;
public String artist;
public String album;
public String genre;
public String url;

public SongRecord(String data) {
  // Needs at least five spaces; with fewer, the constructor returns early and every field stays
  // null.
  int index1 = data.indexOf(" ");
  if (index1 == -1) {
    return;
  }
  int index2 = data.indexOf(" ", index1 + 1);
  if (index2 == -1) {
    return;
  }
  int index3 = data.indexOf(" ", index2 + 1);
  if (index3 == -1) {
    return;
  }
  int index4 = data.indexOf(" ", index3 + 1);
  if (index4 == -1) {
    return;
  }
  int index5 = data.indexOf(" ", index4 + 1);
  if (index5 == -1) {
    return;
  }
  id = data.substring(0, index1);
  title = data.substring(index1 + 1, index2);
  artist = data.substring(index2 + 1, index3);
  album = data.substring(index3 + 1, index4);
  genre = data.substring(index4 + 1, index5);
  url = data.substring(index5 + 1);
  if (title.indexOf("+") != -1) {
    char[] ch1 = "+".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = " ".toCharArray();
    char c2 = ch2[0];
    title = title.replace(c1, c2);
  }
  if (artist.indexOf("+") != -1) {
    char[] ch1 = "+".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = " ".toCharArray();
    char c2 = ch2[0];
    artist = artist.replace(c1, c2);
  }
  if (album.indexOf("+") != -1) {
    char[] ch1 = "+".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = " ".toCharArray();
    char c2 = ch2[0];
    album = album.replace(c1, c2);
  }
  if (genre.indexOf("+") != -1) {
    char[] ch1 = "+".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = " ".toCharArray();
    char c2 = ch2[0];
    genre = genre.replace(c1, c2);
  }
  if (url.indexOf("+") != -1) {
    char[] ch1 = "+".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = " ".toCharArray();
    char c2 = ch2[0];
    url = url.replace(c1, c2);
  }
}

public final String toString() {
  String title1 = title;
  String artist1 = artist;
  String album1 = album;
  String genre1 = genre;
  String url1 = url;
  // Encoded copies are built so the fields themselves keep their spaces; for example title "Blue
  // Sky" is written as "Blue+Sky". The id is written unchanged.
  if (title.indexOf(" ") != -1) {
    char[] ch1 = " ".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = "+".toCharArray();
    char c2 = ch2[0];
    title1 = title.replace(c1, c2);
  }
  if (artist.indexOf(" ") != -1) {
    char[] ch1 = " ".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = "+".toCharArray();
    char c2 = ch2[0];
    artist1 = artist.replace(c1, c2);
  }
  if (album.indexOf(" ") != -1) {
    char[] ch1 = " ".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = "+".toCharArray();
    char c2 = ch2[0];
    album1 = album.replace(c1, c2);
  }
  if (genre.indexOf(" ") != -1) {
    char[] ch1 = " ".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = "+".toCharArray();
    char c2 = ch2[0];
    genre1 = genre.replace(c1, c2);
  }
  if (url.indexOf(" ") != -1) {
    char[] ch1 = " ".toCharArray();
    char c1 = ch1[0];
    char[] ch2 = "+".toCharArray();
    char c2 = ch2[0];
    url1 = url.replace(c1, c2);
  }
  StringBuffer buffer = new StringBuffer();
  buffer.append(id);
  buffer.append(" ");
  buffer.append(title1);
  buffer.append(" ");
  buffer.append(artist1);
  buffer.append(" ");
  buffer.append(album1);
  buffer.append(" ");
  buffer.append(genre1);
  buffer.append(" ");
  buffer.append(url1);
  return buffer.toString();
}
}
