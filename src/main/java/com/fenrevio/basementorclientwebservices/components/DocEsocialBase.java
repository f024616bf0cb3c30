package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.OpcoesESocial;

public class DocEsocialBase {

    public void consultaLoteEventosEsocial(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
    }

    public void enviarLoteEventos(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
    }

    public String gerarHashXMLEvento(EsocPreEvento esocPreEvento, OpcoesESocial opcoesESocial) {
        // DRAFT-BODY
        return null;
    }

    public String salvarXml(EsocEvento esocEvento, OpcoesESocial opcoesESocial) {
        // DRAFT-BODY
        return null;
    }

    public void validarXMLLoteEventos(EsocLoteEventos esocLoteEventos, OpcoesESocial opcoesESocial) {
        // DRAFT-BODY
    }
}
