/*
 * Exposes only a static factory; the constructor is private and the class holds no state.
 */
package kd.sit.sitbs.business.socinsurance.insuranceitem.service;

public class SInsurItemService {
	
	private SInsurItemService() {}

	public static SInsurItemService createInstance(){
		return new SInsurItemService();
	}
}
