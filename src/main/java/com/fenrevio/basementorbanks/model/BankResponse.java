package com.fenrevio.basementorbanks.model;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * The HTTP answer of the bank to a request: status, body and the errors it lists.
 */
@Getter
public class BankResponse {

    private final int status;
    private final String body;
    private final List<ResultItem> errors = new LinkedList<>();

    public BankResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public boolean isSuccess() {
        return status >= 200 && status < 300;
    }

    /**
     * The errors one per line; with none listed, the status and body.
     */
    public String getErrorsAsString() {
        if (errors.isEmpty()) {
            return isSuccess() ? "" : "HTTP " + status + (body == null || body.isEmpty() ? "" : ": " + body);
        }
        return errors.stream().map(ResultItem::toString).collect(Collectors.joining("\n"));
    }
}
