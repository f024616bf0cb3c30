/*
 * Groups two Lombok beans under an outer class that has no state. The first is a technician's CREA
 * registration, which holds a list of ART records. The second is the ART record, which points back
 * through tecnicoAgricolaCreaIdentificador.
 */
package com.fenrevio.touchvomodel.vo.tecnicoagricola.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOTecnicoAgricola {

    @Getter
    @Setter
    public static class DTOTecnicoAgricolaART {

        private Long identificador;
        private Short ativo;
        private String codSincronizacao;
        private Date dataAtualizacao;
        private Date dataAtualizacaoSisTerc;
        private Date dataFim;
        private Date dataIn;
        /**
         * The start and end of the prescription range are Long values, while nrUltimaReceita is
         * text, so comparing them needs a conversion.
         */
        private Long nrReceitaFim;
        private Long nrReceitaIn;
        private String nrUltimaReceita;
        private Integer numeroART;
        private String serie;
        private Short tipoArtTrt;
        private Long tecnicoAgricolaCreaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOTecnicoAgricolaCREA {

        private Long identificador;
        private String codSincronizacao;
        private String crea;
        private Date dataAtualizacao;
        private Date dataAtualizacaoSisTerc;
        private String enderecoEntregaEmb;
        private String nrReceitasMes;
        private String obrigatorioEmissaoART;
        private Integer qtdProdReceita;
        /**
         * Null by default; the entries are the ART records of this registration.
         */
        private List<DTOTecnicoAgricola.DTOTecnicoAgricolaART> tecnicoAgrART;
        private Long tecnicoAgricolaIdentificador;
        private Long ufIdentificador;
        private Short ativo;
    }
}
