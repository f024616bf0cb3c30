/*
 * Builds the first (inclusion) pre-event for a REINF record by dispatching on the record's runtime
 * class to a static generator, then returns that generator's result. Two extra entry points handle
 * lists of rural producer clients and suppliers. All methods are static and pass the user and
 * company straight through.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.R1070;
import com.fenrevio.basementor.model.vo.ReinfAquisicaoProdRural;
import com.fenrevio.basementor.model.vo.ReinfComercializacaoProducaoRural;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.Usuario;

import java.util.List;

public class UtilGerarEventoInclusao {

    /**
     * Returns whatever the chosen generator returns, typed as Object, so callers must cast to the
     * type they expect. An ApuracaoReinf goes to one generator that covers both R2010 and R2020.
     */
    public static Object gerarPreEventoReinf(Object vo, Usuario usuario, Empresa empresa) {
        if (vo instanceof R1000) {
            return AuxGeracaoPreEventoReinfR1000.gerarPreEventoReinfR1000((R1000) vo, usuario, empresa);
        } else if (vo instanceof R1070) {
            return AuxGeracaoPreEventoReinfR1070.gerarPreEventoReinfR1070((R1070) vo, usuario, empresa);
        } else if (vo instanceof ApuracaoReinf) {
            return AuxGeracaoPreEventoReinf20102020.gerarPreEventoReinfR20102020((ApuracaoReinf) vo, usuario, empresa);
        } else if (vo instanceof ReinfR2060) {
            return AuxGeracaoPreEventoReinfR2060.gerarPreEventoReinfR2060((ReinfR2060) vo, usuario, empresa);
        } else if (vo instanceof ReinfR2099) {
            return AuxGeracaoPreEventoReinfR2099.gerarPreEventoReinfR2099((ReinfR2099) vo, usuario, empresa);
        } else if (vo instanceof ReinfComercializacaoProducaoRural) {
            return AuxGeracaoPreEventoReinfComercioRural.gerarPreEventoReinfR2050((ReinfComercializacaoProducaoRural) vo, usuario, empresa);
        } else if (vo instanceof ReinfAquisicaoProdRural) {
            return AuxGeracaoPreEventoReinfR2055.gerarPreEventoReinfR2055((ReinfAquisicaoProdRural) vo, usuario, empresa);
        }
        // Reached for null or any unlisted class, so a null result can mean that no generator
        // matched.
        return null;
    }

    /**
     * Client and supplier lists go to separate methods of the R2055 generator, and the list that
     * generator returns is passed back.
     */
    public static List<EsocClienteProducaoRural> gerarPreEventoReinfCliente(List<EsocClienteProducaoRural> vo, Usuario usuario, Empresa empresa) {
        return AuxGeracaoPreEventoReinfR2055.gerarPreEventoReinfR2055Cliente(vo, usuario, empresa);
    }

    public static List<EsocFornecedorProducaoRural> gerarPreEventoReinfFornecedor(List<EsocFornecedorProducaoRural> vo, Usuario usuario, Empresa empresa) {
        return AuxGeracaoPreEventoReinfR2055.gerarPreEventoReinfR2055Fornecedor(vo, usuario, empresa);
    }

}
