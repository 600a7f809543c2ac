/*
 * Turns text into speech through an HTTP POST to a Naver TTS endpoint and plays the result. getTTS
 * streams the returned audio into talretra.mp3 in the external files directory, and play opens
 * that same path. The two calls share nothing but that file. getTTS must finish before play for
 * the new clip to be heard, and it blocks its calling thread while the request runs.
 */
package com.TalreTra;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TTS_NAVER {
	static String CLIENT_ID = "YOUR_CLIENT_ID"; // 애플리케이션 클라이언트 아이디값
	static String CLIENT_SECRET = "YOUR_CLIENT_SECRET"; // 애플리케이션 클라이언트 시크릿값
	
	/**
	 * Saves the speech to talretra.mp3 in the app's external files dir, replacing the previous
	 * clip. Any failure is swallowed and leaves the old file in place.
	 */
	public static void getTTS(String text, String modelgender, Context con){
		// The target is a fixed file name, so each successful call overwrites the last clip.
		String externalDirPath = con.getExternalFilesDir(null).getPath();
		externalDirPath += "/talretra.mp3";
		try {
			// The text is URL-encoded so characters such as '&' or spaces cannot break the form
			// parameters; for example, "a b" is sent as "a+b".
			text = URLEncoder.encode(text, "UTF-8");
			String voicetype = "";
			
			String apiURL = "https://naveropenapi.apigw.ntruss.com/voice/v1/tts";
			URL url = new URL(apiURL);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("X-NCP-APIGW-API-KEY-ID", CLIENT_ID);
			connection.setRequestProperty("X-NCP-APIGW-API-KEY", CLIENT_SECRET);
			// "W", "2" or "4" selects clara, and "M", "1" or "3" selects matt; any other value is
			// sent unchanged as the speaker.
			if (modelgender.equals("W") || modelgender.equals("2") || modelgender.equals("4") ){
				voicetype = "clara";
			} else if (modelgender.equals("M") || modelgender.equals("1")|| modelgender.equals("3") ){
				voicetype = "matt";
			} else {
				voicetype = modelgender;
			}
			
			// post request
			String postParams = "speaker="+voicetype+"&speed=0&text=" + text;
			connection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(postParams);
			wr.flush();
			wr.close();
			// getResponseCode sends the request and waits for the status; only 200 leads to
			// writing the file.
			int responseCode = connection.getResponseCode();
			BufferedReader br;
			if(responseCode==HttpURLConnection.HTTP_OK) { // 정상 호출
				InputStream is = connection.getInputStream();
	            int read = 0;
	            byte[] bytes = new byte[1024];
				// The folder is the target path with the file name removed, and it is created if
				// it does not exist yet.
				File folder = new File(externalDirPath.replace("talretra.mp3", ""));
	            if( !folder.isDirectory() ){
	                folder.mkdir(); //폴더 생성합니다.
	            }
	            // FileOutputStream truncates any existing file, so old audio is replaced, not
	            // appended to.
	            File f = new File(externalDirPath);
	            f.createNewFile();
	            // The try-with-resources block closes both the network stream and the file, even
	            // if a read fails partway.
	            try (is; OutputStream outputStream = new FileOutputStream(f)) {
	                while ((read =is.read(bytes)) != -1) {
	                    outputStream.write(bytes, 0, read);
	                }
	            }
	        } else { // 에러 발생
	            // For a non-200 status, the error body is read and the stream closed, and the
	            // audio file is left untouched.
	            br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
	            String inputLine;
	            StringBuffer response = new StringBuffer();
	            while ((inputLine = br.readLine()) != null) {
	                response.append(inputLine);
	            }
	            br.close();
	        }
		} catch (Exception e) {
		}
	}
	
	public static void play(Context con){
		
		MediaPlayer mediaPlayer = new MediaPlayer();
		try{
			String externalDirPath = con.getExternalFilesDir(null).getPath();
			mediaPlayer.setDataSource(externalDirPath+"/talretra.mp3");
			// prepare() loads the file synchronously; if the file is missing or unreadable, the
			// catch releases the player and nothing plays.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			mediaPlayer.setVolume(100, 100);
			// Each call has its own player, which frees itself when the clip ends.
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
			mediaPlayer.start();
		}catch(Exception e){
			mediaPlayer.release();
		}
	}
}
