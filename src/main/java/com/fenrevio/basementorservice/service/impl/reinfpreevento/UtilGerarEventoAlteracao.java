/*
 * Routes a changed record to the static helper that builds its alteration pre-event, choosing the
 * helper by the object's runtime class. Every branch passes the same user, environment code and
 * validity start and end dates through unchanged. The helpers do the lookups and the saving, and
 * this class holds no state.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;

import java.util.Date;

public class UtilGerarEventoAlteracao {

    /**
     * Takes Object so one entry point serves every record kind. Null, or any type not listed,
     * fails every instanceof test, so the call returns without doing anything or throwing.
     */
    public void gerarEventoAlteracao(Object vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (vo instanceof R1000) {
            AuxGerarEventoAlteracaoR1000.gerarEventoAlteracaoR1000((R1000) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf2010) {
            AuxGerarEventoRetificacaoR2010.gerarEventoAlteracaoR2010((ItemReinf2010) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf2020) {
            AuxGerarEventoRetificacaoR2020.gerarEventoAlteracaoR2020((ItemReinf2020) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof EsocClienteProducaoRural || vo instanceof EsocFornecedorProducaoRural) {
            // Rural producer clients and suppliers share one helper, which gets the object uncast
            // and must tell the two apart itself.
            AuxGerarEventoRetificacaoR2055.gerarEventoAlteracaoR2055(vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ReinfR2060) {
            AuxGerarEventoRetificacaoR2060.gerarEventoAlteracaoR2060((ReinfR2060) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ReinfR2099) {
            AuxGerarEventoRetificacaoR2099.gerarEventoAlteracaoR2099((ReinfR2099) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4010) {
            // R4010, R4020 and unidentified R4020 items are handled by methods on the same helper
            // class that handles R2010 items.
            AuxGerarEventoRetificacaoR2010.gerarEventoAlteracaoR4010((ItemReinf4010) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4020) {
            AuxGerarEventoRetificacaoR2010.gerarEventoAlteracaoR4020((ItemReinf4020) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4020NaoIdentificado) {
            AuxGerarEventoRetificacaoR2010.gerarEventoAlteracaoR4020NI((ItemReinf4020NaoIdentificado) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        }
    }
}
