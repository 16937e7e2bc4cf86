/*
 * Does the same ".php" POST token rewriting as the auto-decrypt variant, but makes no detection
 * and keeps no per-kind decision. Every response whose content type contains "text/html" is
 * decrypted as a playlist, which also takes a replacer line out and sets the segment pattern from
 * it. Every other response has the pattern's bytes replaced by orichars. Any exception on either
 * path, a missing content type or a failed decrypt included, becomes the IOException message the
 * player listener checks for.
 */
package com.melvinor.ott.util;

import android.util.Log;

import com.melvinor.ott.model.DataSourceInterceptorInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class OxygenPostTokenDecryptHttpDataInterceptor implements DataSourceInterceptorInterface {
	
	private static String TAG = "OxygenPostTokenHttpDataInterceptor";

	@SuppressWarnings("unused")
	private String deviceId,replacerAlgo;
	private String channelCode;
	private String pattern,orichars;
	private final String penanda,interceptUrl;
	private SimpleDateFormat sdf;
	private String key;

	public OxygenPostTokenDecryptHttpDataInterceptor(String deviceId,
													 String channelCode){
		sdf = new SimpleDateFormat("yyyyMMddHHmm");
		interceptUrl = ".php";
		key = OxygenToken.getInstance().key;
		pattern = "AAAAAAA";
		orichars = "G";
		penanda = "#EXT-X-OXYCRYPT";
		replacerAlgo = "#EXT-X-OXYCRYPT-REPLACER:";
		this.deviceId = deviceId;
		this.channelCode = channelCode;
	}

	@Override
	public Request createRequest(Request request) throws IOException {
		String interceptedUrl = request.url().toString();
		// The ".php" test runs on the whole URL string, query included.
		if(interceptedUrl.indexOf(interceptUrl)>=0){
			String dataToken = sdf.format(new Date())+"||"+channelCode+"||"+deviceId;
			String tkn = OxygenToken.getInstance().encrypt(dataToken);
			String c1 = "deviceid="+deviceId;
			String c2 = "token="+URLEncoder.encode(tkn);
			String c3 = "channel="+channelCode;
			String payload = c3+"&"+c1+"&"+c2;

			key = tkn.substring(tkn.length()-16,tkn.length()); // re-init key

			MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
			RequestBody body = RequestBody.create(mediaType,payload);

			request = new Request.Builder().url(interceptedUrl)
					.post(body)
					.build();
		}
		return request;
	}

	@Override
	public Response processResponse(Response response) throws IOException {

		ResponseBody body = response.body();

		try {
			// Only a content type containing "text/html" marks a playlist here; any other type, a
			// playlist served under another type included, goes down the segment path.
			int isM3U8 = body.contentType().toString().indexOf("text/html");
			if(isM3U8>=0){
				BufferedSource source = body.source();
				// The whole body is buffered and then read from a clone, so the source buffer is
				// left untouched.
				source.request(Long.MAX_VALUE);
				Buffer buffer = source.getBuffer().clone();
				String m3u8Content = buffer.readString(Charset.forName("UTF-8"));
				// Uses the key from this instance's latest ".php" request, or the OxygenToken key
				// if no such request has been made yet.
				byte[] m3u8Decrypted = OxygenToken.getInstance().decrypt(key,m3u8Content);
				m3u8Content = new String(m3u8Decrypted).trim();
				if(m3u8Content!=null && m3u8Content.indexOf(replacerAlgo)>=0){
					// the replacer line carries the byte pattern for the segments and is cut out of the playlist
					int indexOfReplacer = m3u8Content.indexOf(replacerAlgo);
					// If the replacer is the last line, with no newline after it, this is -1 and
					// the playlist keeps the replacer line.
					int startAtUrl = m3u8Content.indexOf("\n", indexOfReplacer);
					if(startAtUrl>indexOfReplacer){
						String authLine = m3u8Content.substring(indexOfReplacer,startAtUrl);
						if(authLine!=null && authLine.length()>0){
							pattern = authLine.split(":")[1];
							String headerm3u8 = m3u8Content.substring(0, indexOfReplacer);
							String bodym3u8 = m3u8Content.substring(startAtUrl,m3u8Content.length());

							if(headerm3u8.startsWith("\n")){
								headerm3u8 = headerm3u8.substring(1,headerm3u8.length());
							}
							if(headerm3u8.endsWith("\n")){
								headerm3u8 = headerm3u8.substring(0,headerm3u8.length()-1);
							}
							if(bodym3u8.startsWith("\n")){
								bodym3u8 = bodym3u8.substring(1,bodym3u8.length());
							}
							if(bodym3u8.endsWith("\n")){
								bodym3u8 = bodym3u8.substring(0,bodym3u8.length()-1);
							}

							// When the replacer is the first line, the header part is empty and
							// the decrypted text is returned with the replacer line still in it.
							if(!headerm3u8.equalsIgnoreCase("")){
								if(bodym3u8.equalsIgnoreCase("")){
									m3u8Content = headerm3u8;
								} else {
									m3u8Content = headerm3u8+"\n"+bodym3u8;
								}
							}
						}
					}
				}

				ResponseBody responseBody = ResponseBody.create(m3u8Content, body.contentType());
				return response.newBuilder().body(responseBody).build();
			} else {
				Date awal = new Date();
				BufferedSource source = body.source();
				source.request(Long.MAX_VALUE);
				Buffer okBuffer = source.getBuffer().clone();
				byte[] segmentBytes = okBuffer.readByteArray();
				// Runs on every segment, empty ones included, with the pattern from the latest
				// playlist that carried a replacer line, or the default if none did.
				byte[] newByte = Utils.replaceAllbyte(segmentBytes,pattern.getBytes(),orichars.getBytes());
				ResponseBody responseBody = ResponseBody.create(newByte, body.contentType());
				Response newResponse = response.newBuilder().body(responseBody).build();
				Date akhir = new Date();
				long delta = akhir.getTime() - awal.getTime();
				Log.i(TAG,"Delay proses : "+delta+"ms");
				return newResponse;
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			errors.toString();
			// This exact message makes OxygenExoPlayer stop the player instead of retrying.
			throw new IOException("Oxygen:Error Descrambled!");
		}
	}
}
