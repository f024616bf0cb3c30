/*
 * Maps an NFe version code to an InterfaceConsultaNfeBuilder. For version 4.00 it builds a new
 * ConsultaNFeBuilder wired with its four v400 collaborators.
 */
package com.fenrevio.basementorservice.components.nfe.consulta;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceConsultaNfeBuilder;
import com.fenrevio.basementorservice.components.nfe.consulta.v400.AtualizarConteudoAprovacao;
import com.fenrevio.basementorservice.components.nfe.consulta.v400.AtualizarDadosCancelamento;
import com.fenrevio.basementorservice.components.nfe.consulta.v400.AtualizarDadosEvento;
import com.fenrevio.basementorservice.components.nfe.consulta.v400.AuxConverteConsultaNFe;
import com.fenrevio.basementorservice.components.nfe.consulta.v400.ConsultaNFeBuilder;

public class ConsultaBuilderServiceFac {

    /**
     * The match ignores case, and any other code returns null. A null versao throws
     * NullPointerException at the comparison.
     */
    public InterfaceConsultaNfeBuilder getBuilderConsulta(String versao) throws Exception {
        if (versao.equalsIgnoreCase(EnumConstNFeVersao.VERSAO_4_00.getCodigoStr())) {
            return getAuxConverteConsultaNFeV400();
        }
        return null;
    }

    private InterfaceConsultaNfeBuilder getAuxConverteConsultaNFeV400() {
        // New instances of all four collaborators are created on each call. None are cached or
        // reused between the builders returned.
        return new ConsultaNFeBuilder(new AtualizarConteudoAprovacao(),
                new AtualizarDadosCancelamento(),
                new AtualizarDadosEvento(),
                new AuxConverteConsultaNFe());
    }
}
