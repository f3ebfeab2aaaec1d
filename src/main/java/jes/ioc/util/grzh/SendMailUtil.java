/*
 * Sends one HTML email through JavaMail. sendEmail first overwrites the server, credentials,
 * sender, auth flag and recipients on the given Mail from JesConfig keys, then builds a
 * single-part body from htmlBody. It then opens a session and sends. The result is true once
 * Transport.send returns, and false after any caught failure, which is logged.
 */
package jes.ioc.util.grzh;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jes.ioc.entity.grzh.Mail;
import jes.pub.runtime.JesConfig;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.hibernate.SessionException;

public class SendMailUtil {

    private static final Logger logger = Logger.getLogger(SendMailUtil.class);


    public static boolean sendEmail(Mail mail,String htmlBody) {

        // These setters replace whatever the caller put in these fields, so the Mail argument is
        // changed in place.
        mail.setHost(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_HOST"));
        mail.setPort(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_PORT"));
        mail.setJesEmailUsername(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_USERNAME"));
        mail.setJesEmailPassword(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_PASSWORD"));
        mail.setJesEmailFrom(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_FROM"));
        // When GRZH_EMAIL_VALIDATE is absent, "Y" is passed to StringUtil.isY to decide the auth
        // flag.
        mail.setSmtpAuth(StringUtil.isY(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_VALIDATE", "Y")));
        mail.setEmailTo(JesConfig.getConfigValue("GRZH.GRZH_EMAIL_TO"));

        /***********************  组装邮件内容体 ***********************/
        //创建邮件的主要内容体
        Multipart mainPart = new MimeMultipart();
        //创建邮件的文字说明部分
        BodyPart text = new MimeBodyPart();

        //设置邮件的文字部分内容
        try {
            text.setContent(htmlBody,"text/html; charset=utf-8");
            mainPart.addBodyPart(text);
        }catch (MessagingException e){
            // The failure is only logged, so the multipart is still attached without a body part
            // and sending goes on.
            logger.error("创建邮件内容体失败",e);
        }

        mail.setMainPart(mainPart);

        /***********************  定义邮件相关属性信息  ***********************/
        Properties prop = new Properties();

        // set mail server
        prop.setProperty("mail.host", mail.getHost());

        // set mail server port
        if(!"-1".equals(mail.getPort())){
            // "-1" leaves the port unset, so JavaMail uses the SMTP default 25.
            prop.setProperty("mail.smtp.port", mail.getPort());
        }

        // - true if SMTP authentication is enabled - default value is false
        prop.setProperty("mail.smtp.auth", String.valueOf(mail.isSmtpAuth()));
        // When JES_EMAIL_DEBUG is unset this defaults to "true", which makes JavaMail print its
        // protocol trace.
        prop.setProperty("mail.debug", JesConfig.getConfigValue("JES_EMAIL_DEBUG", "true"));

        /***********************  用户身份认证 Authenticator  ***********************/
        Authenticator auth = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                // The credentials are read from mail only when the session asks for them. By then
                // they hold the configured values set above.
                return new PasswordAuthentication(mail.getJesEmailUsername(),mail.getJesEmailPassword());
            }
        };

        Session session;
        // Session.getInstance builds a new session on each call, so the properties of one send do
        // not carry into the next.
        try {
            /***********************  获取连接邮件服务器的会话对象 Session  ***********************/
            session = Session.getInstance(prop, mail.isSmtpAuth()?auth:null);
            Message mailMessage = new MimeMessage(session); // 类比 Email client，构建mail
            // A malformed sender address throws AddressException here, which the outer catch turns
            // into false.
            InternetAddress from = new InternetAddress(mail.getJesEmailFrom());   //发件人必须与认证用户名相一致
            mailMessage.setFrom(from);
            // parse accepts a comma-separated list, so GRZH_EMAIL_TO may name several recipients.
            Address to[] = InternetAddress.parse(mail.getEmailTo());
            mailMessage.setRecipients(Message.RecipientType.TO, to);

            // Failures in subject, content or sending are caught here and return false. The whole
            // mail is included in the log entry.
            try {
                // The subject comes from mail.getTitle(), not from htmlBody.
                mailMessage.setSubject(mail.getTitle());
                // The body built from htmlBody is used only when the mail has no content of its own.
                if(mail.getContent()==null){
                    mailMessage.setContent(mail.getMainPart());
                }else{
                    mailMessage.setContent(mail.getContent(),"text/html;charset=UTF-8");
                }
                // Transport.send connects with the session properties and authenticator, sends the
                // message, then closes the connection.
                Transport.send(mailMessage);
            } catch (Exception e) {
                logger.error("邮件发送失败;"+mail,e);
                return false;
            }
        } catch (AddressException e1) {
            logger.error("邮件体配置错误",e1);
            return false;
        } catch (SessionException e) {
            logger.error("Session创建异常",e);
            return false;
        } catch (Exception e) {
            logger.error("邮件发送失败",e);
            return false;
        }
        // true means only that Transport.send returned without throwing.
        return true;

    }


}
