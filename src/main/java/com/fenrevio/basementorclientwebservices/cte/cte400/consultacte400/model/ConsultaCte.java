package com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model;

import com.fenrevio.basementor.model.vo.Cte;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaCte {

    private String motivo;
    private String protocolo;
    private List<ConsultaCte.CTeProtocoloEvento> protocoloEvento;
    private String status;
    private String uf;
    private String xmlRecebido;
    private Cte cte;
    private String mensagemProcessada;

    @Getter
    @Setter
    public static class CTeProtocoloEvento {

        private String eventoRetorno;
        private String xmlRecebido;
    }
}
