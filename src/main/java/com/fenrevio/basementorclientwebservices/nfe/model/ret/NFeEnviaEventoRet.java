package com.fenrevio.basementorclientwebservices.nfe.model.ret;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeEnviaEventoRet {

    private List<Object> detEventos;

    @Getter
    @Setter
    public static class NFEEnviaEventoRetDet {

        private String chave;
        private Double codigoStatus;
        private Date dataHoraRegistro;
        private String descricaoEvento;
        private String motivo;
        private Integer numeroProtocolo;
    }
}
