/*
 * Runs a thread that listens for push datagrams from the host named in EnvConfig on port 5050
 * while a member is logged in. connect opens the socket and sends the user id, and run then loops
 * on receive with a 60-second timeout, resending the id as a heartbeat on each timeout. Packets
 * from other addresses are dropped, while recognized messages go to the ServiceCallback and are
 * answered with the id and a channel. requestStop or the member logging out makes shouldStop close
 * the socket and end the loop, and a send error mentioning Bad file number rebuilds the socket.
 */
package com.lorvetec.pjd.android.common;

import android.os.Message;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.MemberManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class PushReceiver extends Thread {

    /**
     * 收到推送服务器的消息时的回调方法
     */
    private ServiceCallback listener = null;

    /**
     * Socket
     */
    private DatagramSocket socket = null;

    /**
     * 停止标记
     */
    private boolean stopRequested = false;

    /**
     * 运行标记
     */
    private boolean running = false;

    /**
     * 推送服务器的主机地址
     */
    private String host = null;

    /**
     * 最后一次发送心跳包的时间
     */
    private long lastHeartbeat = 0;


    /**
     * 创建通过UDP接收推送消息的线程.
     *
     * @param listener
     */
    public PushReceiver(ServiceCallback listener) {
        this.listener = listener;
        this.host = EnvConfig.productConfig.pushHost;
    }

    /**
     * 错误处理
     *
     * @param ex
     */
    private void handleError(Exception ex, boolean rebuild) {
        AppLog.warn("PushReciever", ex);
        // Only an error whose message contains Bad file number, with rebuild set, opens a fresh
        // socket. If that reconnect fails, the error is rethrown as RuntimeException and ends the
        // thread through run's outer handler.
        if (rebuild && ex.getMessage().indexOf("Bad file number") >= 0) {
            try {
                connect();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 发送应答
     *
     * @param channel
     */
    private void sendResponse(String channel) {
        if (MemberManager.hasActiveMember()) {
            AppLog.debug("PushReciever", "send " + channel + " for response");

            try {
                // The reply is the user id, a comma and the channel, e.g. 42,x for id 42 and
                // channel x.
                String msg = String.valueOf(MemberManager.getLocalUserId()) + "," + channel;
                byte[] msgbyte = msg.getBytes();

                DatagramPacket packet = new DatagramPacket(msgbyte, msgbyte.length,
                    InetAddress.getByName(host), 5050);
                socket.send(packet);
            }
            catch (Exception ex) {
                this.handleError(ex, true);
            }
        }
    }

    /**
     * 发送心跳包
     *
     * @param isConnection
     */
    private void sendHeartbeat(boolean isConnection) {
        if (MemberManager.hasActiveMember()) {
            boolean needSend = isConnection;

            if (!needSend) {
                // Without force, a heartbeat is sent only if at least 59 s have passed. Because
                // receive times out every 60 s, each timeout normally sends one: a last send at 0
                // and a timeout at 60000 ms gives 60000 ≥ 59000.
                needSend = (System.currentTimeMillis() - lastHeartbeat) >= 59000;
            }

            if (needSend) {
                AppLog.debug("PushReciever", "heartbeat");

                try {
                    byte[] msgbyte = String.valueOf(MemberManager.getLocalUserId()).getBytes();

                    DatagramPacket packet = new DatagramPacket(msgbyte, msgbyte.length,
                        InetAddress.getByName(host), 5050);
                    socket.send(packet);

                    // The time is stamped only after a successful send, so a failed heartbeat is
                    // retried at the next timeout.
                    lastHeartbeat = System.currentTimeMillis();
                }
                catch (Exception ex) {
                    this.handleError(ex, true);
                }
            }
        }
    }

    /**
     * Create the DatagramSocket.
     *
     * @throws IOException
     */
    private void connect() throws IOException {
        // With no active member nothing is opened or sent and the previous socket, possibly null,
        // is kept; run then stops at its first shouldStop check.
        if (MemberManager.hasActiveMember()) {
            try {
                socket = new DatagramSocket();

                byte[] msgbyte = String.valueOf(MemberManager.getLocalUserId()).getBytes();

                DatagramPacket packet = new DatagramPacket(msgbyte, msgbyte.length,
                    InetAddress.getByName(host), 5050);
                socket.send(packet);
                // The timeout makes receive return periodically, so heartbeats go out and stop
                // requests are noticed.
                socket.setSoTimeout(60000);
            }
            catch (Exception ex) {
                AppLog.warn("PushReciever", ex);
                throw ex;
            }
        }
    }

    /**
     * 检测停止条件, 需要停止时关闭Socket.
     *
     * @return
     */
    private boolean shouldStop() {
        boolean shouldStop = true;

        // This is not a pure check: whenever it decides to stop it also closes the socket, and run
        // calls it several times per pass.
        if (!stopRequested && MemberManager.hasActiveMember()) {
            shouldStop = false;
        }
        else if (socket != null) {
            socket.close();
        }
        return shouldStop;
    }

    /**
     * 判断数据包是否来自当前推送服务器.
     *
     * @param packet
     * @return
     */
    private boolean isFromHost(DatagramPacket packet) {
        try {
            // Resolves the host again for each packet and compares addresses only, not ports; a
            // lookup failure drops the packet.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address.equals(packet.getAddress())) {
                    return true;
                }
            }
        }
        catch (IOException ex) {
            AppLog.warn("PushReciever", ex);
        }
        return false;
    }

    /**
     * Determine whether the receiver is running or not.
     *
     * @return is running or not
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 请求停止接收.
     */
    public void requestStop() {
        // Only sets the flag; the thread sees it when receive next returns or times out, which can
        // take up to 60 s. run clears the flag on start, so a request made before the thread runs
        // is lost.
        stopRequested = true;
    }

    /**
     * 启动数据接收
     */
    @Override
    public void run() {
        stopRequested = false;
        running = true;

        try {
            connect();

            // 初始心跳包. 告诉服务器, 我是存在的
            sendHeartbeat(true);

            // One 1024-byte buffer is reused for every receive, and longer datagrams are cut to
            // that size.
            byte[] packetbyte = new byte[1024];
            DatagramPacket packet = new DatagramPacket(packetbyte, packetbyte.length);

            // Errors inside the receive loop are handled and the loop is entered again; a normal
            // exit from the inner loop reaches the break below.
            while (true) {
                try {
                    while (!shouldStop()) {
                        try {
                            socket.receive(packet);
                        }
                        catch (SocketTimeoutException ex) {
                            if (!shouldStop()) {
                                AppLog.debug("PushReciever", "udp time out");

                                sendHeartbeat(false);
                                continue;
                            }
                            break;
                        }

                        // Checked again after the blocking receive, so a stop that arrived in the
                        // meantime is not followed by dispatch.
                        if (shouldStop()) {
                            break;
                        }

                        if (!isFromHost(packet)) {
                            continue;
                        }

                        String msg = new String(packet.getData(), 0, packet.getLength());

                        Message msgInfo = new Message();

                        msgInfo.obj = msg;

                        AppLog.debug("PushReciever", "" + msg);

                        if ("".equals(msg)) {
                            listener.onPush(0x002);
                            sendResponse("");
                        }
                        else if ("".equals(msg)) {
                            listener.onPush(0x001);
                            sendResponse("");
                        }
                        else if ("".equals(msg)) {
                            sendResponse("");
                        }
                        else if (msg != null && msg.startsWith("")) {
                            host = msg.substring(2);
                            sendHeartbeat(true);
                        }
                    }
                    break;
                }
                catch (Exception ex) {
                    // 接收出错时尝试恢复后继续接收
                    handleError(ex, true);
                }
            }
        }
        catch (Exception ex) {
            // Failures in connect or the first heartbeat end the thread without a retry.
            handleError(ex, false);
        }
        finally {
            running = false;
        }

        AppLog.debug("PushReciever stoped");
    }
}
