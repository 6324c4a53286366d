/*
 * Starts file transfers with the file server. The static upload and download requests look up the
 * server in the session's IM file server node list, fall back to built-in defaults when that list
 * is null or empty, and pass the work and the caller's listener to the ReqFileServer singleton.
 * stopDownLoad closes that singleton's connection. As an ISkyMsgDelegate, an instance chooses how
 * to decode an incoming SkyMessage from its commandId, using the inner response classes that parse
 * the body into ReqFileUploadMsg or ReqFileDownloadMsg.
 */
package com.jalrador.im.fileserver;

import com.jalravo.client.ISkyMsgDelegate;
import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.ServerList;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaServerNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileTransport implements ISkyMsgDelegate
{
    
    private static final int FILESERVER_APPCLASS = 1112;
    private static final boolean IS_NEW_FILE_PROTOCL = true; 
    
    /**
     * These values are compared against commandId in onSkyMessageReceive to pick the response
     * decoder.
     */
    private static final int ASKFORUPLOAD_COMMAND = 1921;
    private static final int ASKFORDOWNLOAD_COMMAND = 1923;

    /**
     * SenderAddrInfo is a non-static inner class, so each FileTransport gets its own instance,
     * starting with an empty address and port 0.
     */
    private SenderAddrInfo addrInfo = new SenderAddrInfo();
    private IFileTransListener listener;
    private int commandId; 
    
    /** 上传文件路径**/
    private File file; 
    private String path;
    private String fileName;
    private String taskTag;
    
    public int  sendUserId;

    /**
     * 初始化 
     * @param commandId
     * @param file
     * @param listener
     * @param bstrTaskTag
     * @param path
     * @param fileName
     */
    private FileTransport(int commandId,File file,IFileTransListener listener,String bstrTaskTag,String path,String fileName)
    {
                 
        this.commandId=commandId;
        this.listener=listener;       
        this.file = file;
        this.taskTag = bstrTaskTag;
        this.path = path;
        this.fileName = fileName;
    }

    private static String getFileAddress()
    {
        return SkyAgentWrapper.getInstance().getIPAddress();
    }

    // 获取发送文件的地址
    private static void getSenderAddrInfo(String taskTag,String path)
    {
        // TODO 得到具体的接受文件的IP端口
        if(SkyAgentWrapper.getInstance().getIPAddress()!=null)
        {
            SkyAgentWrapper.getInstance().getIPAddress(); //这里什么都没做
        }
        else if((SkyAgentWrapper.getInstance().getAuthdata()!=null)&&(SkyAgentWrapper.getInstance().getAuthdata().getServerNode()!=null))
        {
            ServerList serverList = ServerList.getInstance();
            ServerList.getInstance();
            serverList.getServer("NetDiskServer");
            for (int i = 0; i < SkyAgentWrapper.getInstance().getAuthdata().ServerNodes.size(); i++)
            {
                if (SkyAgentWrapper.getInstance().getAuthdata().ServerNodes.get(i).ServerName.equals("NetDiskServer"))
                {
                    String addr = SkyAgentWrapper.getInstance().getAuthdata().ServerNodes.get(i).Address;
                    if (addr.indexOf(":")!=-1)
                        addr = addr.substring(0,addr.indexOf(":"));
                    int prot = SkyAgentWrapper.getInstance().getAuthdata().ServerNodes.get(i).Port;
                    
                }
                else
                    continue;
            }
            String fullPath = "" + path;
        }
        
        
    }
    
    /**
     * 发送文件上传请求
     * @param rcaaaUserID 发送者
     * @param toUserIds 接收者（list）
     * @param strFileName 文件名称
     * @param strFileLen 文件大小
     * @param strDescription 文件描述
     * @param file 文件对象
     * @param listener 监听listener
     * @return listener 为空时返回 0，否则返回 1
     */
    public static int requestUpLoadFile(int rcaaaUserID,int[] toUserIds,String strFileName,int strFileLen,String strDescription,File file,IFileTransListener listener)
    {
        // A null listener stops the call before any network work and returns 0.
        if(listener == null)
            return 0;
        else{
        	// IS_NEW_FILE_PROTOCL is the constant true, so every call with a non-null listener
        	// takes this branch.
        	if(IS_NEW_FILE_PROTOCL){
        		String fileserverIp = "10.101.1.149";
				String strSPort = null;
				
				// Only the first node in the list is used. When the list is null or empty, the
				// default host stays and the port falls back to 16888.
				ArrayList<RCaaaServerNode> rcaaaServerNodes =
						 RCaaaOperateSession.getInstance(MainApplication.getAppContext()).getIMFileServerNodes();
				if((rcaaaServerNodes!=null)&&(rcaaaServerNodes.size()>0)){
					fileserverIp = rcaaaServerNodes.get(0).getHost();
					strSPort = ""+rcaaaServerNodes.get(0).getPort();
				}
				else{
					strSPort = "16888";
				}
				
				// The port is carried as a string and parsed back: a node port of 8080 gives
				// strSPort "8080" and parseInt returns 8080. The value returned below is 1
				// whatever sendFile does.
				ReqFileServer.getInstance().sendFile(fileserverIp,Integer.parseInt(strSPort),rcaaaUserID,toUserIds,file,strFileName,strFileLen,strDescription,listener);				
        	}
            return 1;
        }         
    }
    
    /**
     * 请求文件下载
     * @param bstrTaskTag
     * @param userid
     * @param filedId
     * @param savePath
     * @param listener
     * @return listener 为空时返回 0，否则返回 1
     */
    public static int requestDownLoadFile(String bstrTaskTag,int userid,int filedId, String savePath,IFileTransListener listener)
    {
        if(listener == null)
            return 0;
        else
        {            	
			String fileserverIp = "10.101.1.149";
			int iPort = 16888;
			
			// Uses the same node selection as the upload path: the first node's host and port, or
			// else the defaults set above.
			ArrayList<RCaaaServerNode> rcaaaServerNodes =
					 RCaaaOperateSession.getInstance(MainApplication.getAppContext()).getIMFileServerNodes();
			if((rcaaaServerNodes!=null)&&(rcaaaServerNodes.size()>0)){
				fileserverIp = rcaaaServerNodes.get(0).getHost();
				iPort = rcaaaServerNodes.get(0).getPort();
			}
			
			// downLoadFile takes an array of file ids, so the single id is wrapped in a
			// one-element array.
			int[] fileIDs = new int[1];
			fileIDs[0] = filedId;
			ReqFileServer.getInstance().downLoadFile(fileserverIp,iPort,userid,fileIDs,bstrTaskTag, savePath,listener);				

			
	        return 1;
        }         
    }   
    
    /**
     * 停止下载
     */
    public static void stopDownLoad(){
    	// Acts on the ReqFileServer singleton, which is the same object the upload and download
    	// requests use.
    	ReqFileServer.getInstance().closeConnection();
    }
        
    //Sky Implementation
    public void onSkyMessageReceive(SkyMessage skyMessage)
    {
        // The decoder is chosen by the commandId this instance holds, not by anything inside
        // skyMessage. Any other command id leaves the message untouched.
        switch (commandId)
        {            
            case ASKFORUPLOAD_COMMAND :
                FileUpLoadResponse headerResponsep = new FileUpLoadResponse();
                headerResponsep.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
                ReqFileUploadMsg message = headerResponsep.getResult();
                break;
            case ASKFORDOWNLOAD_COMMAND :
                FileDownLoadResponse headerResponse = new FileDownLoadResponse();
                headerResponse.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
                ReqFileDownloadMsg downloadMessage = headerResponse.getResult();
                break;

            default :
                break;
        }
    }
    
    public class FileUpLoadResponse extends SkyMessage
    {
        private ReqFileUploadMsg mUploadInfo;
        
        /**
         * Calls the base deserializeBody first, then reads the same buf range again through a
         * PacketStream into mUploadInfo. It returns true only when ReqFileUploadMsg.deserialize
         * completes; on PacketStreamException or IOException the stack trace is printed and false
         * is returned.
         */
        public boolean deserializeBody(byte[] buf, int offset, int len)
        {
            boolean res = false;
            super.deserializeBody(buf,offset,len);
            
            PacketStream p = new PacketStream(buf, offset, len, false);
            try
            {
                // The message object is created once and refilled on later calls, so after the
                // first parse getResult returns the same instance each time.
                if (mUploadInfo == null)
                    mUploadInfo = new ReqFileUploadMsg();
                mUploadInfo.deserialize(p);
                res = true;
            }
            catch (PacketStreamException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Returns null until deserializeBody has run at least once.
         */
        public ReqFileUploadMsg getResult()
        {
            return mUploadInfo;
        }
    }

    public class FileDownLoadResponse extends SkyMessage
    {
        public ReqFileDownloadMsg mDownloadInfo;
        
        /**
         * Uses the same two-stage parse as FileUpLoadResponse, filling mDownloadInfo. A parse that
         * fails can leave it partly filled, because ReqFileDownloadMsg assigns each field as soon
         * as it is read.
         */
        public boolean deserializeBody(byte[] buf, int offset, int len)
        {
        	boolean res = false;
            super.deserializeBody(buf,offset,len);
            
            PacketStream p = new PacketStream(buf, offset, len, false);
            if (mDownloadInfo == null)
            	mDownloadInfo = new ReqFileDownloadMsg();
            try
            {
                mDownloadInfo.deserialize(p);
                res = true;
            }
            catch (PacketStreamException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return res;
        }

        public ReqFileDownloadMsg getResult()
        {
            return mDownloadInfo;
        }
    }
    
    /**
     * Holds an address and port pair; the no-argument constructor keeps an empty address and port
     * 0.
     */
    public class SenderAddrInfo
    {
        public String mAddr="";
        public int mPort = 0;
        public SenderAddrInfo(){
            
        }
        public SenderAddrInfo(String addr,int port){
            this.mAddr = addr;
            this.mPort = port;
        }
    }
    

}
