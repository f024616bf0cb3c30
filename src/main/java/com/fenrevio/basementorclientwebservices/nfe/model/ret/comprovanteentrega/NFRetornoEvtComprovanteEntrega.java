package com.fenrevio.basementorclientwebservices.nfe.model.ret.comprovanteentrega;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the batch that carried a delivery-receipt event of an NF-e: batch status and reason,
 * and the return of each event.
 */
@Getter
@Setter
public class NFRetornoEvtComprovanteEntrega {

    private String status;
    private String motivo;
    private List<NFRetornoDetEvtComprovanteEntrega> eventos = new ArrayList<>();
}
