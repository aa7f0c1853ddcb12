// Stand-in for the platform's HisResponse: what a history-version service call answers, its data and
// the error message of the rows it could not change (empty when none failed).
package kd.hr.hbp.business.domain.model.newhismodel;

public class HisResponse<T> {

    private final T data;
    private final String errorMessage;

    public HisResponse(T data, String errorMessage) {
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
