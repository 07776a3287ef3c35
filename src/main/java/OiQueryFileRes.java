/**
 * The descriptions and error texts of the queries, looked up by key.
 */
class OiQueryFileRes
{
  private static final String [][] contents =
  {
    { "RuntimeException_desc", "A system command could not be run." },
    { "FileCannotReadException_desc", "A file could not be read." },
    { "FileNotFoundException_desc", "A file was not found." },
    { "getArch_desc", "Gets the system architecture." },
    { "getVideoColorBits_desc", "Gets the number of colour bits of the display." }
  };

  /**
   * Returns the text of key, or null if there is none.
   */
  static String getString(String key)
  {
    // Keys are compared with equals, so a null or unknown key gives null, and the first row whose
    // key matches wins.
    for (int i = 0; i < contents.length; i++)
    {
      if (contents[i][0].equals(key))
        return contents[i][1];
    }
    return null;
  }
}
