// Stand-in for the platform's BatchVersionChangeRespData: the data type a batch version change answers.
package kd.hr.hbp.business.domain.model.newhismodel;

public class BatchVersionChangeRespData {
}
