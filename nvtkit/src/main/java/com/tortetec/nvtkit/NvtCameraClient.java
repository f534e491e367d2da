/*
 * Controls a networked camera device over HTTP: nearly every command builds a GET URL of the form
 * device IP plus "?custom=1&cmd=N", fetches the reply through requestString and turns the XML
 * answer into a ParseResult, a map or a string. The command wrappers mostly return the shared
 * successText when the reply's Status is "0", or hand back a Value or String field, and return
 * null when there is no reply or any other status. Several wrappers switch power saving off
 * through setPowerSaving(false) before the request and back on after parsing. All state is static:
 * timeoutMillis sets requestString's timeouts, uiHandler receives timeout notices, isListening
 * gates the listener thread, and sendHeartbeat writes to hSocket and reports write failures to
 * heartbeatModel, so setHeartbeatModel must run before a heartbeat can fail.
 */
package com.tortetec.nvtkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortetec.util.FileItem;
import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NvtCameraClient {
    /**
     * When true, parseResult echoes each extracted SSID, passphrase, Cmd, Status, Value and String
     * through Log.e; it starts false and this class does not assign it.
     */
    private static boolean debugLog = false;
    /**
     * Set by startListening before it spawns a ListenTask, so a second call while this is true
     * returns without starting another thread; stopListening only resets it.
     */
    static boolean isListening = false;
    /**
     * Socket that sendHeartbeat writes heartbeat text to; it has to be connected before that call,
     * since sendHeartbeat dereferences it directly.
     */
    static Socket hSocket;
    /**
     * Callback whose onHBReturn is invoked when writing the heartbeat to hSocket throws an
     * IOException; installed through setHeartbeatModel.
     */
    static SocketHBModel heartbeatModel;
    /**
     * Optional target for requestString's timeout notices: message what 1 with obj -1001 for a
     * read timeout or -1002 for a connect timeout; when null no message is sent.
     */
    static Handler uiHandler;
    /**
     * Returned by the command wrappers when the device answers with Status "0"; callers can tell
     * success from failure because every failure path returns null instead.
     */
    private static String successText = "success";
    /**
     * defaultShift holds 12, the same as the largest value setVideoBrokenMapTolerate can give
     * modeShift; modeShift starts at 0, matching mode 0.
     */
    static int defaultShift = 12;
    static int modeShift = 0;
    /**
     * Total timeout budget in milliseconds for requestString, which gives half to connecting and
     * half to reading; the default 10000 yields 5000 ms for each.
     */
    private static int timeoutMillis = 10000;

    /**
     * Only later requestString calls see the new budget; requestStringQuick keeps its fixed 1000
     * and 2000 ms values. Because the budget is halved with integer division, a value of 1 gives 0
     * for both timeouts, which Apache HttpClient treats as waiting without limit.
     */
    public static void setTimeout(int timeoutMs) {
        timeoutMillis = timeoutMs;
    }

    /**
     * Sends the raw bytes of a file under Util.local_photo_path as an HTTP POST to the device,
     * e.g. source "a.jpg" and dest "upload" posts that file to the path "/upload" on the device
     * IP. It returns nothing and swallows every exception, so the outcome shows up only in the
     * log.
     */
    public static void uploadPhoto(String source, String dest) {
        String url = "http://" + Util.getDeciceIP() + "/" + dest;
        File file = new File(Util.local_photo_path + "/" + source);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // Forces the request onto HTTP/1.1 for this freshly created client.
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(url);
            // The body is typed application/octet-stream, so the device receives the file
            // unmodified rather than as a multipart form.
            FileEntity reqEntity = new FileEntity(file, "application/octet-stream");
            httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            // The response body, decoded as UTF-8, is logged at error level whenever the device
            // sends one.
            if (resEntity != null)
                Log.e("HttpPost", EntityUtils.toString(resEntity, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main transport for the command wrappers: it runs only when NetworkChecker.isInitialized()
     * reports true, otherwise it logs and returns null. A new DefaultHttpClient is built per call
     * with the timeouts derived from timeoutMillis, and the reply body comes back as a UTF-8
     * string. Every caught failure, and a reply without an entity, yields null, so wrappers can
     * test for null alone.
     */
    public static String requestString(String url) {
        if (NetworkChecker.isInitialized()) {
            try {
                HttpParams handleHttpParams = new BasicHttpParams();
                // Integer halving of the budget, e.g. setTimeout(7001) gives 3500 ms to connect
                // and 3500 ms to read.
                HttpConnectionParams.setConnectionTimeout(handleHttpParams, timeoutMillis / 2);
                HttpConnectionParams.setSoTimeout(handleHttpParams, timeoutMillis / 2);
                HttpGet handleGetData = new HttpGet(url);
                HttpClient client = new DefaultHttpClient(handleHttpParams);
                HttpResponse response = client.execute(handleGetData);
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    // A reply with no entity counts as no data, the same as a failure.
                    return null;
                }
                return EntityUtils.toString(entity, "UTF-8");
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
                return null;
            } catch (ParseException e2) {
                e2.printStackTrace();
                return null;
            } catch (SocketTimeoutException e3) {
                if (uiHandler != null) {
                    // obtainMessage(int, Object) boxes -1001 into an Integer, so a receiver reads
                    // msg.what == 1 and msg.obj as Integer -1001 to recognise a read timeout.
                    Message timeoutMessage = uiHandler.obtainMessage(1, -1001);
                    uiHandler.sendMessage(timeoutMessage);
                }
                e3.printStackTrace();
                return null;
            } catch (ConnectTimeoutException e4) {
                if (uiHandler != null) {
                    // Connect timeouts use the same what value 1 but obj -1002, letting the
                    // handler tell an unreachable device from a slow one.
                    Message timeoutMessage = uiHandler.obtainMessage(1, -1002);
                    uiHandler.sendMessage(timeoutMessage);
                }
                e4.printStackTrace();
                return null;
            } catch (IOException e5) {
                e5.printStackTrace();
                return null;
            }
        } else {
            // Nothing was sent; execution falls through to the final return null.
            Log.e("NVTKiTModel", "NVTKIT init fail");
        }
        return null;
    }

    /**
     * Short-timeout variant used by heartBeat: 1000 ms to connect and 2000 ms to read, regardless
     * of setTimeout. It skips the NetworkChecker test and sends no handler messages, and any
     * exception at all, including runtime ones, becomes null.
     */
    public static String requestStringQuick(String url) {
        try {
            HttpGet handleGetData = new HttpGet(url);
            HttpParams handleHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(handleHttpParams, 1000);
            HttpConnectionParams.setSoTimeout(handleHttpParams, 2000);
            HttpClient qClient = new DefaultHttpClient(handleHttpParams);
            HttpResponse response = qClient.execute(handleGetData);
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return null;
            }
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Issues command 2018 and returns the reply's content stream unread; the caller owns the
     * stream and must consume and close it. No timeouts are set on this client, no NetworkChecker
     * test is made, and the ctx parameter is not read.
     */
    protected static InputStream fetchStream(Context ctx) {
        try {
            String url = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2018";
            HttpGet handleGetData = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(handleGetData);
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return null;
            }
            return entity.getContent();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a TreeMap from Index text to Name text for Items whose Type is "4", across all LIST
     * elements; errors from the XML parser give null. Keys are strings, so the TreeMap orders them
     * lexically, e.g. "10" sorts before "2".
     */
    private static TreeMap parseRecordMap(String data) {
        Document document = null;
        TreeMap map = new TreeMap();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder albumBuilder = documentBuilderFactory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            document = albumBuilder.parse(is);
            NodeList listList = document.getElementsByTagName("LIST");
            if (listList.getLength() > 0) {
                for (int j = 0; j < listList.getLength(); j++) {
                    Node listNode = listList.item(j);
                    if (listNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element listElement = (Element) listNode;
                        NodeList itemList = listElement.getElementsByTagName("Item");
                        // Only a LIST with more than one Item is read, so a LIST holding a single
                        // Item contributes nothing to the map.
                        if (itemList.getLength() > 1) {
                            for (int n = 0; n < itemList.getLength(); n++) {
                                // Type, Index and Name are fetched by the same position n within
                                // the LIST, which pairs them correctly only while each Item
                                // carries exactly one of each tag.
                                String new_type = listElement.getElementsByTagName("Type").item(n).getTextContent();
                                if (new_type.equals("4")) {
                                    String new_index = listElement.getElementsByTagName("Index").item(n).getTextContent();
                                    String new_name = listElement.getElementsByTagName("Name").item(n).getTextContent();
                                    // A repeated Index replaces the Name stored earlier for that
                                    // key.
                                    map.put(new_index, new_name);
                                }
                            }
                        }
                    }
                }
            }
            return map;
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first Function element and, when it has a NAME child, copies the text of NAME,
     * FPATH and FREEPICNUM into a map under those same keys. Without NAME the map comes back empty
     * rather than null; XML parser or IO errors give null.
     */
    private static Map parseFunctionInfo(String data) {
        Document dom = null;
        Map map = new HashMap();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            Element ln = (Element) dom.getElementsByTagName("Function").item(0);
            // Presence of NAME is the only check; FPATH and FREEPICNUM are read from position 0 on
            // the assumption that they accompany it.
            if (ln.getElementsByTagName("NAME").getLength() > 0) {
                map.put("NAME", ln.getElementsByTagName("NAME").item(0).getTextContent());
                map.put("FPATH", ln.getElementsByTagName("FPATH").item(0).getTextContent());
                map.put("FREEPICNUM", ln.getElementsByTagName("FREEPICNUM").item(0).getTextContent());
            }
            return map;
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as parseFunctionInfo, applied to the first LIST element: when it holds a
     * MovieLiveViewLink, that tag and PhotoLiveViewLink are copied into the map under their tag
     * names.
     */
    private static Map parseLiveViewLinks(String data) {
        Document dom = null;
        Map map = new HashMap();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            Element ln = (Element) dom.getElementsByTagName("LIST").item(0);
            if (ln.getElementsByTagName("MovieLiveViewLink").getLength() > 0) {
                map.put("MovieLiveViewLink", ln.getElementsByTagName("MovieLiveViewLink").item(0).getTextContent());
                map.put("PhotoLiveViewLink", ln.getElementsByTagName("PhotoLiveViewLink").item(0).getTextContent());
            }
            return map;
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Central reply parser for the command wrappers. Null input returns null before any parsing,
     * and parser or IO errors also return null. A reply containing any LIST element is read as
     * record, file-listing and credential data; only a reply without LIST has its Function
     * elements read for Cmd, Status, Value and String, or for a Cmd-to-Status map.
     */
    public static ParseResult parseResult(String data) {
        Document dom = null;
        ParseResult result = new ParseResult();
        if (data == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            NodeList functionList = dom.getElementsByTagName("Function");
            NodeList recordList = dom.getElementsByTagName("LIST");
            // LIST takes precedence: when it is present, Function elements are ignored, so such a
            // result carries no Status and wrappers reading getStatus depend on the reply shape.
            if (recordList.getLength() > 0) {
                for (int m = 0; m < recordList.getLength(); m++) {
                    Node nd = recordList.item(m);
                    if (nd.getNodeType() == Node.ELEMENT_NODE) {
                        Element itemElement = (Element) nd;
                        NodeList idList = itemElement.getElementsByTagName("Name");
                        // Entries are picked by position: the nth Name is paired with the nth Type
                        // and Index, and only Type "4" is kept. Each qualifying LIST replaces the
                        // lists stored by an earlier one, so the last LIST with a Name wins.
                        if (idList.getLength() > 0) {
                            ArrayList rec_ids = new ArrayList();
                            ArrayList rec_names = new ArrayList();
                            for (int n = 0; n < idList.getLength(); n++) {
                                String new_type = itemElement.getElementsByTagName("Type").item(n).getTextContent();
                                if (new_type.equals("4")) {
                                    String new_name = itemElement.getElementsByTagName("Name").item(n).getTextContent();
                                    rec_names.add(new_name);
                                    String new_index = itemElement.getElementsByTagName("Index").item(n).getTextContent();
                                    // The Index text is stored as a string in a list parallel to
                                    // rec_names, so position i in both lists describes the same
                                    // entry.
                                    rec_ids.add("" + new_index);
                                }
                            }
                            result.setRecIndexList(rec_ids);
                            result.setRecInfoList(rec_names);
                        }
                        // XML tags are case-sensitive, so the upper-case NAME read here is a
                        // separate tag from the Name used above. For each NAME the kth FPATH,
                        // SIZE, TIMECODE and TIME are combined into one FileItem, which presumes
                        // every file entry carries all five tags in order.
                        if (itemElement.getElementsByTagName("ALLFile").getLength() > 0) {
                            ArrayList file_items = new ArrayList();
                            NodeList setNodeList = itemElement.getElementsByTagName("NAME");
                            for (int k = 0; k < setNodeList.getLength(); k++) {
                                String name = itemElement.getElementsByTagName("NAME").item(k).getTextContent();
                                String path = itemElement.getElementsByTagName("FPATH").item(k).getTextContent();
                                String size = itemElement.getElementsByTagName("SIZE").item(k).getTextContent();
                                String timecode = itemElement.getElementsByTagName("TIMECODE").item(k).getTextContent();
                                String time = itemElement.getElementsByTagName("TIME").item(k).getTextContent();
                                FileItem new_item = new FileItem(name, path, size, timecode, time);
                                file_items.add(new_item);
                            }
                            result.setFileItemList(file_items);
                        }
                        // Only the first SSID and the first PASSPHRASE inside a LIST are taken;
                        // getWifiCredentials reads both back from the result.
                        if (itemElement.getElementsByTagName("SSID").item(0) != null) {
                            if (debugLog) {
								Log.e("SSID", itemElement.getElementsByTagName("SSID").item(0).getTextContent());
							}
                            result.setSSID(itemElement.getElementsByTagName("SSID").item(0).getTextContent());
                        }
                        if (itemElement.getElementsByTagName("PASSPHRASE").item(0) != null) {
                            if (debugLog) {
								Log.e("PASSPHRASE", itemElement.getElementsByTagName("PASSPHRASE").item(0).getTextContent());
							}
                            result.setPASSPHRASE(itemElement.getElementsByTagName("PASSPHRASE").item(0).getTextContent());
                        }
                    }
                }
                return result;
            } else {
                // Function branch: every Function element is visited, so when there are several,
                // later ones overwrite the single fields that earlier ones set.
                for (int j = 0; j < functionList.getLength(); j++) {
                    Node fn = functionList.item(j);
                    if (fn.getNodeType() == Node.ELEMENT_NODE) {
                        Element fe = (Element) fn;
                        NodeList cmdList = fe.getElementsByTagName("Cmd");
                        if (debugLog) {
							Log.e("cmdList length", cmdList.getLength() + "");
						}
                        // More than one Cmd makes this a status listing: the kth Cmd maps to the
                        // kth Status, e.g. Cmd 2002 with Status 1 and Cmd 2003 with Status 0 give
                        // {2002=1, 2003=0}. A repeated Cmd keeps the last Status seen.
                        if (cmdList.getLength() > 1) {
                            Map devMap = new HashMap();
                            for (int m = 0; m < cmdList.getLength(); m++) {
                                String item_cmd = fe.getElementsByTagName("Cmd").item(m).getTextContent();
                                String item_status = fe.getElementsByTagName("Status").item(m).getTextContent();
                                devMap.put(item_cmd, item_status);
                            }
                            result.setDeviceStatusMap(devMap);
                        } else {
                            // Zero or one Cmd: each of Cmd, Status, Value and String is copied
                            // only when present, so absent tags leave the matching ParseResult
                            // field untouched.
                            if (fe.getElementsByTagName("Cmd").item(0) != null) {
                                if (debugLog) {
									Log.e("Cmd", fe.getElementsByTagName("Cmd").item(0).getTextContent());
								}
                                result.setCmd(fe.getElementsByTagName("Cmd").item(0).getTextContent());
                            }
                            if (fe.getElementsByTagName("Status").item(0) != null) {
                                if (debugLog) {
									Log.e("Status", fe.getElementsByTagName("Status").item(0).getTextContent());
								}
                                result.setStatus(fe.getElementsByTagName("Status").item(0).getTextContent());
                            }
                            if (fe.getElementsByTagName("Value").item(0) != null) {
                                if (debugLog) {
									Log.e("Value", fe.getElementsByTagName("Value").item(0).getTextContent());
								}
                                result.setValue(fe.getElementsByTagName("Value").item(0).getTextContent());
                            }
                            if (fe.getElementsByTagName("String").item(0) != null) {
                                if (debugLog) {
									Log.e("String", fe.getElementsByTagName("String").item(0).getTextContent());
								}
                                result.setString(fe.getElementsByTagName("String").item(0).getTextContent());
                            }
                        }
                    }
                }
                return result;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        } catch (SAXException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } catch (ParserConfigurationException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only Function elements, with no LIST handling and no multi-Cmd map, copying the first
     * Cmd, Status, Value and String of each. With several Functions the last one to carry a tag
     * determines that field. Null input or a parse failure returns null.
     */
    protected static ParseResult parseStatusResult(String data) {
        Document dom = null;
        ParseResult result = new ParseResult();
        if (data == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            NodeList functionList = dom.getElementsByTagName("Function");
            for (int j = 0; j < functionList.getLength(); j++) {
                Node fn = functionList.item(j);
                if (fn.getNodeType() == Node.ELEMENT_NODE) {
                    Element fe = (Element) fn;
                    if (fe.getElementsByTagName("Cmd").item(0) != null) {
                        result.setCmd(fe.getElementsByTagName("Cmd").item(0).getTextContent());
                    }
                    if (fe.getElementsByTagName("Status").item(0) != null) {
                        result.setStatus(fe.getElementsByTagName("Status").item(0).getTextContent());
                    }
                    if (fe.getElementsByTagName("Value").item(0) != null) {
                        result.setValue(fe.getElementsByTagName("Value").item(0).getTextContent());
                    }
                    if (fe.getElementsByTagName("String").item(0) != null) {
                        result.setString(fe.getElementsByTagName("String").item(0).getTextContent());
                    }
                }
            }
            return result;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        } catch (SAXException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } catch (ParserConfigurationException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Concatenates the first Par1 text and "&" plus the first Par2 text of each Function element;
     * e.g. Par1 "3" and Par2 "1" give "3&1", and Par2 alone gives "&1". Input with no Function
     * yields the empty string, while null input or a parse failure yields null.
     */
    protected static String buildParamString(String data) {
        Document dom = null;
        if (data == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(data);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            NodeList functionList = dom.getElementsByTagName("Function");
            String paramString = "";
            for (int j = 0; j < functionList.getLength(); j++) {
                Node fn = functionList.item(j);
                if (fn.getNodeType() == Node.ELEMENT_NODE) {
                    Element fe = (Element) fn;
                    if (fe.getElementsByTagName("Par1").item(0) != null) {
                        paramString += fe.getElementsByTagName("Par1").item(0).getTextContent();
                    }
                    if (fe.getElementsByTagName("Par2").item(0) != null) {
                        paramString += ("&" + fe.getElementsByTagName("Par2").item(0).getTextContent());
                    }
                }
            }
            return paramString;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        } catch (SAXException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } catch (ParserConfigurationException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    //HeartBeat功能启动监听模块
    public static void startListening() {
        // The flag is set before the thread starts, so a call arriving right after this one
        // already sees true and does not spawn a second listener.
        if (!isListening) {
            Log.e("startListening", "isListen == false");
            isListening = true;
            new Thread(new ListenTask()).start();
        }
    }

    /**
     * Writes the fixed text "send SockectHB", encoded with the platform default charset, to
     * hSocket and flushes it. An IOException triggers heartbeatModel.onHBReturn(), so
     * heartbeatModel has to be set first; a null hSocket fails with an exception that is not
     * caught here.
     */
    public static void sendHeartbeat() {
        try {
            OutputStream out = hSocket.getOutputStream();
            out.write("send SockectHB".getBytes());
            out.flush();
        } catch (IOException e) {
            heartbeatModel.onHBReturn();
            e.printStackTrace();
        }
    }

    //停止监听
    public static void stopListening() {
        // Only clears the flag: it closes no socket and does not interrupt the listener thread,
        // and a later startListening can start a new one.
        isListening = false;
    }

    /**
     * Installs the handler that requestString notifies on timeouts; the reference is replaced, not
     * added to, so only the latest handler is told.
     */
    protected static void setHandler(Handler handler) {
        uiHandler = handler;
    }

    /**
     * After this, requestString timeouts still return null but post no message.
     */
    protected static void clearHandler() {
        uiHandler = null;
    }

    /**
     * Sends command 1001 and returns the map built by parseFunctionInfo, holding NAME, FPATH and
     * FREEPICNUM. It returns null when there is no reply or the reply has no NAME.
     */
    protected static Map takePhoto() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=1001";
        String result = requestString(getURL);
        if (result == null) {
			return null;
		}
        Map fnInfo = parseFunctionInfo(result);
        if (fnInfo.get("NAME") == null) {
            return null;
        }
        return fnInfo;
    }

    protected static String setPhotoSize(String photoSize) {
        // Integer.valueOf normalises the argument, e.g. "05" is sent as par=5; non-numeric text
        // throws NumberFormatException before any request is made.
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=1002&par=" + Integer.valueOf(photoSize);
        String modeData = requestString(getURL);
        if (modeData == null) {
			return null;
			}
        // Success is only a Status of exactly "0"; any other code is collapsed to null, so the
        // caller does not see which error occurred.
        if (!parseResult(modeData).getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Sends command 1003 and returns the reply's Value text when Status is "0", otherwise null.
     */
    protected static String getMaxPhotoNum() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=1003";
        String status = requestString(getURL);
        if (status == null) {
			return null;
			}
        ParseResult ps = parseResult(status);
        if (ps.getStatus().equals("0")) {
            return ps.getValue();
        }
        return null;
    }

    /**
     * Sends command 2001 with the state parsed as an integer, e.g. "1" becomes par=1; it returns
     * successText on Status "0".
     */
    protected static String setRecording(String state) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2001&par=" + Integer.valueOf(state);
        String modeData = requestString(getURL);
        if (modeData == null) {
			return null;
			}
        if (!parseResult(modeData).getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Power saving is switched off before command 2002 and switched back on after the reply is
     * parsed but before its status is checked, so a non-zero status still restores it. Each such
     * wrapper therefore costs three round trips to the device.
     */
    protected static String setMovieRecordSize(String recordSize) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2002&par=" + Integer.valueOf(recordSize);
        String modeData = requestString(getURL);
        if (modeData == null) {
			return null;
			}
        ParseResult result = parseResult(modeData);
        setPowerSaving(true);
        if (!result.getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Same wrap-around pattern as setMovieRecordSize, for command 2003 with the value parsed as an
     * integer.
     */
    protected static String setMovieCyclicRec(String value) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2003&par=" + Integer.valueOf(value);
        String modeData = requestString(getURL);
        if (modeData == null) {
			return null;
			}
        ParseResult result = parseResult(modeData);
        setPowerSaving(true);
        if (!result.getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Maps the flag to par=1 or par=0 for command 2004; both branches wrap the request in
     * setPowerSaving(false) and setPowerSaving(true).
     */
    protected static String setMovieWDR(boolean enabled) {

        if (enabled) {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2004&par=1";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
            setPowerSaving(true);
        } else {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2004&par=0";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
        }
        return successText;
    }

    /**
     * Sends command 2005 with the value parsed as an integer and, unlike the neighbouring setters,
     * does not touch power saving.
     */
    protected static String setMovieEV(String value) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2005&par=" + Integer.valueOf(value);
        String modeData = requestString(getURL);
        if (modeData == null) {
			return null;
			}
        if (!parseResult(modeData).getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Command 2006 with par=1 for true and par=0 for false, using the same power-saving wrap as
     * setMovieWDR.
     */
    protected static String setMovieMotionDet(boolean enabled) {

        if (enabled) {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2006&par=1";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
            setPowerSaving(true);
        } else {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2006&par=0";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
        }
        return successText;
    }

    /**
     * Command 2007 with par 1 or 0 from the flag, wrapped in the power-saving off and on calls.
     */
    protected static String setMovieAudio(boolean enabled) {
        if (enabled) {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2007&par=1";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
            setPowerSaving(true);
        } else {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2007&par=0";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
        }
        return successText;
    }

    /**
     * Command 2008 with par 1 or 0 from the flag, wrapped in the power-saving off and on calls.
     */
    protected static String setMovieDTOSD(boolean enabled) {
        if (enabled) {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2008&par=1";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
            setPowerSaving(true);
        } else {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2008&par=0";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
        }
        return successText;
    }

    /**
     * Sends command 2009 and returns the Value text on Status "0", else null.
     */
    protected static String getMaxRecSec() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2009";
        String status = requestString(getURL);
        if (status == null) {
			return null;
			}
        ParseResult ps = parseResult(status);
        if (ps.getStatus().equals("0")) {
            return ps.getValue();
        }
        return null;
    }

    /**
     * Command 2011 with the argument parsed as an integer, wrapped in the power-saving off and on
     * calls.
     */
    protected static String setMovieGSensorSens(String gSense) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2011&par=" + Integer.valueOf(gSense);
        String modeData = requestString(getURL);

        if (modeData == null) {
			return null;
			}

        ParseResult result = parseResult(modeData);
        setPowerSaving(true);
        if (!result.getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Command 2012 with par 1 or 0 from the flag, wrapped in the power-saving off and on calls.
     */
    protected static String setMovieRecOnConnect(boolean enabled) {

        if (enabled) {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2012&par=1";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
            setPowerSaving(true);
        } else {
            setPowerSaving(false);
            String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2012&par=0";
            String modeData = requestString(getURL);
            if (modeData == null) {
				return null;
				}
            ParseResult result = parseResult(modeData);
            setPowerSaving(true);
            if (!result.getStatus().equals("0")) {
				return null;
				}
        }
        return successText;
    }

    /**
     * Sends command 2015 with par=0 when disabling and par=1 when enabling. The wrappers that call
     * it ignore its return value, so a failure here does not stop the command that follows.
     */
    protected static String setPowerSaving(boolean enabled) {
        String getURL = "";
        if (!enabled) {
            getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2015&par=0";
        } else {
            getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2015&par=1";
        }

        String returnString = requestString(getURL);
        if (returnString == null) {
			return null;
			}
        if (!parseResult(returnString).getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Sends command 2017 and returns successText only for Status "0".
     */
    protected static String takePictureOnRecord() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2017";
        String returnString = requestString(getURL);
        if (returnString == null) {
			return null;
			}
        if (!parseResult(returnString).getStatus().equals("0")) {
			return null;
			}
        return successText;
    }

    /**
     * Sends command 2016 and returns the Value text when Status is "0", otherwise null.
     */
    protected static String getRecTime() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2016";
        String returnString = requestString(getURL);
        if (returnString == null) {
			return null;
			}
        ParseResult result = parseResult(returnString);
        if (result.getStatus().equals("0")) {
            return result.getValue();
        }
        return null;
    }

    //设置代码偏移量
    public static void setVideoBrokenMapTolerate(int mode) {
        // Each mode picks four times its number: 0 gives 0, 1 gives 4, 2 gives 8 and 3 gives 12.
        // Any other mode leaves modeShift at its previous value.
        switch (mode) {
            case 0:
                modeShift = 0;
                break;
            case 1:
                modeShift = 4;
                break;
            case 2:
                modeShift = 8;
                break;
            case 3:
                modeShift = 12;
                break;
        }
    }

    /**
     * Makes sure the local folder exists before starting ServiceTask on a new thread; nothing
     * guards against repeated calls, so each call starts another thread.
     */
    public static void startService() {
        Util.checkLocalFolder();
        new Thread(new ServiceTask()).start();
    }

    /**
     * Sends command 2019; a plain text check for the exact word MovieLiveViewLink runs before any
     * DOM parsing, so a reply without it returns null rather than an empty map.
     */
    protected static Map getLiveViewLinks() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2019";
        String linksXML = requestString(getURL);
        if (linksXML == null) {
            return null;
        }
        if (!Util.isContainExactWord(linksXML, "MovieLiveViewLink")) {
            return null;
        }
        return parseLiveViewLinks(linksXML);
    }

    /**
     * The mode integer goes straight into the URL; unlike the string-based setters, this wrapper
     * also checks for a null parse result before reading Status.
     */
    protected static String changeMode(int mode) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3001&par=" + mode;
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Returns the raw XML reply to command 3002 without parsing it, or null when there is no
     * reply.
     */
    protected static String getCommandList() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3002";
        return requestString(getURL);
    }

    protected static String setSSID(String ssid) {
        // Uri.encode percent-escapes the name so spaces and reserved characters survive in the
        // query, e.g. "my cam" is sent as "my%20cam".
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3003&str=" + Uri.encode(ssid);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        // After a successful change, applySettings and then refreshConnection are called; their
        // results are ignored, so the method reports success even if those follow-ups fail.
        applySettings();
        refreshConnection();
        return successText;

    }

    /**
     * Sends the encoded key with command 3004 and on success calls refreshConnection only, without
     * the applySettings step that setSSID performs.
     */
    protected static String setWifiKey(String key) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3004&str=" + Uri.encode(key);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        refreshConnection();
        return successText;

    }

    /**
     * The three parts are joined with hyphens and sent without encoding or zero-padding, so
     * callers must pass them in the form the device expects.
     */
    protected static String setMovieDate(String year, String month, String day) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3005&str=" + year + "-" + month + "-" + day;
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Same layout as setMovieDate, e.g. "9", "5" and "0" are sent as str=9-5-0.
     */
    protected static String setMovieTime(String hr, String min, String sec) {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3006&str=" + hr + "-" + min + "-" + sec;
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Command 3007 with the argument parsed as an integer, wrapped in power-saving off and on; a
     * null parse result returns before power saving is switched back on.
     */
    protected static String setPowerOffTime(String num) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3007&par=" + Integer.valueOf(num);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        setPowerSaving(true);
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Command 3008 with the argument parsed as an integer, following the same power-saving wrap
     * and null checks as setPowerOffTime.
     */
    protected static String setDeviceLanguage(String language) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3008&par=" + Integer.valueOf(language);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        setPowerSaving(true);
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Command 3009 with the argument parsed as an integer, wrapped in power-saving off and on;
     * there is no null check on the parse result here.
     */
    protected static String setTVFormat(String format) {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3009&par=" + Integer.valueOf(format);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        setPowerSaving(true);
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    protected static String formatStorage(String type) {
        // Unlike most setters, the type text is appended as given, without Integer.valueOf, so
        // non-numeric input reaches the device unchanged.
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3010&par=" + type;
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 3011, which takes no parameter, between the power-saving off and on calls; it
     * returns successText on Status "0".
     */
    protected static String resetToDefaults() {
        setPowerSaving(false);
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3011";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        setPowerSaving(true);
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 3012 and returns the reply's String field rather than Value, provided Status
     * is "0".
     */
    protected static String getFWVersion() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3012";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getString();
    }

    /**
     * Sends command 3013 and returns successText when the device answers with Status "0".
     */
    protected static String executeFWUpdate() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3013";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;
    }

    /**
     * Returns the Cmd-to-Status map from parseResult, which is filled only when the reply holds
     * more than one Cmd; otherwise the result carries whatever ParseResult holds by default.
     */
    protected static Map getDeviceStatus() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3014";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        return parseResult(returnString).getDeviceStatusMap();
    }

    /**
     * Returns the whole ParseResult so callers can read the FileItem list that parseResult builds
     * from an ALLFile listing.
     */
    protected static ParseResult getFileList() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3015";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        return parseResult(returnString);
    }

    /**
     * Uses requestStringQuick so a silent device is detected within about three seconds. It
     * returns successText for Status "0" and otherwise the raw status code, which lets callers
     * tell particular device codes apart; no reply or a failed parse gives null.
     */
    protected static String heartBeat() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3016";
        String returnString = requestStringQuick(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (pr != null) {
            if (pr.getStatus().equals("0")) {
                return successText;
            } else {
                return pr.getStatus();
            }
        }
        return null;
    }

    /**
     * Sends command 3017 and returns the Value text on Status "0".
     */
    protected static String getDiskSpace() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3017";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getValue();
    }

    protected static void refreshConnection() {
        // The reply to command 3018 is discarded, so callers such as setSSID cannot tell whether
        // it succeeded.
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3018";
        requestString(getURL);
    }

    /**
     * Sends command 3019 and returns the Value text on Status "0", else null.
     */
    protected static String getBatteryStatus() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3019";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getValue();
    }

    /**
     * Sends command 3021; setSSID calls this before refreshConnection.
     */
    protected static String applySettings() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3021";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;
    }

    /**
     * Returns the Value of the reply to command 3022 without checking Status, so a failing reply
     * can still produce a value.
     */
    protected static String getDeviceCapForTVOut() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3022";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        return parseResult(returnString).getValue();
    }

    /**
     * Sends command 3023 and returns successText on Status "0".
     */
    protected static String netRemoveLast() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3023";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;
    }

    /**
     * Sends command 3024 and returns the Value text on Status "0".
     */
    protected static String getCardStatus() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3024";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getValue();
    }

    /**
     * Sends command 3026 and returns the String field on Status "0".
     */
    protected static String getFWUploadURL() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3026";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getString();
    }

    /**
     * Packs the first SSID and PASSPHRASE found in the reply's LIST elements into a map under the
     * keys "ssid" and "passphrase"; no Status is checked, since LIST replies carry none through
     * parseResult.
     */
    protected static Map getWifiCredentials() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3029";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        Map retMap = new HashMap();
        retMap.put("ssid", pr.getSSID());
        retMap.put("passphrase", pr.getPASSPHRASE());
        return retMap;
    }

    /**
     * Returns the ParseResult whose index and name lists hold the Type "4" entries of the reply to
     * command 3030.
     */
    protected static ParseResult getDeviceRecSizeList() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3030";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        return parseResult(returnString);
    }

    /**
     * Builds a two-level TreeMap: the kth Cmd text maps to a TreeMap of Index to Id for the
     * options under the kth Item, e.g. Index "3" with Id "7" is stored as "03" to "7". Errors from
     * the XML parser give null, but a non-numeric Index throws NumberFormatException, which is not
     * caught here.
     */
    protected static TreeMap getMenuOptionMap() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3031&str=11223344";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }

        TreeMap first_map = new TreeMap();
        Document dom = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader sr = new StringReader(returnString);
            InputSource is = new InputSource(sr);
            dom = builder.parse(is);
            NodeList itemList = dom.getElementsByTagName("Item");

            if (itemList.getLength() > 0) {
                for (int k = 0; k < itemList.getLength(); k++) {
                    TreeMap second_map = new TreeMap();
                    Element item_element = (Element) itemList.item(k);
                    NodeList optionList = item_element.getElementsByTagName("MenuList");
                    if (optionList.getLength() > 0) {
                        for (int m = 0; m < optionList.getLength(); m++) {
                            Element option_element = (Element) optionList.item(m);
                            NodeList new_id_list = option_element.getElementsByTagName("Option");
                            if (new_id_list.getLength() > 0) {
                                for (int n = 0; n < new_id_list.getLength(); n++) {
                                    // Index and Id are paired by position n among the Index and Id
                                    // tags in one MenuList, so each Option is expected to carry
                                    // exactly one of each.
                                    String new_index = option_element.getElementsByTagName("Index").item(n).getTextContent();
                                    String new_id = option_element.getElementsByTagName("Id").item(n).getTextContent();
                                    // pad single-digit indices so the TreeMap sorts them numerically
                                    if (Integer.valueOf(new_index) >= 10) {
                                        second_map.put(new_index, new_id);
                                    } else {
                                        second_map.put("0" + new_index, new_id);
                                    }
                                }
                            }
                        }
                    }
                    // Cmd is looked up across the whole document by the Item position k, so Items
                    // and Cmd tags must appear in the same order and count.
                    String cmd_index = dom.getElementsByTagName("Cmd").item(k).getTextContent();
                    first_map.put(cmd_index, second_map);
                }
            }
            return first_map;
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    protected static String sendHotspotSsidPwd(String ssid, String pwd) {
        // SSID and password are encoded separately and joined with ":"; Uri.encode escapes any
        // colon inside them as %3A, so the separator stays unambiguous.
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3032&str=" + Uri.encode(ssid) + ":" + Uri.encode(pwd);
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Command 3033 with par=1 for station mode and par=0 otherwise; it returns successText on
     * Status "0".
     */
    protected static String setStationMode(boolean isStationMode) {
        String getURL = "";
        if (isStationMode) {
            getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=" + 1;
        } else {
            getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=" + 0;
        }
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 3035 and returns successText when the device reports Status "0".
     */
    protected static String openAppSession() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3035";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 3036 and returns successText when the device reports Status "0".
     */
    protected static String closeAppSession() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3036";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 3037 and returns the Value text on Status "0".
     */
    protected static String getMode() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3037";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getValue();
    }

    protected static String deleteFile(String fileUrl) {
        // The file path is appended without URL encoding, so a path containing spaces or "&"
        // changes the query the device receives.
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=4003&str=" + fileUrl;
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    /**
     * Sends command 4004 and returns successText on Status "0".
     */
    protected static String deleteAllFiles() {
        String getURL = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=4004";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return successText;

    }

    protected static String getFileInfo(String baseUrl) {
        String getURL = baseUrl + "?custom=1&cmd=4005";
        String returnString = requestString(getURL);
        if (returnString == null) {
            return null;
        }
        ParseResult pr = parseResult(returnString);
        if (pr == null) {
            return null;
        }
        if (!pr.getStatus().equals("0")) {
            return null;
        }
        return pr.getString();
    }

    /**
     * Fetches an image with HttpURLConnection and decodes it only when the response code is 200;
     * any other code returns null. Exceptions are logged with the URL and return null. The
     * connection is disconnected in the finally block on every path.
     */
    protected static Bitmap getScreenImage(String url) {
        Bitmap bmp = null;
        URL mImageUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            mImageUrl = new URL(url);
            conn = (HttpURLConnection) mImageUrl.openConnection();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                if (is != null) {
                    bmp = BitmapFactory.decodeStream(is);
                }
            }
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            Log.e("getScreenImageFromURL", "Error downloading image from " + url);
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return bmp;
    }

    /**
     * Appends "?custom=1&cmd=4001" to baseUrl and decodes the response stream into a Bitmap, or
     * returns null after an IO or protocol error. Because the return statement runs inside try,
     * decodeStream reads the whole stream before the finally block shuts down the connection
     * manager.
     */
    protected static Bitmap getThumbnailImage(String baseUrl) {
        HttpGet handleGetData = new HttpGet(baseUrl + "?custom=1&cmd=4001");
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            response = client.execute(handleGetData);
            InputStream stream = response.getEntity().getContent();
            if (stream != null) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Stores the callback that sendHeartbeat notifies on write failure; it should be set before
     * heartbeats are sent.
     */
    public static void setHeartbeatModel(SocketHBModel socketHBModel) {
        heartbeatModel = socketHBModel;
    }

}
