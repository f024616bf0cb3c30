/*
 * Holds the check of a third-party note: a header with liberation, user and dates, plus two item
 * lists. itemConfNFTerceiros starts empty and carries quantities to check and quantities checked.
 * lotes reuses DTOConfItemNotaTerceiros from the same package and is null until set.
 */
package com.fenrevio.touchvomodel.vo.conferencianfterceiros.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConferenciaNFTerceiros {

    /**
     * Starts empty, while lotes below has no initializer and stays null until set.
     */
    private List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itemConfNFTerceiros = new ArrayList<>();
    private List<DTOConfItemNotaTerceiros> lotes;
    private String modoConferencia;
    private Long notaFiscalTerceirosIdentificador;
    private Short liberarConferencia;
    private String motivoLiberacao;
    private String notaFiscalTerceiros;
    private Long identificador;
    private Short conferida;
    private Long empresaIdentificador;
    private Long liberacaoNotaIdentificador;
    private Long usuarioIdentificador;
    private Date dataCadastro;
    private Date dataLiberacao;

    /**
     * One line to check; quantidadeConferida is not compared to quantidadeAConferir in this class.
     */
    @Getter
    @Setter
    public static class DTOItemConfNFTerceiros {

        private Long gradeCorIdentificador;
        private Double quantidadeAConferir;
        private Double quantidadeConferida;
        private String codigoAuxiliar;
        /**
         * A Boolean, unlike the Short flags in the same class, so its null, true and false states
         * are separate.
         */
        private Boolean conferir;
        @DTOToString
        private String gradeCor;
        private Short infManualmente;
        private Short liberarConferenciaManual;
        private String produto;
        /**
         * The name is kept as spelled, so its accessors are
         * getProdutoIdenticador/setProdutoIdenticador.
         */
        private Long produtoIdenticador;
        private Long identificador;
        private Long conferenciaNFTerceirosIdentificador;

        public DTOItemConfNFTerceiros() {
        }
    }
}
