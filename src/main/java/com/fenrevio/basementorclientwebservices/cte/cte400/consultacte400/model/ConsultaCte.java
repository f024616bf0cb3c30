package com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model;

import com.fenrevio.basementor.model.vo.Cte;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte400.classes.envio.CTeProtocolo;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeEventoRetorno;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the CT-e situation query: status, authorization protocol, the events registered
 * for the CT-e, and the answer document as received.
 */
@Getter
@Setter
public class ConsultaCte {

    private String motivo;
    private CTeProtocolo protocolo;
    private List<ConsultaCte.CTeProtocoloEvento> protocoloEvento = new ArrayList<>();
    private String status;
    private DFUnidadeFederativa uf;
    private String xmlRecebido;
    private Cte cte;
    private String mensagemProcessada;

    /**
     * One registered event: its return and its procEventoCTe document.
     */
    @Getter
    @Setter
    public static class CTeProtocoloEvento {

        private CTeEventoRetorno eventoRetorno;
        private String xmlRecebido;
    }
}
