package com.fenrevio.basementorbanks.services.impl.billing.pix.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of the Pix received in a period, a page at a time (pages start at 0), or of the Pix of
 * one charge (by its txid, without pages).
 */
@Getter
@Setter
public class PixListAllParams {

    private LocalDateTime initialDate;
    private LocalDateTime finalDate;
    private int page;
    /**
     * Number of Pix already read, informative for the caller's paging.
     */
    private int offset;
    private String transactionPixId;

    public PixListAllParams() {
    }
}
