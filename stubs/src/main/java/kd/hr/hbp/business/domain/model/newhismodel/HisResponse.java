// Stand-in for the platform's HisResponse: what a history-version service call answers; here the error
// message of the rows it could not change (empty when none failed).
package kd.hr.hbp.business.domain.model.newhismodel;

public class HisResponse<T> {

    private final String errorMessage;

    public HisResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
