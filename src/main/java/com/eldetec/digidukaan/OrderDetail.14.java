package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CityModelNew;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Models.NewResponseCities;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.BanksBottomNew;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Order detail screen. The courier booking and the payment link for one order are cancelled from
 * here. It also looks up which couriers serve a city and loads the drop-off city list.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
	List<String> tcsShipmentType,lepShipmentTypes,traxShipmentTypes;
	boolean isTcs;
	String newCityId = "", newCityName, id, trackingNumber = "", response, gateway_id = "0";
	boolean isDataLoaded = false;
	ProgressDialog progressDialog, progressDialogCancel;
	boolean isLinkGen = false;
	private boolean Minimize = true;
	RelativeLayout rvPL;
	View v;
	ImageButton call;
	boolean isFirstClick = false;
	String readyForP = "0";
	boolean isLep = false, isTrx = false, isMnp = false, isDaewoo = false, isDaak = false;
	RecyclerView rcvDrop;
	RelativeLayout pbRv;
	/**
	 * Static, so the flag outlives this instance. Every cancel path sets it before this screen
	 * relaunches itself.
	 */
	public static boolean isRefreshRequired;
	int retry=0;
	ArrayList<DropOffModel> dropOffModelArrayList = new ArrayList<>();
	private FirebaseFirestore db = FirebaseFirestore.getInstance();
	/**
	 * Only the courier permission decides whether this proceeds. Without it, a permission sheet is
	 * shown and no request is sent.
	 */
	private void callCancelOrderAPI() {

		boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
		boolean isSaleAllowed = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
		boolean isStockAllowed = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
		boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
		boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
		boolean isStoreManagementAllowed = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
		boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

		if (isCourierAllowed) {
			progressDialogCancel = new ProgressDialog(this);
			String phone = NewOTPActivity.getPREF_PhoneNumber(this);
			progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
			progressDialogCancel.setMessage(getString(R.string.cancellingorder));
			progressDialogCancel.setCancelable(false);

			progressDialogCancel.show();
			// A null readyForP is refused just like "1". Only a non-null value other than "1" lets
			// the cancel request go out.
			if (readyForP != null && !readyForP.equals("1")) {
				Retrofit retrofit = RetrofitClient.getClient();
				ApiService apiService = retrofit.create(ApiService.class);
				String val = SharedPreferenceClass.getValue("dokaanToken", "");

				// This sends trackingNumber and gateway_id as they stand. Their defaults are ""
				// and "0" when nothing has been assigned.
				Call<ResponseBody> li = apiService.cancelTracking(val, trackingNumber, gateway_id, "android");

				li.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
						Log.i("API Response", "Response Code: " + response.code());
						Log.i("API Response", "Response Headers: " + response.headers().toString());
						if (response.isSuccessful()) {
							if (response.code() == 200) {
								// Both outcomes of an HTTP 200 dismiss the dialog and relaunch the
								// screen, so the order is reloaded whatever the body says. Only
								// the toast differs.
								if (response.message() != null && response.message().length() > 0 && response.toString().toLowerCase().contains("success")) {
									Toast.makeText(OrderDetail.this, "Order Courier Request Cancelled", Toast.LENGTH_LONG).show();
									OrderDetail.isRefreshRequired = true;
									if (progressDialogCancel != null) {
										progressDialogCancel.dismiss();
									}
									Minimize = false;
									// Relaunching with the same "id" and then finishing rebuilds
									// the screen from scratch, rather than patching the views that
									// show the booking.
									Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
									intent.putExtra("id", id);
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(OrderDetail.this, "something went wrong!", Toast.LENGTH_LONG).show();
									OrderDetail.isRefreshRequired = true;
									if (progressDialogCancel != null) {
										progressDialogCancel.dismiss();
									}
									Minimize = false;
									Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
									intent.putExtra("id", id);
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
								if (progressDialogCancel != null) {
									progressDialogCancel.dismiss();
								}
							}
						} else {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
							if (progressDialogCancel != null) {
								progressDialogCancel.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
						showError(OrderDetail.this, "");
					}
				});
			} else {
				if (progressDialogCancel != null) {
					progressDialogCancel.dismiss();
				}
				Toast.makeText(this, "Sorry you cannot cancel this order", Toast.LENGTH_LONG).show();
			}

		}else {
			GenericBottomSheet genericBottomSheet = new GenericBottomSheet(this, "In Sufficient Permission","Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
				@Override
				public void retry(int from) {

				}

				@Override
				public void close(int from) {

				}
			});
			genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
		}
	}

	/**
	 * Reverts the Firestore order to status "1" and deletes every courier-booking field. A later
	 * booking then starts from an order with no tracking, label, gateway or load-sheet data.
	 */
	private void changeStatusOnFS() {
		Date currentTime = Calendar.getInstance().getTime();

		// Uses a 24-hour clock in the device's default time zone, for example "14:07:09" for the
		// time part.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updated_at = sdf2.format(currentTime);

		Map<String, Object> updates = new HashMap<>();
		updates.put("status", "1");
		updates.put("shipped_via_us", FieldValue.delete());
		updates.put("updated_at", updated_at);
		updates.put("shipped_at", FieldValue.delete());
		updates.put("trackingNumber", FieldValue.delete());
		updates.put("barcode_img", FieldValue.delete());
		updates.put("tracking_status", FieldValue.delete());
		updates.put("gateway_id", FieldValue.delete());
		updates.put("pdf_link", FieldValue.delete());
		updates.put("logistics_booking_time", FieldValue.delete());
		updates.put("courier_status_id", FieldValue.delete());
		updates.put("courier_status", FieldValue.delete());
		updates.put("load_sheet_id", FieldValue.delete());
		String phone1 = NewOTPActivity.getPREF_PhoneNumber(this);

		String parent ="Business/" + phone1 + "/";
		// The document path is Business/<phone>/orders/<id>. Firestore's update() fails rather
		// than creating the document when it does not exist, so the failure toast covers that case
		// too.
		db.document(parent + "orders/" + id)
				.update(updates)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void unused) {
						// The screen is relaunched only after Firestore confirms the write. A
						// failed write leaves this instance open.
						isRefreshRequired = true;
						if (progressDialogCancel != null) {
							progressDialogCancel.dismiss();
						}
						Minimize = false;
						Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
						intent.putExtra("id", id);
						startActivity(intent);
						finish();
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Toast.makeText(OrderDetail.this, "Network error please retry after some time", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The message must be JSON with a non-empty "error" string for the dialog to appear. Valid
	 * JSON without it shows nothing. Text that is not JSON is shown raw in a toast instead.
	 */
	private void showError(String message) {

		final Dialog beforepassDialog = new Dialog(this);

		beforepassDialog.setContentView(R.layout.dialog_airtime_error);

		TextView tverrorHeading = beforepassDialog.findViewById(R.id.tverrrorHeading);
		TextView tverrorDiscription = beforepassDialog.findViewById(R.id.tverrorDiscription);
		ImageView btncross = beforepassDialog.findViewById(R.id.btncross);
		btncross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				beforepassDialog.dismiss();
			}
		});
		try {
			JSONObject objectResponse = new JSONObject(message);
			if (objectResponse.has("error")) {
				String errorText = objectResponse.getString("error");
				if (errorText != null && errorText.length() > 0) {
					tverrorDiscription.setText(errorText);
					beforepassDialog.show();

				}
			}
		} catch (Exception e) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Glide loads the link into an ImageView, so the value has to resolve to an image. The
	 * placeholder shows while it loads.
	 */
	private void showImageLarge(String pdf_link) {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.image_expand);
		ImageView img = dialog.findViewById(R.id.image);
		ImageButton close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Glide.with(this).load(pdf_link).placeholder(R.drawable.load).into(img);
		dialog.show();
	}

	public void showBankSheet(String name, int qty, double amount) {
		BanksBottomNew banksBottom = new BanksBottomNew(OrderDetail.this, "sms", "Buy " + name + " Messages", qty, amount);
		banksBottom.show(getSupportFragmentManager(), "BanksBottomSheet");
	}


	/**
	 * Looks up the couriers serving newCityName. Progress, error toasts and previousShowDialog()
	 * only happen when showDialog is true; otherwise failures pass silently. No request is made
	 * when no token is stored.
	 */
	private void loadNewCites(boolean showDialog, String newCityName) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("loading");
		progressDialog.setCancelable(false);
		if (showDialog) {
			progressDialog.show();
		}

		Retrofit retrofit = RetrofitClient.getClient();
		ApiService apiService = retrofit.create(ApiService.class);
		String previousToken = SharedPreferenceClass.getValue("dokaanToken", "");


		if (previousToken != null && previousToken.length() > 0) {
			// The prefix is added only when missing, so a stored "Bearer ..." token is not
			// doubled.
			if (!previousToken.contains("Bearer")) {
				previousToken = "Bearer " + previousToken;
			}
			Log.d("previousToken ", previousToken);
			Call<NewResponseCities> loginResponse = apiService.getCourierByCity(previousToken, newCityName);
			loginResponse.enqueue(new retrofit2.Callback<NewResponseCities>() {
				@Override
				public void onResponse(Call<NewResponseCities> call, retrofit2.Response<NewResponseCities> responseCities) {

					if (responseCities.isSuccessful()) {
						// Set on any HTTP success, even when the body code is not 200 or the city
						// list comes back empty.
						isDataLoaded = true;
						NewResponseCities user = responseCities.body();
						ApiResponse apiResponse = new ApiResponse<>(user);
						if (apiResponse.isSuccessful()) {
							NewResponseCities newResponseCities = null;

							newResponseCities = (NewResponseCities) apiResponse.getData();

							if (newResponseCities != null && newResponseCities.getCode() == 200) {
								ArrayList<CityModelNew> cityModelNewsLocal = new ArrayList<>();
								try {
									cityModelNewsLocal.addAll(newResponseCities.getData());
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (cityModelNewsLocal.size() > 0) {

									// Only the first city in the result is used; any further
									// matches are ignored.
									CityModelNew cityModelNew = cityModelNewsLocal.get(0);
									String cityName = cityModelNew.getCity_name();
									int cityId = cityModelNew.getId();


									List<String> couriers = null;
									try {
										couriers = cityModelNew.getCourier();
									} catch (Exception e) {
										e.printStackTrace();
									}


									// The leopard, trax, mnp and tcs flags are only ever set to
									// true here. A courier from an earlier lookup stays enabled.
									// Daewoo and daak are reset on every lookup that returns
									// couriers. A null or empty courier list changes no flag.
									if (couriers != null && couriers.size() > 0) {
										if (couriers.contains("leopard")) {
											isLep = true;
										}
										if (couriers.contains("trax")) {
											isTrx = true;
										}
										if (couriers.contains("mnp")) {
											isMnp = true;
										}
										if (couriers.contains("tcs")) {
											isTcs = true;
										}
										if (couriers.contains("daewoo")) {
											isDaewoo = true;
										} else {
											isDaewoo = false;
										}
										if (couriers.contains("daak")) {
											isDaak = true;
										} else {
											isDaak = false;
										}
									}

									// Shipment types are read only for couriers whose flag is set.
									// Each read is guarded separately so that one failing getter
									// does not stop the others.
									try {
										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {

										if (isLep) {
											lepShipmentTypes = cityModelNew.getLeopards_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {

										if (isTrx) {
											traxShipmentTypes = cityModelNew.getTrax_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										boolean isDaewooNew = isDaewoo;
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										boolean isTcsNew = isTcs;
									} catch (Exception e) {
										e.printStackTrace();
									}


									try {

										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The city name and id are stored only when the list is
									// non-empty. Otherwise the previous values are kept.
									OrderDetail.this.newCityName = cityName;
									newCityId = String.valueOf(cityId);
									if (showDialog) {
										previousShowDialog();
										try {
											progressDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();

										}
									}
								}
							} else {
								if (showDialog) {
									Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
									try {
										progressDialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();

									}
								}
							}

						}
					} else {
						if (showDialog) {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					}
				}

				@Override
				public void onFailure(Call<NewResponseCities> call, Throwable t) {
					if (showDialog) {
						t.printStackTrace();
						try {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});


		}
	}

	/**
	 * Fetches Leopard drop-off cities off the UI thread into dropOffModelArrayList. Entries are
	 * appended and the list is never cleared here, so each run adds to what is already there.
	 */
	private class loadDropOffCities extends AsyncTask<Void, Void, Void> {
		String response;
		int count;
		Context context;
		Intent intent;
		Uri selectedImage;

		public loadDropOffCities(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// A 10 s connect limit, with 180 s for reads and writes, so a slow response is waited
			// on far longer than a dead host.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(180, TimeUnit.SECONDS)
					.readTimeout(180, TimeUnit.SECONDS)
					.build();
			new FormBody.Builder()
					.build();
			Request request = new Request.Builder()
					.url(" https://store-backend.example/api/leopard_courier/drop_off_cities")
					.get()
					.build();
			okhttp3.Response responses = null;
			try {

					// A synchronous call wrapped for Firebase Performance Monitoring. This is
					// acceptable only because doInBackground runs off the main thread.
					responses = FirebasePerfOkHttpClient.execute(client.newCall(request));


				response = responses.body().string();
				// The body is parsed only when its text contains "200" anywhere. It then needs a
				// "data" array.
				if (response != null && response.contains("200")) {
					JSONObject jObj = new JSONObject(response);

					JSONArray jsonArrayData = jObj.getJSONArray("data");
					for (int i = 0; i < jsonArrayData.length(); i++) {
						DropOffModel dropOffModel = new DropOffModel();
						// Each row needs "address", "zone" and "sub_city" as JSON strings and
						// "city_id" as a JSON integer. A missing field or a different type throws,
						// the catch below ends the loop, and rows added before it stay in the
						// list.
						String newCityids = (String) jsonArrayData.getJSONObject(i).get("address");
						String newCityNames = (String) jsonArrayData.getJSONObject(i).get("zone");
						String newCityNamesLocal = (String) jsonArrayData.getJSONObject(i).get("sub_city");
						int cityId = (Integer) jsonArrayData.getJSONObject(i).get("city_id");
						dropOffModel.setZone(newCityNames);
						dropOffModel.setSub_city(newCityNamesLocal);
						dropOffModel.setEc_address(newCityids);
						dropOffModel.setCityId(cityId);
						dropOffModelArrayList.add(dropOffModel);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}


			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			pbRv.setVisibility(View.GONE);
			rcvDrop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancels the payment link for this order. On a body code of 200 it hides the link row, clears
	 * isLinkGen, marks isFirstClick and calls showDialog().
	 */
	private void callCancelApi() {



			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait");
			progressDialog.setTitle("Requesting");
			progressDialog.show();

			ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
			String val = SharedPreferenceClass.getValue("dokaanToken", "");

			// With no stored token the method returns before any request is made.
			if (val == null || val.isEmpty()) {
				Log.e("Token Error", "Token is invalid or empty");
				return;
			}
			if(!val.contains("Bearer")){
				val = "Bearer "+val;
			}
			Log.d("previousToken", val);

			// The token passed here always carries the "Bearer " prefix, added above if it was
			// missing.
			Call<GeneralRequest> cancelCall = apiService.cancelOrderPaymentLink(val, id, "1");
			cancelCall.enqueue(new retrofit2.Callback<GeneralRequest>() {
				@Override
				public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
					// The dialog is dismissed first on every response, so the later isShowing()
					// checks find it already closed.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (response.isSuccessful()) {

						GeneralRequest pLoad = response.body();
						ApiResponse apiResponse = new ApiResponse<>(pLoad);
						if (apiResponse.isSuccessful()) {
							GeneralRequest LoginResponse = null;
							LoginResponse = (GeneralRequest) apiResponse.getData();
							// A successful HTTP response whose body code is not 200 leaves
							// isLinkGen and the link row unchanged.
							if (LoginResponse != null && LoginResponse.getCode() == 200) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								rvPL.setVisibility(View.GONE);
								Toast.makeText(OrderDetail.this, "Payment Link Cancelled Successfully", Toast.LENGTH_LONG).show();
								isLinkGen = false;
								isFirstClick = true;
								showDialog();
								Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
								intent.putExtra("id", id);
							} else {

								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

						}
					} else {
						// Handle unsuccessful response
						Log.e("API Error", "Response not successful: " + response.code());
					}
				}

				@Override
				public void onFailure(Call<GeneralRequest> call, Throwable t) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Handle failure
					Log.e("API Error", "Request failed", t);
					try {
						Toast.makeText(OrderDetail.this, "Something went wrong, please try again later!", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Log.e("Toast Error", "Failed to show toast", e);
					}
				}
			});
		}

	private void loadConfirmation() {

	}

	private void requestConfirmation(String isConfirmed) {

	}

	private void showAddPickupsListId(boolean ViewLoadId) {

	}

	private void generateLoadSheetGeneric() {

	}

	private void generateLoadSheetPdf() {

	}
}
