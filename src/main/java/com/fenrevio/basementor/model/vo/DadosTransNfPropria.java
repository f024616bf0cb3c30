/*
 * Persists the transport data of a NotaFiscalPropria: a TipoFrete, a Transportador, the
 * placaVeiculo plus two reboque plates, each with its UF text and ANTT inscription, and the
 * valorServicoTrans amount.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DadosTransNfPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String inscricaoAntt;
    private String inscricaoAnttReboque1;
    private String inscricaoAnttReboque2;
    /**
     * Numbered fields pair up: placaReboque1 goes with ufPlacaReboque1 and inscricaoAnttReboque1,
     * and likewise for 2; nothing here checks that a plate has its UF.
     */
    private String placaReboque1;
    private String placaReboque2;
    private String placaVeiculo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    private String ufPlacaReboque1;
    private String ufPlacaReboque2;
    private String ufPlacaVeiculo;
    /**
     * Owning link; ID_NOTA_FISCAL_PROPRIA is written from this field, so one note may hold several
     * of these rows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private Double valorServicoTrans;

    public DadosTransNfPropria() {
    }
}
