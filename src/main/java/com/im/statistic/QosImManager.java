/*
 * Receives QoS samples: addModel takes one sample and submitModels takes a batch, like the one
 * built in submitMetrics.
 */
package com.im.statistic;

import java.util.ArrayList;

public interface QosImManager {
	
	public void addModel(QosImModel model);
	
	public void submitModels(final ArrayList<QosImModel> models);
}
