/*
 * Runs a headless discovery responder that joins the multicast group and hands the socket to a
 * non-GUI Mottagare. Group and port come from the first two command-line arguments, or GROUP and
 * PORT by default.
 */
package MinoNex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MultiChat {
  // discovery group and port, for MultiChat and the client (Frame1) alike
  static String GROUP = "225.0.0.1";
  static int PORT = 58631;
  InetAddress iadr, ladr;
  int port;
  MulticastSocket so;
  int[] serialnum = {123, 23123, 324557, 434234};
  String[] modelname = {"SR2500F", "NAS3000F", "test3", "test4"};

  public MultiChat(String gruppadr, int portnr) throws IOException{
    iadr = InetAddress.getByName(gruppadr);
    ladr = InetAddress.getLocalHost(); 
    port = portnr;
    so = new MulticastSocket(port);
    // Multicast traffic goes through the interface of the local host address.
    so.setInterface(InetAddress.getLocalHost());
    so.joinGroup(iadr); 
    Mottagare mottagare = new Mottagare(so, false, iadr, port, null, null, null, null);
    // default version
    mottagare.setVersion("1.0.0.1");
    mottagare.start();
    // Sleeps forever on purpose: the Mottagare thread is a daemon, so without this loop the JVM
    // would exit.
    while (true) {
      try {
        Thread.sleep(2000);
      } catch (Exception e) {
      }
    }
  }
  public static void main(String[] arg) throws IOException{
    new MultiChat(arg.length > 0 ? arg[0] : GROUP, arg.length > 1 ? Integer.parseInt(arg[1]) : PORT);
  }
}
