/*
 * Reads the notification stream in 1 KB chunks into a text buffer and cuts out each complete
 * element ending in </Function> for parsing. A 500 ms read timeout makes the loop recheck
 * isListening and hSocket even when no data arrives. The socket is closed in the finally block
 * whichever way the loop ends.
 */
package com.tortetec.nvtkit;

import android.os.Handler;

import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Owns NvtCameraClient.hSocket: connects to the camera's notification port and hands each
 * notification's Status to uiHandler as (1, Status). It ends when isListening is cleared or a
 * newer task takes the socket over; a link that drops tells the SocketHBModel.
 */
class ListenTask implements Runnable {
    static final int NOTIFY_PORT = 3333;
    private static final String END = "</Function>";

    @Override
    public void run() {
        Socket socket = null;
        try {
            socket = new Socket(Util.getDeciceIP(), NOTIFY_PORT);
            // Without the timeout a blocked read would keep the loop from seeing that isListening
            // was cleared or that hSocket was replaced.
            socket.setSoTimeout(500);
            // Publishing the socket makes this task the owner; a newer task that overwrites
            // hSocket ends this loop on its next pass.
            NvtCameraClient.hSocket = socket;
            InputStream in = socket.getInputStream();
            StringBuilder text = new StringBuilder();
            byte[] buf = new byte[1024];
            while (NvtCameraClient.isListening && NvtCameraClient.hSocket == socket) {
                int n;
                try {
                    n = in.read(buf);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // A return of -1 means the camera closed the stream; throwing reaches the catch
                // that reports the lost link.
                if (n < 0)
                    throw new IOException("the camera closed the notification link");
                text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                // A chunk may hold several notifications or part of one, so text keeps the
                // unfinished tail: after "<Function>…</Function><Func" one element is parsed and
                // "<Func" waits for more bytes.
                for (int end = text.indexOf(END); end >= 0; end = text.indexOf(END)) {
                    ParseResult note = NvtCameraClient.parseStatusResult(text.substring(0, end + END.length()).trim());
                    text.delete(0, end + END.length());
                    Handler handler = NvtCameraClient.uiHandler;
                    // The status goes to the Handler as an Integer, so it has to be a decimal
                    // string.
                    if (note != null && note.getStatus() != null && handler != null)
                        handler.obtainMessage(1, Integer.valueOf(note.getStatus())).sendToTarget();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the flag lets later calls see that nothing is listening before the
            // heartbeat model is told.
            NvtCameraClient.isListening = false;
            if (NvtCameraClient.heartbeatModel != null)
                NvtCameraClient.heartbeatModel.onHBReturn();
        } finally {
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
