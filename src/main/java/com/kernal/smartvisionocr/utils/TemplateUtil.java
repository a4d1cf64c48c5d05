/*
 * Manages the scanner's template files on storage. refreshTemplates compares the version string
 * bundled in the app's assets with the copy in the smartVisition folder. When they differ, it
 * copies the asset files out and concatenates the split library parts into one file.
 * parseTemplateConfig reads a template XML into a TemplateConfig, and writeTemplateConfig
 * serializes one back to appTemplateConfig.xml, with every path built on getStorageRoot.
 * is64BitCpu inspects the first line of /proc/cpuinfo.
 */
package com.kernal.smartvisionocr.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.kernal.smartvisionocr.model.ScanningFrame;
import com.kernal.smartvisionocr.model.SmartVisition;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TemplateUtil {
    /**
     * True on API level 19 and up; evaluated once when the class loads.
     */
    public static final boolean isAtLeastKitKat = Build.VERSION.SDK_INT >= 19;
    private static boolean hasRun = false;


    /**
     * Reports a 64-bit ARM CPU by lowercasing the first line of /proc/cpuinfo and looking for
     * "arch64", so "Processor : AArch64 Processor rev 4" gives true; only that first line is
     * examined, and a missing file or any read error yields false.
     */
    public static boolean is64BitCpu() {
        BufferedReader br = null;
        FileInputStream fis = null;
        File file = new File("/proc/cpuinfo");

        if (file != null && file.exists()) {
            // Read first line
            try {
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis), 512);
                String line = br.readLine();

                if (line != null && line.length() > 0) {
                    // Locale.US keeps the lowercasing independent of the device language, so
                    // "AArch64" reliably becomes "aarch64".
                    String letters = line.toLowerCase(Locale.US);

                    if (letters.contains("arch64")) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                // Any Throwable counts as not 64-bit; the finally block still runs and closes both
                // readers.
                return false;
            } finally {
                // Closing the reader also closes the stream beneath it; the second close on fis
                // has no effect, as Closeable allows.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return false;
    }

    /**
     * 更新原有模板及库文件
     *
     * @param context
     */
    public static void refreshTemplates(Context context) {
        // Both paths come from getStorageRoot before the mount check, so with no card they would
        // point under the system directory; the check below stops anything being written there.
        String folderPath = getStorageRoot() + "/AndroidWT/smartVisition/";
        String androidWTPath = getStorageRoot() + "/AndroidWT";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // With no mounted card the user only gets an alert, and nothing is compared or copied.
        if (!sdCardExist) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("请装载SD卡后再运行本程序,否则识别会出现问题");
            builder.show();
        } else {
            String version_assets = "";
            // Every failure from here on, such as a missing asset or an I/O error, is swallowed by
            // the empty catch below, which can leave the card untouched or only partly refreshed.
            try {
                // The bundled version is loaded as a classpath resource and read in one call sized
                // by available(); CR and LF are then stripped, so "3.1" followed by a line break
                // compares as "3.1".
                InputStream versionStream = context.getClass()
                        .getResourceAsStream(
                                "/assets/SmartVisition/version.txt");
                byte[] b_version_assets = new byte[versionStream.available()];
                versionStream.read(b_version_assets);
                versionStream.close();
                version_assets = new String(b_version_assets).replace("\r", "").replace("\n", "");
                String version_sdcard = "";
                String filepath = null;
                File file = null;
                filepath = getStorageRoot();
                if (filepath != null && !filepath.equals("")) {
                    String versionFilePath = folderPath + "version.txt";
                    file = new File(versionFilePath);
                    if (file.exists()) {
                        FileReader fr = new FileReader(versionFilePath);
                        BufferedReader br = new BufferedReader(fr);

                        // readLine drops line terminators, so the card's lines are joined without
                        // them and match the stripped asset string; a missing file leaves
                        // version_sdcard at its initial value.
                        String nextLine = br.readLine();
                        while (nextLine != null) {
                            version_sdcard = version_sdcard + nextLine;
                            nextLine = br.readLine();
                        }
                        br.close();
                        fr.close();
                    }
                    // Any difference triggers a full refresh; equal versions skip all copying, so
                    // files on the card stay as they are until the bundled version changes.
                    if (!version_assets.equals(version_sdcard)) {
                        // 如果原有模板文件与现有模板文件版本号不一致，则重新拷贝
                        File fileframe = new File(androidWTPath);
                        if (!fileframe.exists()) {
                            fileframe.mkdirs();
                        }

                        // Order matters: copyAssetsToSdCard creates the smartVisition folder, and
                        // mergeAssets then writes pntWTPENPDA.lib into it without creating any
                        // directories itself.
                        copyAssetsToSdCard(context);
                        String[] lib_name = {"pntWTPENPDA1.lib",
                                "pntWTPENPDA2.lib"};
                        String lib_file_name = "pntWTPENPDA.lib";
                        mergeAssets(lib_name, lib_file_name, context);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 将assets下SmartVisition目录中的模板文件拷贝到sdcard上名为smartVisition的文件夹中
     *
     * @param context
     */
    public static void copyAssetsToSdCard(Context context) {
        // Copies four named files from the assets SmartVisition folder into the smartVisition
        // folder, replacing existing copies; a failure on one file is printed and the loop moves
        // on to the next.
        String SmartVisitionPath = getStorageRoot()
                + "/AndroidWT/smartVisition/";
        String[] templateConfigName = {"SZHY.xml",
                "appTemplateConfig.xml", "version.txt",//app配置文件    版本信息
                "WTPENPDA.lib",//模板库文件
        };

        for (int i = 0; i < templateConfigName.length; i++) {
            String fileName = SmartVisitionPath + templateConfigName[i];
            // The folder is checked on every pass, but only the first pass can need to create it.
            File desFile = new File(SmartVisitionPath);
            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            File file = new File(fileName);
            if (file.exists())
                file.delete();
            try {
                InputStream is = context.getClass().getResourceAsStream("/assets/SmartVisition/" + templateConfigName[i]);
                FileOutputStream fos = new FileOutputStream(fileName);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream; with a
                // non-empty buffer read never returns 0, so the > 0 test stops at the same point.
                while ((byteCount = is.read(buffer)) > 0) {// 循环从输入流读取buffer字节
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                fos.close();
                is.close();
            } catch (Exception e) {
                // Only a message is printed, so one missing asset does not prevent the remaining
                // files from being copied.
                System.out.println(templateConfigName[i] + "is not find");
            }
        }
    }

    /**
     * 合并assets中的模板库文件，生成pntWTPENPDA.lib
     *
     * @param filename      assets中的模板库文件名称
     * @param lib_file_name 合并后的模板库文件名称
     * @param context
     * @throws IOException
     */
    public static void mergeAssets(String[] filename, String lib_file_name,
                                   Context context) throws IOException {
        // Concatenates the listed asset parts, in array order, into one file in the smartVisition
        // folder; for example, parts of 1000 and 500 bytes give a 1500-byte file holding the first
        // part's bytes followed by the second's.
        String fileName = getStorageRoot() + "/AndroidWT/smartVisition/"
                + lib_file_name;
        File file = new File(fileName);
        if (file != null && file.exists() && file.isFile())
            file.delete();

        // One output stream stays open across all parts, so each part is appended after the
        // previous one; the folder must already exist, and I/O errors propagate to the caller.
        OutputStream myOutput = new FileOutputStream(fileName);
        byte[] buffer = new byte[1024];
        int length;

        for (int j = 0; j < filename.length; j++) {
            InputStream myInput = context.getClass().getResourceAsStream(
                    "/assets/SmartVisition/" + filename[j]);
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);  // 将读取的输入流写入到输出流
            }
            myOutput.flush();// 刷新缓冲区
            myInput.close();
        }
        myOutput.close();
    }

    /**
     * Returns the external storage directory when it is mounted, otherwise
     * Environment.getRootDirectory(), as a path string.
     */
    public static String getStorageRoot() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        return (sdCardExist ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory()).toString();
    }

    /**
     * 从指定的xml文件路径读取TemplateConfig信息
     *
     * @param xmlFilePath XML文件存储的路径
     * @param isExpand    为true时只读取isselected为true的SmartVisition
     * @return 读取到的TemplateConfig信息
     */
    public static TemplateConfig parseTemplateConfig(String xmlFilePath, boolean isExpand) {
        // Starts from a default config, so a missing file, a parse failure or a missing attribute
        // returns it holding only the entries read so far; the outer catch swallows every
        // Exception, including the NullPointerException raised when doc is null.
        TemplateConfig TemplateConfig = new TemplateConfig();
        try {
            FileInputStream fisRef = null;
            String fileStr = "";
            byte[] buffer;
            File fileRef = null;
            String platformStr;

            NamedNodeMap attr;
            Node node;
            Node node2;

            Node ScanningFrame_Type;
            Node ScanningFrame_width;
            Node ScanningFrame_height;
            Node ScanningFrame_color;
            Node ScanningFrame_leftPointX;
            Node ScanningFrame_leftPointY;
            Node ScanningFrame_nameTextSize;
            Node ScanningFrame_nameTextColor;
            Node ScanningFrame_namePositionX;
            Node ScanningFrame_namePositionY;
            Node ScanningFrame_name;
            Node ScanningFrame_ocrId;

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            Document doc = null;
            try {
                fileRef = new File(xmlFilePath);
                if (fileRef.exists()) {
                    fisRef = new FileInputStream(xmlFilePath);
                    // The whole file is read in one call sized by available(), decoded with the
                    // platform default charset, and then re-encoded as UTF-8 for the parser.
                    buffer = new byte[fisRef.available()];
                    fisRef.read(buffer);
                    fisRef.close();
                    fileStr = new String(buffer);
                }
                db = dbf.newDocumentBuilder();
                // 得到一个DOM解析器
                doc = db.parse(new ByteArrayInputStream(fileStr.getBytes("UTF-8")));
            } catch (ParserConfigurationException e) {
                // Parse failures are only printed here; doc stays null, and its first use below
                // throws into the outer catch.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 得到xml根元素
            Element root = doc.getDocumentElement();
            // Only the first Platform and Product elements are read; getElementsByTagName searches
            // all descendants, so they need not be direct children of the root.
            Node platform = root.getElementsByTagName("Platform").item(0);
            Node products = root.getElementsByTagName("Product").item(0);

            // Holds every SmartVisition and every ScanningFrame in document order; frames are
            // later matched to entries by their parent's Type attribute, not by position.
            NodeList sub_templates = root.getElementsByTagName("SmartVisition");
            NodeList scanningFrames = root.getElementsByTagName("ScanningFrame");
            root.getElementsByTagName("width");
            int count = sub_templates.getLength();

            // The Android attribute's value becomes the platform string; if the element or
            // attribute is absent, a null is dereferenced and parsing ends in the outer catch.
            if (platform.getNodeName().equals("Platform")) {
                attr = platform.getAttributes();
                node2 = attr.getNamedItem("Android");
                platformStr = node2.getNodeValue();
                TemplateConfig.platform = platformStr;
            }

            // 给templateConfig的productType属性赋值
            if (products.getNodeName().equals("Product")) {
                attr = products.getAttributes();
                node2 = attr.getNamedItem("Type");
                // Splitting on # replaces the ten-slot array with one sized to the value, so
                // "17#18" gives ["17", "18"].
                TemplateConfig.productTypes = node2.getNodeValue().split("#");
            }

            for (int i = 0; i < count; i++) {
                SmartVisition smartVisition = new SmartVisition();
                node = sub_templates.item(i);
                if (node.getNodeName().equals("SmartVisition")) {
                    attr = node.getAttributes();
                    Node type = attr.getNamedItem("Type");
                    Node name = attr.getNamedItem("name");
                    Node isSelected = attr.getNamedItem("isselected");
                    smartVisition.type = type.getNodeValue();
                    smartVisition.name = name.getNodeValue();
                    // Boolean.valueOf is true only for "true" in any letter case; a value such as
                    // "yes" or "1" gives false.
                    smartVisition.isSelected = Boolean.valueOf(isSelected
                            .getNodeValue());
                    // With isExpand false every entry is kept; with isExpand true only selected
                    // entries are kept, and frames are gathered only for kept entries.
                    if (smartVisition.isSelected == true || isExpand == false) {
                        TemplateConfig.smartVisitions.add(smartVisition);

                        // 收集父节点Type与当前SmartVisition一致的扫描框
                        List<ScanningFrame> scanningFrameList = new ArrayList<ScanningFrame>();
                        // For each kept entry, every ScanningFrame in the document is scanned and
                        // those whose parent has the same Type are kept, so the work grows with
                        // entries times frames; a parent without a Type attribute makes
                        // getNamedItem return null and ends parsing.
                        for (int j = 0; j < scanningFrames.getLength(); j++) {
                            if (scanningFrames.item(j).getParentNode().getAttributes().getNamedItem("Type").getNodeValue().equals(
                                    type.getNodeValue())) {
                                ScanningFrame scanningFrame = new ScanningFrame();
                                NamedNodeMap attrRef = scanningFrames.item(j).getAttributes();
                                ScanningFrame_Type = attrRef.getNamedItem("Type");
                                ScanningFrame_width = attrRef.getNamedItem("width");
                                ScanningFrame_height = attrRef.getNamedItem("height");
                                ScanningFrame_color = attrRef.getNamedItem("color");
                                ScanningFrame_leftPointX = attrRef.getNamedItem("leftPointX");
                                ScanningFrame_leftPointY = attrRef.getNamedItem("leftPointY");
                                ScanningFrame_nameTextSize = attrRef.getNamedItem("nameTextSize");
                                ScanningFrame_nameTextColor = attrRef.getNamedItem("nameTextColor");
                                ScanningFrame_namePositionX = attrRef.getNamedItem("namePositionX");
                                ScanningFrame_namePositionY = attrRef.getNamedItem("namePositionY");
                                ScanningFrame_name = attrRef.getNamedItem("name");
                                ScanningFrame_ocrId = attrRef.getNamedItem("ocrId");

                                scanningFrame.type = ScanningFrame_Type.getNodeValue();
                                // width and height are parsed with no empty check; a bad value
                                // throws NumberFormatException into the outer catch, and the
                                // current entry, already added to smartVisitions, then has no
                                // scanningFrames key.
                                scanningFrame.width = Float.valueOf(ScanningFrame_width.getNodeValue());
                                scanningFrame.height = Float.valueOf(ScanningFrame_height.getNodeValue());
                                scanningFrame.color = ScanningFrame_color.getNodeValue();
                                scanningFrame.name = ScanningFrame_name.getNodeValue();
                                scanningFrame.nameTextSize = ScanningFrame_nameTextSize.getNodeValue();
                                scanningFrame.nameTextColor = ScanningFrame_nameTextColor.getNodeValue();
                                // Empty positions are skipped and stay at the float default 0,
                                // which writeTemplateConfig writes back as an empty attribute, so
                                // a read-write round trip keeps them empty.
                                if (!ScanningFrame_namePositionX.getNodeValue().equals("")) {
                                    scanningFrame.namePositionX = Float.valueOf(ScanningFrame_namePositionX.getNodeValue());
                                }
                                if (!ScanningFrame_namePositionY.getNodeValue().equals("")) {
                                    scanningFrame.namePositionY = Float.valueOf(ScanningFrame_namePositionY.getNodeValue());
                                }
                                if (!ScanningFrame_leftPointX.getNodeValue().equals("")) {
                                    scanningFrame.leftPointX = Float.valueOf(ScanningFrame_leftPointX.getNodeValue());
                                }
                                if (!ScanningFrame_leftPointY.getNodeValue().equals("")) {
                                    scanningFrame.leftPointY = Float.valueOf(ScanningFrame_leftPointY.getNodeValue());
                                }

                                scanningFrame.ocrId = ScanningFrame_ocrId.getNodeValue();
                                scanningFrameList.add(scanningFrame);
                            }
                        }
                        // Every kept entry gets a list under its Type, possibly empty; a later
                        // entry with the same Type replaces the earlier list, while both entries
                        // stay in smartVisitions.
                        TemplateConfig.scanningFrames.put(type.getNodeValue(), scanningFrameList);
                    }
                }
            }

        } catch (Exception e) {
        }
        return TemplateConfig;
    }

    /**
     * 把模板配置信息写入appTemplateConfig.xml
     *
     * @param TemplateConfig 当前模板配置信息
     */
    public static void writeTemplateConfig(TemplateConfig TemplateConfig) {
        // Rebuilds appTemplateConfig.xml from the config. It builds an Info root holding Product
        // and then Platform, nests each SmartVisition under Product with its frames under it, and
        // then serializes and writes the result.
        String xmlFilePath = getStorageRoot()
                + "/AndroidWT/smartVisition/appTemplateConfig.xml";
        // The old file is deleted up front, so if the transform below fails, no file remains at
        // this path.
        File file = new File(xmlFilePath);
        if (file.exists()) {
            file.delete();
        }

        // step 1: 创建一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        //step 2: 创建一个DocumentBuilder对象
        DocumentBuilder db = null;
        Document doc = null;

        try {
            db = dbf.newDocumentBuilder();
            // If builder creation fails, doc stays null and the createElement call below throws a
            // NullPointerException to the caller.
            doc = db.newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // step 3: 创建根节点及子节点
        Element root = doc.createElement("Info");
        Element platform = doc.createElement("Platform");
        Element products = doc.createElement("Product");

        //设置“Platform”节点的属性
        platform.setAttribute("Android", "yes");
        platform.setAttribute("IOS", "no");

        // The Product type is always written as "17" and the Platform values are fixed, so the
        // config's productTypes and platform are not saved; re-parsing yields productTypes ["17"]
        // and platform "yes".
        products.setAttribute("Type", String.valueOf("17"));

        //循环设置SmartVisition、ScanningFrame节点的属性（及所有的子节点）
        for (int i = 0; i < TemplateConfig.smartVisitions.size(); i++) {
            //定义节点
            Element subTem = doc.createElement("SmartVisition");
            subTem.setAttribute("Type", TemplateConfig.smartVisitions.get(i).type);
            subTem.setAttribute("name", TemplateConfig.smartVisitions.get(i).name);
            // The flag is written as "true" or "false", which the parser reads back through
            // Boolean.valueOf.
            subTem.setAttribute("isselected", String.valueOf(TemplateConfig.smartVisitions.get(i).isSelected));

            // Each entry's type needs a scanningFrames key, or get returns null and size throws;
            // configs from parseTemplateConfig meet this unless parsing stopped partway.
            for (int j = 0; j < TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).size(); j++) {
                Element ScanningFrame = doc.createElement("ScanningFrame");
                ScanningFrame.setAttribute("Type", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).type);
                ScanningFrame.setAttribute("color", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).color);
                ScanningFrame.setAttribute("height", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).height));
                // Zero coordinates are written as empty attributes, so leftPointX 0.0 becomes ""
                // and 12.5 becomes "12.5"; the parser leaves empty values at 0, which keeps the
                // two methods consistent.
                if (TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).leftPointX == 0.0) {
                    ScanningFrame.setAttribute("leftPointX", "");
                } else {
                    ScanningFrame.setAttribute("leftPointX", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).leftPointX));
                }
                if (TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).leftPointY == 0.0) {
                    ScanningFrame.setAttribute("leftPointY", "");
                } else {
                    ScanningFrame.setAttribute("leftPointY", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).leftPointY));
                }
                ScanningFrame.setAttribute("width", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).width));
                ScanningFrame.setAttribute("name", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).name);
                ScanningFrame.setAttribute("nameTextSize", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).nameTextSize);
                ScanningFrame.setAttribute("nameTextColor", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).nameTextColor);
                if (TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).namePositionX == 0.0) {
                    ScanningFrame.setAttribute("namePositionX", "");
                } else {
                    ScanningFrame.setAttribute("namePositionX", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).namePositionX));
                }
                if (TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).namePositionY == 0.0) {
                    ScanningFrame.setAttribute("namePositionY", "");
                } else {
                    ScanningFrame.setAttribute("namePositionY", String.valueOf(TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).namePositionY));
                }
                ScanningFrame.setAttribute("ocrId", TemplateConfig.scanningFrames.get(TemplateConfig.smartVisitions.get(i).type).get(j).ocrId);
                subTem.appendChild(ScanningFrame);
            }

            // SmartVisition elements go under Product; the parser still finds them because it
            // searches all descendants.
            products.appendChild(subTem);
        }

        root.appendChild(products);
        root.appendChild(platform);

        doc.appendChild(root);

        Transformer transformer = null;
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        }
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");//设置编码字符集
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");

        // The document is serialized to a string first and then written to the file in one call,
        // using String.getBytes with the platform default charset.
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);

        try {
            transformer.transform(new DOMSource(doc), result);
            // 输出到sd卡
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(result.getWriter().toString().getBytes());
            fos.close();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
