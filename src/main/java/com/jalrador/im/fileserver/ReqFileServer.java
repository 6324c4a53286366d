/*
 * Runs file uploads and downloads against a file server on one background thread, one task at a
 * time. sendFile and downLoadFile each fill an UpDownLoadParams, append it to requestArray and
 * notify connectObj. The worker waits on connectObj while the queue is empty, then takes the head
 * entry, opens a socket to that entry's ip and port, and runs a request/reply exchange. Each
 * outgoing packet is followed by readPacket, which assembles one framed reply and passes it to
 * parseMessage; parseMessage acts on the function number and reports through the entry's listener.
 * The socket, its streams and the offset field are shared instance state, and closeConnection
 * resets them after each task.
 */
package com.jalrador.im.fileserver;

import com.jalravo.message.PacketStream;
import com.jalravo.util.NumberConvert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ReqFileServer {
    private static ReqFileServer _instance = null;
    private boolean exit = false;
    /**
     * Upload chunk size: a file larger than 20480 bytes is sent in pieces of this size, with a
     * shorter final piece.
     */
    private final int MAX_BUFFER_SIZE = 1024 * 20;
    private Thread sendThread;
    private Object connectObj = new Object();
    /**
     * Pending tasks in arrival order. Producers append to it, the worker removes index 0, and
     * checkTask scans it for a task tag.
     */
    public Vector<UpDownLoadParams> requestArray = new Vector<UpDownLoadParams>();
    private Socket fileServerSocket;
    private OutputStream os;
    private InputStream is;
    /**
     * Scratch buffer for socket reads in readPacket, so each read returns at most 1024 bytes.
     */
    private byte[] buffer = new byte[1024];



    private ReqFileServer() {
        if (null == sendThread) {
            initSender();
        }
    }

    /**
     * Creates the instance on the first call, and the constructor starts the worker thread then.
     * Later calls return the same object.
     */
    public static ReqFileServer getInstance() {
        if (null == _instance) {
            _instance = new ReqFileServer();
        }
        return _instance;
    }

    private void initSender() {
        sendThread = new Thread(){
            @Override
            public void run() {
                super.run();
                while (!exit) {
                    synchronized (connectObj) {
                        try {
                            // The queue is checked under the lock before waiting, so a task queued
                            // earlier is taken without waiting. The notify in sendFile or
                            // downLoadFile wakes the wait.
                            if (requestArray.size() == 0) {
                                connectObj.wait();
                            }
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Always takes the oldest entry, so tasks run in the order they were queued.
                    UpDownLoadParams params = requestArray.elementAt(0);
                    requestArray.remove(0);
                    try {
                        fileServerSocket = new Socket(params.ip, params.port);
                        // Socket reads time out after 10 seconds. A timeout is an IOException, so
                        // it is reported through onError and the worker moves to the next task.
                        fileServerSocket.setSoTimeout(1000 * 10);
                        if (null != fileServerSocket) {
                            os = fileServerSocket.getOutputStream();
                            is = fileServerSocket.getInputStream();
                            params.l.onStart(2, params.fileName, params.taskTag);
                            // 请求上传参数
                            if (params.type == 1) {
                                byte[] packetData = EncodeData.getPacketRequestUpload(
                                        params.IMUserId, params.recvUserId, params.fileName,
                                        params.fileSize, params.otherInfo);
                                os.write(packetData);
                                os.flush();
                                // 接收回复
                                readPacket(is, params);
                                // Reset before any data is sent because readPacket reads this
                                // field to compute progress while a reply arrives.
                                offset = 0;
                                List<byte[]> dataList = new ArrayList<byte[]>();
                                FileInputStream fis = new FileInputStream(params.f);
                                // The byte count from available() is the total used for chunking,
                                // progress and the finish packet. The fileSize passed by the
                                // caller is used only in the request packet.
                                int available = fis.available();
                                if (available > MAX_BUFFER_SIZE) {
                                    int read = 0;
                                    // Example: with available 50000, the loop reads chunks of
                                    // 20480, 20480 and 9040 bytes.
                                    while (read < available) {
                                        if (available - read > MAX_BUFFER_SIZE) {
                                            byte buf[] = new byte[MAX_BUFFER_SIZE];
                                            fis.read(buf);
                                            read += MAX_BUFFER_SIZE;
                                            dataList.add(buf);
                                        } else {
                                            byte buf[] = new byte[available - read];
                                            fis.read(buf);
                                            dataList.add(buf);
                                            read = available;
                                        }
                                    }
                                } else {
                                    byte buf[] = new byte[available];
                                    fis.read(buf);
                                    dataList.add(buf);
                                }
                                fis.close();
                                // Each chunk goes out tagged with its starting offset, and the
                                // worker reads a reply before sending the next chunk. This keeps
                                // at most one chunk unanswered at a time.
                                for (int i = 0; i < dataList.size(); i++) {
                                    packetData = EncodeData.getPacketData(params.taskTag, offset,
                                            dataList.get(i).length, dataList.get(i));
                                    os.write(packetData);
                                    os.flush();
                                    offset += dataList.get(i).length;
                                    readPacket(is, params);
                                    if (null != params.l) {
                                        // Progress is computed in long to avoid int overflow.
                                        // Example: offset 40960 of 50000 gives 81.
                                        params.l.onPrograss((int) ((long) offset * 100 / available),
                                                params.fileName, params.taskTag);
                                    }
                                }
                                // The finish packet carries the task type and the total byte count
                                // sent.
                                packetData = EncodeData.getPacketFinishData(params.taskTag,
                                        params.type, available);
                                os.write(packetData);
                                os.flush();
                                if (null != params.l) {
                                    params.l.onEnd(params.fileName, params.taskTag);
                                }
                                // The finally block calls closeConnection again, but by then the
                                // fields are null, so the second call does nothing.
                                closeConnection();
                            } //下载
                            else if (params.type == 2) {
                                long startTime;
                                long stopTime = 0;
                                // Download size adapts to speed. count starts at 204800 bytes. It
                                // shrinks by step (10240) when the measured time exceeds 1000 ms
                                // and grows by step when the time is under 500 ms, and it never
                                // falls below step. startTime is set once before the loop, so the
                                // measured time runs from the first request, not from the latest
                                // one.
                                int step = 1024 * 10;
                                int count = 1024 * 20 * 10;
                                // 认证请求
                                byte[] packetData = EncodeData.getPacketRequestDownLoadAuth(
                                        params.taskTag, params.IMUserId, params.recvUserId[0]);
                                os.write(packetData);
                                os.flush();
                                // 认证返回
                                readPacket(is, params);
                                // 发送下载请求
                                offset = 0;
                                startTime = System.currentTimeMillis();
                                // downLoadFile never sets params.fileSize. Only a 1020 reply
                                // parsed in parseMessage sets it, and while it stays 0 no data
                                // request is sent.
                                while (offset < params.fileSize) {
                                    if (stopTime != 0) { // 计算网络速度
                                        if ((stopTime - startTime) > 1000) {
                                            count -= step;
                                        } else if ((stopTime - startTime) < 500) {
                                            count += step;
                                        }
                                        if (count < step) {
                                            count = step;
                                        }
                                    }
                                    // Requests whichever is smaller, count or the bytes left.
                                    // Example: fileSize 300000, offset 204800 and count 204800
                                    // give 95200.
                                    int request_count = (params.fileSize - offset > count ? count
                                            : (params.fileSize - offset));

                                    packetData = EncodeData.getPacketRequestDownload(params.taskTag,
                                            offset, request_count);
                                    os.write(packetData);

                                    // 接收回复
                                    readPacket(is, params);
                                    // Advances by the amount requested. The received data itself
                                    // is written to params.fos inside parseMessage when a 1018
                                    // reply arrives.
                                    offset += request_count;
                                    stopTime = System.currentTimeMillis();
                                    if (null != params.l)
                                        params.l.onPrograss((int) ((long) offset * 100 / params.fileSize),
                                                params.fileName, params.taskTag);
                                }
                                packetData = EncodeData.getPacketFinishData(params.taskTag,
                                        params.type, offset);
                                os.write(packetData);
                                os.flush();

                                // The temporary stream must be closed before fileName.tem is
                                // renamed to fileName.
                                params.fos.close();
                                renameFile(params.fileName + ".tem", params.fileName);

                                if (null != params.l) {
                                    params.l.onEnd(params.fileName, params.taskTag);
                                }
                                closeConnection();
                            }
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        params.l.onError(-1, "UnknownHostException", params.fileName,
                                params.taskTag);
                    } catch (IOException e) {
                        e.printStackTrace();
                        params.l.onError(-1, "IOException", params.fileName,
                                params.taskTag);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        params.l.onError(-1, "NullPointerException", params.fileName,
                                params.taskTag);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        params.l.onError(-1, "Exception", params.fileName,
                                params.taskTag);
                    } finally {
                        closeConnection();
                    }
                }
            }
        };
        sendThread.start();
    }

    /**
     * Bytes already transferred before the current packet. The worker thread sets it, and
     * readPacket reads it for progress. Inside readPacket a local variable of the same name hides
     * it, so that code uses this.offset.
     */
    int offset;

    /**
     * 处理从服务器返回的消息
     */
    private boolean readPacket(InputStream is, UpDownLoadParams params) throws Exception {
        boolean isParsed = true;
        int offset = 0;
        byte state = 1;
        byte[] packetData = new byte[1024];
        PacketHeader header = new PacketHeader();
        ByteArrayOutputStream message = null;
        byte[] confirmString = null;
        short confirmId = 0x0000;

        // A messageLen of 0 means the header has not been parsed yet, so reading continues.
        while ((header.messageLen == 0) || (header.messageLen > offset)) {
            // In state 1 the read stops at byte 7, so no body bytes land in packetData. Example:
            // after 3 header bytes the next read asks for 4.
            int toRead = (state == 1) ? (7 - offset) : (header.messageLen - offset);
            int len = is.read(buffer, 0, Math.min(buffer.length, toRead));
            if (len == -1) {
                this.closeConnection();
                isParsed = false;
                return isParsed;
            }
            if (state == 1) {
                System.arraycopy(buffer, 0, packetData, offset, len);
            } else {
                message.write(buffer, 0, len);
            }
            offset += len;
            // For 0x03FA (1018) replies, the listener gets progress as body bytes arrive:
            // this.offset plus the bytes read for this packet minus 20, as a share of fileSize.
            // confirmId is set only once the header is parsed, so header reads do not trigger
            // this.
            if (confirmId == 0x03FA) {// 进度处理
                int sendCount = this.offset + offset - 20;
                params.l.onPrograss((int) ((long) sendCount * 100 / params.fileSize), params.fileName,
                        params.taskTag);

            }
            if (offset < 7) {
                continue;
            }
            if (state == 1) {
                header.startTag = packetData[0];// message head
                if (header.startTag != 0x77) {
                    isParsed = false;
                    return isParsed;
                }
                confirmString = new byte[4];
                System.arraycopy(packetData, 1, confirmString, 0, 4);
                // The length counts the 7 header bytes, so a value below 7 cannot be a valid
                // packet.
                int pLen = NumberConvert.byte4ToJavaInt(confirmString);// message len
                if (pLen < 7) {
                    isParsed = false;
                    return isParsed;
                }
                header.messageLen = pLen;
                confirmString = new byte[2];
                System.arraycopy(packetData, 5, confirmString, 0, 2);
                confirmId = (short)NumberConvert.byte2ToJavaShort(confirmString);
                message = new ByteArrayOutputStream();
                // message begins with the header bytes because parseMessage reads the whole packet
                // from the start.
                message.write(packetData, 0, offset);
                state = 2;
            }

            // With a messageLen of exactly 7, the state switch and this break happen in the same
            // pass.
            if ((state == 2) && (offset == header.messageLen)) {
                break;
            }
        }
        isParsed = parseMessage(header, message.toByteArray(), params);
        return isParsed;
    }

    /**
     * 解析文件协议
     */
    private boolean parseMessage(PacketHeader header, byte[] body, UpDownLoadParams params)
            throws Exception {
        boolean isParsed = false;
        PacketStream packetStream = new PacketStream(body, 0, body.length, false);
        header.startTag = packetStream.readByte();
        header.messageLen = packetStream.readInt();
        header.functionNo = packetStream.readShort();
        short len = packetStream.readShort();
        header.taskTag = packetStream.readString(len);
        header.crc = packetStream.readByte();
        short returnCode;
        String returnMsg;
        short sblen;
        int dataLen;
        switch (header.functionNo) {
            case 1012:
                returnCode = packetStream.readShort();
                len = packetStream.readShort();
                returnMsg = packetStream.readString(len);
                sblen = packetStream.readShort();
                // The server's task tag replaces params.taskTag, so later download requests use
                // it.
                params.taskTag = packetStream.readString(sblen);
                packetStream.readInt();
                if (returnCode != 0) {
                    if (null != params.l) {
                        params.l.onError(1012,
                                "auth failed", params.fileName, params.taskTag);
                    }
                    // closeConnection sets os to null. The next os.write in the worker therefore
                    // throws NullPointerException, which is reported through onError and ends the
                    // task.
                    closeConnection();
                }
                break;
            case 1013:
                break;
            case 1014:
                returnCode = packetStream.readShort();
                len = packetStream.readShort();
                returnMsg = packetStream.readString(len);
                if (returnCode != 0) {
                    if (null != params.l) {
                        params.l.onError(1014,
                                returnMsg, params.fileName, params.taskTag);
                    }
                    closeConnection();
                }
                break;
            case 1015:
                packetStream.close();
                return isParsed;
            case 1016:
                returnCode = packetStream.readShort();
                len = packetStream.readShort();
                returnMsg = packetStream.readString(len);
                if (returnCode != 0) {
                    if (null != params.l) {
                        params.l.onError(1016,
                                returnMsg, params.fileName, params.taskTag);
                    }
                    closeConnection();
                }
                packetStream.close();
                return isParsed;
            case 1018:
                returnCode = packetStream.readShort();
                len = packetStream.readShort();
                returnMsg = packetStream.readString(len);
                dataLen = packetStream.readInt();
                // The file data sits at the end of body. Example: a body of 1100 bytes with
                // dataLen 1024 is written from index 76.
                if (dataLen < 0 || dataLen > body.length) {
                    packetStream.close();
                    throw new IOException("invalid data length");
                }
                if (returnCode == 0) {
                    params.fos.write(body, body.length - dataLen, dataLen);
                } else {
                    if (null != params.l) {
                        params.l.onError(1018,
                                returnMsg, params.fileName, params.taskTag);
                    }
                }
                break;
            case 1020:
                returnCode = packetStream.readShort();
                len = packetStream.readShort();
                returnMsg = packetStream.readString(len);
                len = packetStream.readShort();
                packetStream.readString(len);
                // Sets the total size that bounds the download loop and its progress.
                params.fileSize = packetStream.readInt();
                len = packetStream.readShort();
                packetStream.readString(len);
                if (returnCode != 0) {
                    if (null != params.l) {
                        params.l.onError(1018,
                                returnMsg, params.fileName, params.taskTag);
                    }
                }
                break;
            // Any other function number is reported to the listener, and true is still returned.
            default:
                if (null != params.l) {
                    params.l.onError(0x0000, "File Server Unknow Protocol", params.fileName,
                            params.taskTag);
                }
        }
        packetStream.close();
        return true;
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        try {
            if (null != is)
                is.close(); // close inputStream
            if (null != os)
                os.close(); // close outputStream
            if (null != fileServerSocket)
                fileServerSocket.close(); // close socket
            is = null;
            os = null;
            fileServerSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at queued entries. The task the worker is running has already been removed from
     * the queue.
     */
    private synchronized boolean checkTask(String taskTag) {
        for (int i = 0; i < requestArray.size(); i++) {
            if (requestArray.get(i).taskTag.equals(taskTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送文件
     * 
     * @param ip
     * @param port
     * @param IMUserId
     * @param recvUserId
     * @param file
     * @param fileName
     * @param listener
     */
    protected void sendFile(String ip, int port, int IMUserId, int[] recvUserId, File file,
            String fileName, int fileSize, String description, IFileTransListener listener) {
        UpDownLoadParams params = new UpDownLoadParams();
        params.type = 1;
        params.ip = ip;
        params.port = port;
        params.IMUserId = IMUserId;
        params.recvUserId = recvUserId;
        params.f = file;
        params.l = listener;
        params.fileName = fileName;
        params.fileSize = fileSize;
        params.otherInfo = description;
        requestArray.add(params);
        synchronized (connectObj) {
            connectObj.notify();
        }
    }

    /**
     * 下载文件
     * 
     * @param ip
     * @param port
     * @param IMUserId
     * @param recvUserId
     * @param taskId
     * @param fileName
     * @param listener
     */
    protected void downLoadFile(String ip, int port, int IMUserId, int[] recvUserId,
            String taskId, String fileName, IFileTransListener listener) {
        // Does nothing if a task with the same taskId is still waiting in the queue.
        boolean task = false;
        task = checkTask(taskId);
        if (!task) {
            // 添加下载请求到全局队列
            UpDownLoadParams params = new UpDownLoadParams();
            params.type = 2;
            params.ip = ip;
            params.port = port;
            params.taskTag = taskId;
            params.IMUserId = IMUserId;
            params.l = listener;
            params.recvUserId = recvUserId;
            params.fileName = fileName;
            // 删除原有临时文件
            String fn = fileName + ".tem";
            File fnFile = new File(fn);
            deleteFile(fnFile);
            // 生成新临时文件
            try {
                if (!fnFile.exists()) {
                    File fileDir = fnFile.getParentFile();
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    fnFile.createNewFile();
                }
                params.fos = new FileOutputStream(fnFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 队列
            requestArray.add(params);
            // 提醒socket线程
            synchronized (connectObj) {
                connectObj.notify();
            }
        }
    }

    /**
     * One queued task. The producers fill it in. parseMessage may later overwrite taskTag (from a
     * 1012 reply) and fileSize (from a 1020 reply).
     */
    class UpDownLoadParams {
        public byte type; // 1-上传;2-下载
        public String ip;
        public int port;
        public String taskTag;
        public int IMUserId;
        public int[] recvUserId;
        public File f;
        public IFileTransListener l;
        public String fileName;
        public int fileSize;
        public String otherInfo;
        public FileOutputStream fos;

    }

    /**
     * 删除原有临时文件
     * 
     * @param fnFile
     */
    private void deleteFile(File fnFile) {
        if (fnFile.exists()) { // 判断文件是否存在
            if (fnFile.isFile()) { // 判断是否是文件
                fnFile.delete(); // 删除文件
            } else if (fnFile.isDirectory()) { // 否则如果它是一个目录
                File[] files = fnFile.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            fnFile.delete(); // 删除文件夹
        }
    }

    /**
     * Does nothing unless the old path exists and is a regular file.
     */
    private void renameFile(String oldName, String newName) {
        File albpath = new File(oldName);
        if (albpath.exists() && albpath.isFile()) {
            File newFile = new File(newName);
            albpath.renameTo(newFile);
        }
    }

}
