package com.fenrevio.basementorclientwebservices.cte.cte400.evtctedesacordo;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.model.ret.CTeEventoRet;
import lombok.Getter;
import lombok.Setter;

public class WebEventoDesacordoCTe {

    public WebEventoDesacordoCTe() {
    }

    public CTeEventoRet cancelarEventoDesacordo(ParamsCertificado paramsCertificado, WebEventoDesacordoCTe.ParamsCancelaDesacordo paramsCancelaDesacordo) {
        // DRAFT-BODY
        return null;
    }

    public CTeEventoRet enviarEventoDesacordo(ParamsCertificado paramsCertificado, WebEventoDesacordoCTe.ParamsDesacordo paramsDesacordo) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class ParamsCancelaDesacordo {

        private String chave;
        private String codIBGEUF;
        private String cpfCnpj;
        private Integer nrSeqEvento;
        private String protocoloEvento;

        public ParamsCancelaDesacordo() {
        }
    }

    @Getter
    @Setter
    public static class ParamsDesacordo {

        private String chave;
        private String codIBGEUF;
        private String cpfCnpj;
        private Integer nrSeqEvento;
        private String observacao;

        public ParamsDesacordo() {
        }
    }
}
