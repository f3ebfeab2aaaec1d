/*
 * Converts between MSG objects and XML files. createXML builds a document whose root MSG holds
 * msgType, msgName, UsrContext and msgContent, and writes it pretty-printed to a file named from
 * the bank code, the style and a timestamp. parseXML reads such a file back and fills MSG by
 * searching for each leaf element anywhere in the tree, so the grouping under msgName and
 * UsrContext does not matter when reading. Failures are printed and not rethrown: parseXML returns
 * null on parse errors, and createXML returns normally.
 */
package jes.ioc.util.grzh;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jes.ioc.entity.grzh.MSG;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 文件：MSG对象，转XML；XML转MSG对象
 */
public class XMLUtil {
    /** XML转MSG对象 */
    public static MSG parseXML(File file ){
        MSG msg=null;
        SAXReader sr = new SAXReader(); // 声明SAXReader
        try{
            // 禁止解析外部实体
            sr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = sr.read(file);
            Element dataEle = document.getRootElement(); //获取根节点
            msg =new MSG();

            //满足xpath语法的查询则返回。
            Element msgTypeEle=(Element)dataEle.selectObject("//msgType");
            msg.setMsgType(msgTypeEle.getTextTrim());

            Element smsgidEle=(Element)dataEle.selectObject("//smsgid");
            msg.setSmsgid(smsgidEle.getTextTrim());

            Element smsgverEle=(Element)dataEle.selectObject("//smsgver");
            msg.setSmsgver(smsgverEle.getTextTrim());

            Element ssrcnodeEle=(Element)dataEle.selectObject("//ssrcnode");
            msg.setSsrcnode(ssrcnodeEle.getTextTrim());

            Element sdesnodeEle=(Element)dataEle.selectObject("//sdesnode");
            msg.setSdesnode(sdesnodeEle.getTextTrim());

            Element styleEle=(Element)dataEle.selectObject("//style");
            msg.setStyle(styleEle.getTextTrim());

            Element ssappEle=(Element)dataEle.selectObject("//ssapp");
            msg.setSsapp(ssappEle.getTextTrim());

            Element sgappEle=(Element)dataEle.selectObject("//sgapp");
            msg.setSgapp(sgappEle.getTextTrim());

            //UsrContext 节点
            Element smsgrefEle=(Element)dataEle.selectObject("//smsgref");
            msg.setSmsgref(smsgrefEle.getTextTrim());

            // sdatatime is read back as stored, while createXML always writes the current day
            // there rather than the MSG value.
            Element  sdatatimeEle=(Element)dataEle.selectObject("//sdatatime");
            msg.setSdatatime(sdatatimeEle.getTextTrim());

            Element ssrcbankcodeEle=(Element)dataEle.selectObject("//ssrcbankcode");
            msg.setSsrcbankcode(ssrcbankcodeEle.getTextTrim());

            Element sfilenumEle=(Element)dataEle.selectObject("//sfilenum");
            msg.setSfilenum(sfilenumEle.getTextTrim());

            Element sfiletotEle=(Element)dataEle.selectObject("//sfiletot");
            msg.setSfiletot(sfiletotEle.getTextTrim());


            //msgContent 节点
            Element msgContentEle=(Element)dataEle.selectObject("//msgContent");
            msg.setMsgContent(msgContentEle.getTextTrim());

        }catch(DocumentException e){
            e.printStackTrace();
            msg =null;
        }catch(SAXException e){
            e.printStackTrace();
            msg =null;
        }
        return msg;
    }


    /**
     * Mode转XML,XML文件
     *
     * @param msg
     * @param outpath 导出路径
     */
    public static void createXML(MSG msg, String outpath) {
        try{
            // baseName has the form "[bank][style][yyyyMMddHHmmss followed by
            // RandFiveUtil.RAND_FIVE]", so bank "001" and style "A" give "[001][A][<14-digit
            // time><RAND_FIVE>]"; mkdirs only creates the folder and its missing parents.
            new File(outpath).mkdirs();
            // 文件名
            String baseName="["+msg.getSsrcbankcode()+"]"+"["+msg.getStyle()+"]"+
                    "[" + (new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))+ RandFiveUtil.RAND_FIVE+"]";

            Document document = DocumentHelper.createDocument();
            Element data = document.addElement("MSG"); 					//创建根节点 MSG
            Element tlqmsgType =data.addElement("msgType");  			//创建子节点 msgType

            Element msgName        = data.addElement("msgName");  		//创建子节点 msgName
            Element UsrContext     = data.addElement("UsrContext");  	//创建子节点 UsrContext
            Element msgContentElm  = data.addElement("msgContent"); 	//创建子节点 msgContent

            tlqmsgType.setText(msg.getMsgType());						//属性节点赋值
            // msgContent holds the companion data file name, baseName plus ".dat", while the
            // document itself is saved in outpath as baseName plus ".xml".
            msgContentElm.setText(baseName+".dat");
            msgName.addElement("smsgid").setText(msg.getSmsgid());
            msgName.addElement("smsgver").setText(msg.getSmsgver());
            msgName.addElement("ssrcnode").setText(msg.getSsrcnode());
            msgName.addElement("sdesnode").setText(msg.getSdesnode());
            msgName.addElement("style").setText(msg.getStyle());
            msgName.addElement("ssapp").setText(msg.getSsapp());
            msgName.addElement("sgapp").setText(msg.getSgapp());

            UsrContext.addElement("smsgref").setText(msg.getSmsgref());
            // sdatatime is always today's date as yyyyMMdd; msg.getSdatatime is not consulted.
            UsrContext.addElement("sdatatime").setText(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            UsrContext.addElement("ssrcbankcode").setText(msg.getSsrcbankcode());
            UsrContext.addElement("sfilenum").setText(msg.getSfilenum());
            UsrContext.addElement("sfiletot").setText(msg.getSfiletot());

            XMLWriter xw = new XMLWriter(OutputFormat.createPrettyPrint());  //文档输出类
            // The writer takes over the FileOutputStream, and closing the writer after write
            // flushes the document and releases the file.
            xw.setOutputStream(new FileOutputStream(new File(outpath +File.separator+  baseName +".xml")));  /** 生成XML文件 */
            xw.write(document);
            xw.close();

        }catch (Exception ex){
            // Any failure, including a null msg, is printed and swallowed, so callers cannot tell
            // whether the file was written.
            ex.printStackTrace();
        }
    }


}
