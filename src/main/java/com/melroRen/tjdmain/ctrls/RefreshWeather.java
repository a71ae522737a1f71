/*
 * Obtains a location fix, fetches a daily forecast for it over HTTP and pushes today's
 * temperatures and weather type to a connected device. The constructor starts an AMap location
 * client. Its listener stores the coordinates, sets isLocation and calls getWeather. getWeather
 * proceeds only if turnON(true) was called first, and clears that flag so each enable yields one
 * request. The download thread posts the response to mHandler, which parses it, sends it through
 * L4Command, saves it via L4M and reports to the static mWeather callback; every handled message
 * then stops and drops the location client.
 */
package com.melroRen.tjdmain.ctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.L4Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshWeather {
	private static final String TAG = "RefreshWeather";
	/**
	 * One-shot request flag set by turnON and cleared by getWeather before it starts its thread,
	 * so the fixes arriving every 3 s do not each issue a request.
	 */
	boolean onGetWeather;
	Context mContext;
	
	/**
	 * Becomes true only after the first successful AMap fix; getWeather returns at once until
	 * then.
	 */
	private boolean isLocation;
	AMapLocationClient mlocationClient;
	public AMapLocationClientOption mLocationOption = null;
	Address address;
	private double lat;
	private double lng;	
	private String cityName;
	private String mycityName;
	
	/**
	 * Static, so one callback is shared by every instance and the last setWeaCallBack call wins.
	 */
	public static Weather mWeather;
	
	public interface Weather{
		void onWeather(String current, String max, String min,String wType);
		void onFail(String msg);
	}
	
	public static void setWeaCallBack(Weather wea){
		mWeather = wea;
	}
	
	/**
	 * Location starts right away, so a fix can arrive before turnON(true); getWeather then returns
	 * early and the request waits for a later fix that arrives while the flag is set.
	 */
	public RefreshWeather(Context ctx) {
		mContext = ctx;
		initLocation();
	}
	
	private void initLocation(){
		mlocationClient = new AMapLocationClient(mContext);
		mlocationClient.setLocationListener(mLocationListener);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asks for a fix every 3000 ms; each successful fix calls getWeather, which the
		// onGetWeather flag gates.
		mLocationOption.setInterval(3000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();		
	}
	
	public void turnON(boolean on){
		onGetWeather = on;
	}
	
	/**
	 * Walks results[0].address_components and returns the long_name of the last component whose
	 * types array, in its JSON text form, equals the literal exactly, so a different order or an
	 * extra type does not match; returns an empty string when nothing matches or a JSON read
	 * fails.
	 */
	public String getGeoCity(JSONObject jsonObject) {
		String cityName = new String();
		JSONArray result = null;
		try {
			JSONArray jsonArray = (JSONArray) jsonObject.get("results");
			Log.i("Weather", "results:" + jsonArray);
			if (jsonArray != null && jsonArray.length() > 0) {
				result = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONArray("address_components");
			}

			if (result != null && result.length() > 0) {

				int length = result.length();
				for (int i = 0; i < length; i++) {
					JSONObject component = result.getJSONObject(i);
					String loName = component.getString("types");
					if (loName.equals("[\"locality\",\"political\"]")) {
						cityName = component.getString("long_name");
					}
				}
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}

		return cityName;
	}
	
	/**
	 * Reverse-geocodes to at most one Address in the default locale; returns null for a null
	 * location or when the geocoder throws.
	 */
	public List<Address> getAddress(Location location, Context context) {
		List<Address> addresses = null;
		if (location != null) {
			try {
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return addresses;
	}
	
	@SuppressLint("MissingPermission")
	public Location getLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);//获取地理位置管理器
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
	
	public void getWeather() {
		if (!isLocation) {
			return;
		}
		if (onGetWeather) {
			onGetWeather = false;
		} else {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Location mLocation = getLocation(mContext);
				// lat is normally already set by the listener; only while it is still 0 does the
				// thread use the system's last known location, and with none the request goes out
				// for 0,0.
				if (lat == 0) {
					if (mLocation == null) {
						lat = 0.0; lng = 0.0;
					} else {
						lat = mLocation.getLatitude();
						lng = mLocation.getLongitude();
					}
				}
				// The base URL can be overridden by the smart.weather system property; coordinates
				// are appended with String.valueOf, e.g. lat 31.2 and lng 121.5 give
				// lat=31.2&lon=121.5.
				String path = System.getProperty("smart.weather", "http://api.openweathermap.org") + "/data/2.5/forecast/daily?lat="
						+ String.valueOf(lat) + "&lon=" + String.valueOf(lng) + "&appid=YOUR_OPENWEATHERMAP_APPID";
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(50000);
					connection.setReadTimeout(50000);
					int code = connection.getResponseCode();
					if (code == 200) {
						InputStream is = connection.getInputStream();
						String data = getStringFromInputStream(is);
						Message msg = new Message();
						msg.what = 0;
						// The city name travels in front of the body, joined by "<@>", and the
						// handler splits on that marker to get both back.
						msg.obj = cityName + "<@>" + data;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					} else {
						// A non-200 status, a malformed URL and an I/O error all post what = 1,
						// which the handler reports through onFail.
						Log.e(TAG, "请求天气失败");
						Message msg = new Message();
						msg.what = 1;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				} catch (MalformedURLException e) {
					Message msg = new Message();
					msg.what = 1;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
					e.printStackTrace();
				} catch (IOException e) {
					Message msg = new Message();
					msg.what = 1;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Runs on each AMap fix; a non-zero error code is logged and sent to mHandler as a failure,
	 * which also stops location.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					//定位成功回调信息，设置相关消息  
					amapLocation.getLocationType();//获取当前定位结果来源  
					lat = amapLocation.getLatitude();//获取纬度  
					lng = amapLocation.getLongitude();//获取经度  
					amapLocation.getAccuracy();//获取精度信息  
					Log.i(TAG, "lat:" + lat + " lng:" + lng);
					isLocation = true;
					getWeather();
				} else {
					//显示错误信息ErrCode是错误码，errInfo是错误信息
					Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
					Message msg = new Message();
					msg.what = 1;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	};
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * created this object, and handleMessage runs there rather than on the download thread.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						String data = (String) msg.obj;
						if (mycityName == null) {
							// Set only from the first message; later messages keep the first city
							// name.
							mycityName = data.split("<@>")[0];
						}
						data = data.split("<@>")[1];						
						JSONObject jsonObject = new JSONObject(data);
						if (jsonObject.getInt("cod") == 200) {
							//返回CODE：200为成功
							JSONObject locObject = jsonObject.getJSONObject("city");
							String ss = locObject.getString("name");
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							List<WeatherModel> models = new ArrayList<>();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							
							// Only the first forecast entry is read.
							for (int i = 0; i < 1; i++) {
								JSONObject forecast = jsonArray.getJSONObject(i);
								WeatherModel model = new WeatherModel();
								// dt is in seconds, so it is scaled to milliseconds; DAY_OF_WEEK
								// runs from 1 (Sunday) to 7, so week runs from 0 for Sunday to 6
								// for Saturday.
								Date date = new Date(forecast.getLong("dt") * 1000);
								Calendar c = Calendar.getInstance();
								c.setTime(date);
								int week = c.get(Calendar.DAY_OF_WEEK) - 1;
								model.week = week;
								model.date = sdf.format(date);
								JSONObject temp = forecast.getJSONObject("temp");
								// Temperatures arrive in kelvin; subtracting 273.15 gives Celsius,
								// e.g. 300.15 becomes 27.0.
								model.max = temp.getDouble("max") - 273.15;
								model.min = temp.getDouble("min") - 273.15;
								model.day = temp.getDouble("day") - 273.15;
								JSONArray weather = forecast.getJSONArray("weather");
								model.type = weather.getJSONObject(0).getString("icon");
								model.typeName = weather.getJSONObject(0).getString("description");														
								models.add(model);		
							}
							if (models.size() > 0) {
								WeatherModel mWeatherModel = models.get(0);
								DecimalFormat df = new DecimalFormat("0");//格式化
								// typeName is reused to hold the device's type digit. The checks
								// run in order and a later match overwrites an earlier one, so
								// icon "10d" gives "2" and "04n" gives "4". An icon matching none
								// of them stays "0".
								mWeatherModel.typeName = "0";//晴天
								if (mWeatherModel.type.contains("02") || mWeatherModel.type.contains("03")) {
									mWeatherModel.typeName = "1";//多云
								}
								if (mWeatherModel.type.contains("09") || mWeatherModel.type.contains("10") || mWeatherModel.type.contains("11")) {
									mWeatherModel.typeName = "2";//雨
								}
								if (mWeatherModel.type.contains("13")) {
									mWeatherModel.typeName = "3";//雪
								}
								if (mWeatherModel.type.contains("04")) {
									mWeatherModel.typeName = "4";//阴
								}
								
								// DecimalFormat "0" rounds to a whole number half-even, e.g. 26.5
								// gives "26" and 27.5 gives "28", so the strings parse as ints
								// below.
								String current = df.format(mWeatherModel.day);								
								String max = df.format(mWeatherModel.max);
								String min = df.format(mWeatherModel.min);
							
								String devtriCode = Dev.get_DevTypeReserveCode();
								//数据格式发送到设备
								BracltWeatherSet.WeatherSetData mWeatherData = new BracltWeatherSet.WeatherSetData();
								mWeatherData.wType = Integer.parseInt(mWeatherModel.typeName);
								mWeatherData.wCurrent = Integer.parseInt(current);
								mWeatherData.wMegathermal = Integer.parseInt(max);
								mWeatherData.wHypothermia = Integer.parseInt(min);
								// Values are saved and passed to onWeather only when the device
								// command returns L4M.CMDRLT_OK; any other result leaves the saved
								// weather unchanged and calls no callback.
								String resl = L4Command.SynTjdWeatherSet(mWeatherData);
								Log.i(TAG, "SetTjdWeather--->:"+ resl);
								if (resl.equals(L4M.CMDRLT_OK)) {
									L4M.SaveWeather_max(max);
									L4M.SaveWeather_min(min);
									L4M.SaveWeather_current(current);									
									L4M.SaveWeather_type(mWeatherModel.typeName);
									if (mWeather != null) mWeather.onWeather(current, max, min,mWeatherModel.typeName);
								}											
							}							
						}
					} catch(JSONException e) {
						e.printStackTrace();
						// A JSON error is reported here; a reply whose cod is not 200 reaches
						// stopLocal without any callback.
						if (mWeather != null) mWeather.onFail("ERROR");
					}
					
					// Stopping here makes the request one-shot per instance: stopLocal nulls the
					// client, so no further fixes arrive and nothing restarts it.
					stopLocal();
					break;
				case 1:	
					if (mWeather != null) mWeather.onFail("ERROR"); 
					stopLocal();
					break;

				default:
					stopLocal();
					break;
			}
		}
		
	};
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes the
	 * bytes with the platform default charset.
	 */
	private static String getStringFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		is.close();
		String s = os.toString();
		os.close();
		return s;
	}

	/**
	 * One parsed forecast day; the handler has already converted its temperatures to Celsius.
	 */
	class WeatherModel{
		int week;
		String date;
		double max;
		double min;
		double day;
		String type;
		String typeName;
	}

	
	/**
	 * After the first call the client is null, so later calls do nothing.
	 */
	private void stopLocal(){  
        if(mlocationClient != null){  
        	mlocationClient.stopLocation();  
        	mlocationClient = null;  
        	mLocationOption = null;  
        }  
    }  
}
