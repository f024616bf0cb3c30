/*
 * Carries one worker identification within a process. It holds a list of tax-calculation rows,
 * each with its own list of DTOInformacaoCodigoReceitaCrontribuicao rows, and a separate list of
 * DTOInformacaoCodigoReceitaIRRF rows. Every list starts empty.
 */
package com.fenrevio.touchvomodel.vo.identificacaotrabalhador.web;

import com.fenrevio.touchvomodel.vo.informacaocodigoreceitacrontribuicao.web.DTOInformacaoCodigoReceitaCrontribuicao;
import com.fenrevio.touchvomodel.vo.informacaocodigoreceitairrf.web.DTOInformacaoCodigoReceitaIRRF;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIdentificacaoTrabalhador {

    private Long identificador;
    private Long processoIdentificador;
    private Long esocInfoTributosDecorrentesProcessoTrabIdentificador;
    private List<DTOIdentificacaoTrabalhador.DTOValoresCalculoTributario> valorCalcTrib = new ArrayList<>();
    private List<DTOInformacaoCodigoReceitaIRRF> infoCRIRRF = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOValoresCalculoTributario {

        private Long identificador;
        private List<DTOInformacaoCodigoReceitaCrontribuicao> infCodReceita = new ArrayList<>();
        private Long ideTrabIdentificador;
        /**
         * perRef and the two base values are Strings, so any parsing of a number or period happens
         * outside this class, and a malformed value is not caught here.
         */
        private String perRef;
        private String vrBcCp13;
        private String vrBcCpMensal;
    }
}
