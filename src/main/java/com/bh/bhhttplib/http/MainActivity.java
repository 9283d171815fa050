/*
 * Test screen with three buttons, each sending a request through the shared BHAsyncHttpClient. One
 * posts the getalldepartment action with no map, one posts login with a user name and password,
 * and one posts register. Each request gets its own handler subclass, which logs the outcome or
 * shows a toast. Two static Gson helpers parse a JSON array into a typed list, or a string into a
 * single object.
 */
package com.bh.bhhttplib.http;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.DataItemModel;
import com.bh.bhhttplib.model.LoginModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MainActivity extends Activity {
	private AsyncHttpClient client; //基类
	private BHAsyncHttpClient bhclient;
	private Button but;
	private String murl = "http://www.dictionary.example:803/dictionaryview/GetSeriesJsonTree?valueName=01";
	private String kurl = "http://192.168.1.111:801/httpSever/YH_HospitalDepartmentHandler.ashx"; 
	//登录表单
	private String lgourl = "http://192.168.1.111:801/httpSever/ClientUserHandler.ashx"; 
	//注册表单
	private String regurl = "http://192.168.1.111:801/httpSever/ClientUserHandler.ashx"; 
	private String mstr = "{\"Code\"=11,\"Msg\":\"获取成功\",\"Data\":\"[\\\"  \\\"]\"}";
	private String kstr = "{\"Code\"=11,\"Msg\":\"获取成功\",\"Data\":\"[{\\\"id\\\":\\\"4f4fc497-9d7f-4801-9101-8d5dc01691a3\\\", \\\"CName\\\":\\\"种植业机械\\\",\\\"Header\\\":\\\"12323\\\"},{\\\"id\\\":\\\"12323213242312421\\\", \\\"Name\\\":\\\"测试其他的了\\\"}]\"}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		but = (Button) findViewById(R.id.test_id);
		
		client = new AsyncHttpClient();
		bhclient = BHAsyncHttpClient.getInstance();
	
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TestResponseHandler tes = new TestResponseHandler<DataItemModel>(DataItemModel.class);
					// kurl is replaced with a relative path because bhpost puts the base address
					// in front of it.
					kurl = "/httpSever/YH_HospitalDepartmentHandler.ashx";

				Map<String, String> map = new LinkedHashMap<String, String>();
				bhclient.bhpost(MainActivity.this, kurl, null,
						"getalldepartment", tes);
			}
		});
		
		Button logbut = (Button) findViewById(R.id.login_id); //登录
		Button regbut = (Button) findViewById(R.id.regi_id); //注册
		logbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "/httpSever/ClientUserHandler.ashx";
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("UserName", "admin");
				map.put("Pwd", "123456");
				// The LinkedHashMap keeps insertion order, so jsonEntity lists UserName before
				// Pwd, followed by action login.
				bhclient.bhpost(MainActivity.this, url, map, "login",new LoginResponseHandler<LoginModel>(LoginModel.class));
				
			}
		});
		regbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				String joison = "{"
						+ "\"jsonEntity\":{"+ "\"UserName\":\"user2\"" + "," + "\"Pwd\":" +
						"\"123456\""	+ "}" + "," + "\"action\":" +"\"register\"" + "}";
				params.put("json",joison);
				lgourl = "/httpSever/ClientUserHandler.ashx";
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("UserName", "user1");
				map.put("Pwd", "123456");
				// The body sent comes from the map through bhpost: jsonEntity holds UserName user1
				// and Pwd, and action is register.
				bhclient.bhpost(MainActivity.this, lgourl, map, "register",
						new RegsiResponseHandler<BaseModel>(BaseModel.class));
			}
		});

	}

	/**
	 * 泛型集合
	 * 
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> List<T> getPersons(String jsonString, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		try {
			// Each element of the top-level array is converted separately with cls. Any failure,
			// including a root that is not an array, is printed and null is returned instead of a
			// partial list.
			JsonArray array = new JsonParser().parse(jsonString)
					.getAsJsonArray();
			for (JsonElement elem : array) {
				list.add(new Gson().fromJson(elem, cls));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 泛型单个
	 * 
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> T getPerson(String jsonString, Class<T> cls) {
		T t = null;
		try {
			Gson gson = new Gson();
			// t stays null when parsing throws, and Gson also returns null for a null jsonString.
			t = gson.fromJson(jsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	private class TestResponseHandler<T> extends BHJsonHttpResponseHandler<T> {

		public TestResponseHandler(Class<T> cls) {
			super(cls);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				Throwable errorResponse) {
			Log.i("Log.i", "onFailure");
		}

		@Override
		public void onMySuccess(int statusCode, Header[] headers,
				String rawJsonResponse, List cbList) {
			
			// The raw list is cast to DataItemModel elements without a check, and only the first
			// item's id is logged.
			List<DataItemModel> mlist = cbList;
			if (mlist.size() > 0)
				Log.i("Log.i", "list== " + mlist.get(0).getId());
			Toast.makeText(MainActivity.this, "onMysucees", Toast.LENGTH_SHORT)
					.show();

		}

	}
	private class RegsiResponseHandler<T> extends BHBaseModeResponseHandler {
		
		public RegsiResponseHandler(Class<T> cls) {
			super(cls);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			Log.i("Log.i", "onStart___respo");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, Object cbList) {
			// The null check comes before the cast to BaseModel, and the toast shows the message
			// the server sent.
			if(cbList !=null)
			{
				BaseModel basmodel = (BaseModel)cbList;
				if(basmodel != null)
				{
					Log.i("Log.i", "basmodel== " + basmodel.getMsg());
					Toast.makeText(MainActivity.this, basmodel.getMsg(), Toast.LENGTH_SHORT)
					.show();
					Log.i("Log.i", "basmodel== ");
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				Throwable errorResponse) {
			Log.i("Log.i", "onFailure---");
		}
	}

	private class LoginResponseHandler<T> extends BHForModeResponseHandler<T> {

		public LoginResponseHandler(Class<T> cls) {
			super(cls);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				Throwable errorResponse) {
			Log.i("Log.i", "onFailure== ");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, T cbList) {
			// The result is cast to LoginModel only when it is non-null, and then the user name is
			// logged.
			if(cbList!=null)
			{
				LoginModel logmode = (LoginModel)cbList;
				Log.i("Log.i", "logmode== " + logmode.getUserName());
				Toast.makeText(MainActivity.this, "logmode", Toast.LENGTH_SHORT)
				.show();
			}

		}

	}
}
