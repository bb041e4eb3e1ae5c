/*
 * Integer result codes; callers such as ServerManager treat 0 (OK) as success.
 */
package MinoNex;

public class returnCodes
{
  static int SOCKET_ERR = 0xFFFF;
  static int OK = 0;
  static int FAILED = 1;
  static int TIMEOUT = 2;
  static int REPEAT = 3;
  static int ADMIN_EXISTED = 100; // distinguish from default values
}
