package MinoNex;

import java.util.ArrayList;

/**
 * Thread that carries the arguments it is built with, for run() to read with getArgument.
 */
class TempThread extends Thread {
    ArrayList m_args;

    TempThread(ArrayList args) {
        m_args = args;
    }

    Object getArgument(int i) {
        return m_args.get(i);
    }
}
