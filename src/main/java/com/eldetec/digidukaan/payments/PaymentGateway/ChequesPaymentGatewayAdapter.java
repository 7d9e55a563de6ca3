/*
 * Lists cheque payment records in a RecyclerView, showing each record's formatted date, order id,
 * rupee amount, invoice reference and order count, and opens IPGChequeDetail when a row is tapped.
 * The adapter renders from the list the caller passed in and keeps a separate snapshot copy, taken
 * at construction, for searching. Filtering matches order ids case-insensitively against that
 * snapshot. It then rewrites the displayed list in place and tells the hosting
 * PaymentGatewayDashboard whether any rows remain, so the adapter must be built with that activity
 * as its context.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChequesPaymentGatewayAdapter extends RecyclerView.Adapter<ChequesPaymentGatewayAdapter.ViewHolder> implements Filterable {
		private Context mContext;
		private ArrayList<PaymentGatewayModelNew> mPaymentsOrdersModelArrayList;
		private ArrayList<PaymentGatewayModelNew> searchList;

		public ChequesPaymentGatewayAdapter(Context mContext, ArrayList<PaymentGatewayModelNew> models) {
			this.mContext = mContext;
			this.mPaymentsOrdersModelArrayList = models;
			// Snapshot copy: later changes to the caller's list are not seen by the filter, while
			// filtering does change the caller's list, since the displayed field is that same
			// object.
			searchList = new ArrayList<>(mPaymentsOrdersModelArrayList);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.cheque_item_gateway, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			PaymentGatewayModelNew paymentsOrdersModel = mPaymentsOrdersModelArrayList.get(position);

			String input = paymentsOrdersModel.getTransactionDateTime();

			// The output uses the 24-hour clock.
			String output = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy - HH:mm", input);
			holder.date.setText(output);


			holder.orderId.setText("Cheque - "+ paymentsOrdersModel.getOrderId());

			// The amount string must parse as a double or binding throws; for example "1234.5" is
			// shown as Rs.1,234.5 with US grouping.
			holder.newAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paymentsOrdersModel.getOrderAmount())));
			holder.trxId.setText(paymentsOrdersModel.getInvoiceRef());

			// The fee field is what is shown as the order count.
			holder.totalCount.setText(paymentsOrdersModel.getFee()+" Order(s)");


		}

		// Reformats a date string; returns the input unchanged if it cannot be parsed
		private String dateFormat_month_eng(String inputFormat, String outputFormat, String inputDate) {

			String outputDate = inputDate;

			// Both formats use the US locale, so month names come out in English whatever the
			// device language.
			SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.US);
			SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.US);

			Date date = null;

			try {
				date = df_input.parse(inputDate);
			} catch (ParseException e) {
				Log.e("PaymentGatewayAdapter", "Error parsing date", e);
			}

			if (date != null) {
				outputDate = df_output.format(date);
			}

			return outputDate;
		}

		@Override
		public int getItemCount() {
			return mPaymentsOrdersModelArrayList.size();
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					// A null constraint would throw here; an empty or all-space one restores the
					// full snapshot. Lowercasing uses the default locale.
					String filterPattern = constraint.toString().toLowerCase().trim();

					ArrayList<PaymentGatewayModelNew> filteredList = new ArrayList<>();

					if (filterPattern.isEmpty()) {
						filteredList.addAll(searchList);

					} else {
						for (PaymentGatewayModelNew paymentsorders : searchList) {
							// Substring match after lowercasing both sides, so the pattern "ab"
							// matches an order id such as XAB9.
							if (paymentsorders.getOrderId().toLowerCase().contains(filterPattern)) {
								filteredList.add(paymentsorders);
							}
						}
					}

					FilterResults results = new FilterResults();
					results.values = filteredList;

					return results;


				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Clearing and refilling keeps the same list object, which is also the
					// caller's list.
					mPaymentsOrdersModelArrayList.clear();
					mPaymentsOrdersModelArrayList.addAll((ArrayList<PaymentGatewayModelNew>) results.values);

					// Passes true when rows remain and false when none do; the cast throws if the
					// context is not a PaymentGatewayDashboard.
					if (mPaymentsOrdersModelArrayList.size() > 0) {
						((PaymentGatewayDashboard) mContext).hideNorvSettled(true);
					} else {
						((PaymentGatewayDashboard) mContext).hideNorvSettled(false);
					}

					notifyDataSetChanged();
				}
			};
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView date, orderId, fee, charges, total, status, newAmount, trxId,totalCount;
			ImageView imv;
			RelativeLayout rv1;

			public ViewHolder(final View itemView) {
				super(itemView);
				date = itemView.findViewById(R.id.dateNew);
				status = itemView.findViewById(R.id.status);
				total = itemView.findViewById(R.id.total);
				fee = itemView.findViewById(R.id.fee);
				charges = itemView.findViewById(R.id.charges);
				orderId = itemView.findViewById(R.id.orderId);
				newAmount = itemView.findViewById(R.id.newAmount);
				trxId = itemView.findViewById(R.id.trxId);

				totalCount = itemView.findViewById(R.id.totalCount);
				imv = itemView.findViewById(R.id.imv);

				rv1 = itemView.findViewById(R.id.rv1);

				rv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent i_detailOrder = new Intent(mContext,IPGChequeDetail.class);
							// The extra carries the displayed text, so it includes the "Cheque - "
							// prefix added in onBindViewHolder, not just the bare order id.
							i_detailOrder.putExtra("id", orderId.getText().toString());
							mContext.startActivity(i_detailOrder);


						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
