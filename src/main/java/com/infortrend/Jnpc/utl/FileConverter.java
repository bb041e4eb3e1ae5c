package com.infortrend.Jnpc.utl;

/**
 * Holds the configuration bytes the server sends and gives them back as the properties text that
 * ServerManager and UtlPanel load. The server sends that text as it is.
 */
public class FileConverter {
    byte[] m_data = new byte[0];

    public void ReadBinByte(byte[] data) {
        m_data = data;
    }

    public String getTextString() {
        return new String(m_data);
    }
}
