package com.fenrevio.basementorbanks.services.impl.payments.dda.model;

import java.time.LocalDate;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DDAParams {

    private LocalDate finalDueDate;
    private LocalDate initialDueDate;
    private Integer pageNumber;
    private String workspaceId;

    public DDAParams() {
    }
}
