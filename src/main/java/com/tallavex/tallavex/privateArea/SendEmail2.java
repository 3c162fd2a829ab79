package com.tallavex.tallavex.privateArea;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendEmail2 {

	InputStream is;
	
	String bodyData = "";
	String message = "";
	String subject = "";
	
	public SendEmail2(String subject, String[] TO, String text, Bitmap bitmap, String file_name,String FROM) {
		String manyEmails = "";
		
		for(int i=0; i<TO.length; i++){
				manyEmails += TO[i] + ",";
			
		}
		
		bodyData += TO[0];
		bodyData += "&mail_message=" + text;
		bodyData +="&mail_subject=" + subject + " <br/>";
		message = text;
		this.subject = subject;
		
		
		
		// Define a lista de parametros y los parametros con sus valores
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("u","WS_USER"));
        pairs.add(new BasicNameValuePair("c","WS_KEY"));
		pairs.add(new BasicNameValuePair("operacion","envioemail"));
        
        pairs.add(new BasicNameValuePair("mail_from",""+FROM));
        pairs.add(new BasicNameValuePair("mail_to",""+FROM+",mailbox@company.example,"+manyEmails));
        pairs.add(new BasicNameValuePair("mail_subject",subject));
        pairs.add(new BasicNameValuePair("mail_message",text));
        
        if(bitmap!=null){
	         ByteArrayOutputStream baos = new ByteArrayOutputStream();
	         bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
	         String encodedImagen = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			 String fileName2 = new File(file_name).getName();
			 pairs.add(new BasicNameValuePair("archivo",""+encodedImagen));
			 pairs.add(new BasicNameValuePair("nombre_archivo",""+fileName2));
        }
        URLEncodedUtils.format(pairs, "utf-8");
        // Codifica los parametros y los pone al objecto que se enviara por POST,
		// por defecto utiliza el contentype: application/x-www-form-urlencoded
        
        try{
        	
        // Creacion del cliente http que enviara la peticion
        HttpClient httpclient = new DefaultHttpClient();
        

        // Creacion de la peticion cuyo metodo por defecto es POST
        HttpPost httppost = new HttpPost("https://company.example/intranet/webservices.php");
        
        UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "UTF-8");

        // Se setea la lista de parametros en la peticion
        httppost.setEntity(p_entity);

        // Se ejecuta la peticion POST
        httpclient.execute(httppost);
        
        }catch (Exception e) {
        	 Log.e("Fail 1", e.toString());
        	 // the caller tells the user the mail was not sent
        	 throw new RuntimeException(e);
		}
		
	}
	
	
}
