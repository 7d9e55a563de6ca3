/*
 * Pairs a city name with its list of couriers; the list is stored and returned as the same
 * reference, so changes to it are shared.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import com.eldetec.digidukaan.Adapters.Courier;

import java.util.List;

public class City {
	private String cityName;
	private List<Courier> couriers;

	public City(String cityName, List<Courier> couriers) {
		this.cityName = cityName;
		this.couriers = couriers;
	}

	public String getCityName() {
		return cityName;
	}

	public List<Courier> getCouriers() {
		return couriers;
	}
}
