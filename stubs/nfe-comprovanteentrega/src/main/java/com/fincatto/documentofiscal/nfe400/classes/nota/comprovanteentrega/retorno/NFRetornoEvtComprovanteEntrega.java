/*
 * Stand-in for com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoEvtComprovanteEntrega
 * of the NF-e library (com.github.wmixvideo:nfe): the 5.0.41 release served by Maven Central has no
 * delivery-receipt (comprovante de entrega) classes for NF-e. Written from its callers in this
 * project: only the members they use.
 */
package com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the batch (envEvento) that carried a delivery-receipt event of an NF-e: the batch
 * status code (cStat, e.g. "128" batch processed) and reason (xMotivo), and the return of each
 * event sent.
 */
public class NFRetornoEvtComprovanteEntrega {

    private String status;
    private String motivo;
    private List<NFRetornoDetEvtComprovanteEntrega> eventos = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public List<NFRetornoDetEvtComprovanteEntrega> getEventos() {
        return eventos;
    }

    public void setEventos(List<NFRetornoDetEvtComprovanteEntrega> eventos) {
        this.eventos = eventos;
    }
}
