/*
 * Timeline post record, serializable so a list of posts can travel as an intent extra.
 */
package net;

import java.io.Serializable;
import java.util.List;

public class InterfaceManager {
  public static class TimeLineEx implements Serializable {
    public String title;
    public String content;
    public String sendTime;
    public List<String> picts;
  }
}
