/*
 * Downloads a store page and pulls a version string from it, in two stages. doInBackground only
 * opens the HTTP response, keeps its body stream in the stream field and returns true or false. On
 * success, onPostExecute starts VersionNotifyThread, which calls parseVersion and passes the
 * result to the listener. parseVersion therefore depends on connect having run first, and it reads
 * the stream only once.
 */
package com.renverex.kia.lockscreen.launcher;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class VersionFetchTask extends AsyncTask {

	private HttpClient client;

	private InputStream stream;

	VersionListener listener;

	public VersionFetchTask(Context context, VersionListener listener) { 
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... parameters) {
		return connect((String[]) parameters);
	}

	private Boolean connect(String... params) {

		client = new DefaultHttpClient();
		try {
			HttpParams httpParams = client.getParams();
			// Both the connect and the read time out after 5000 ms. The read limit also applies
			// later, while parseVersion reads the body.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			String urlStr = (String) params[0];
			HttpRequestBase request = new HttpGet();
			request.setURI(new URI(urlStr));
			HttpResponse response = client.execute(request);

			HttpEntity entity = response.getEntity();
			// The body is not read here; the open stream is left for parseVersion.
			stream = entity.getContent();

		} catch (URISyntaxException e) {
			e.printStackTrace();
			// Any of these failures returns false, so no VersionNotifyThread starts and the
			// listener is never called.
			return false;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	String parseVersion() {

		if (stream != null) { 

			String versionStr = null;
			try {

				// The page is decoded as UTF-8 and searched div by div. The first div whose
				// itemprop attribute is softwareVersion supplies the text that is returned.
				Source source = new Source(new InputStreamReader(
						stream, "UTF-8")); 
				
				
				Element element; 
				Iterator divs = source.getAllElements("div").iterator();
				
				do
				{
					if (!divs.hasNext())
						break;
					element = (Element)divs.next();
					
					String itemprop = element.getAttributeValue( "itemprop" );
					if ((itemprop != null) && (itemprop.equals("softwareVersion")))
					{
						versionStr = element.getContent().getTextExtractor().toString();
						break;
					}
				}
				while (true);
				 
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed and cleared in every case, so a second call returns
					// null.
					stream.close();
					stream = null;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return versionStr;
		}
		// There is no stream because connect has not run, connect failed, or the stream was
		// already consumed.
		return null;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
			client = null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean finishedNormally = (Boolean) result;
		super.onPostExecute(finishedNormally);
		if (finishedNormally) {

			// Parsing reads the rest of the network stream, so it runs on its own thread rather
			// than here on the UI thread.
			new VersionNotifyThread(this).start();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
