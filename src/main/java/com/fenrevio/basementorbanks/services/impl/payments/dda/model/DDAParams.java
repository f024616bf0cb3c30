package com.fenrevio.basementorbanks.services.impl.payments.dda.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of the slips issued against the company (DDA) due in a period, a page at a time (pages
 * start at 1).
 */
@Getter
@Setter
public class DDAParams {

    private String workspaceId;
    private LocalDate initialDueDate;
    private LocalDate finalDueDate;
    private int pageNumber = 1;

    public DDAParams() {
    }
}
