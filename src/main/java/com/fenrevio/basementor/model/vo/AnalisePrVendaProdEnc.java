/*
 * Maps the header of a sale-price analysis tied to FormulacaoFases and a RoteiroProducao, holding
 * flags, value totals by category and gross and net weights. It owns the rows in
 * itensCelulaAnalPreco, which in turn own their Fun, Mat and Outros entries. Persisting or
 * removing this header therefore cascades down that whole tree.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AnalisePrVendaProdEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short informarPeso;
    private Short informarValores;
    /**
     * Each child's analisePrVendaProdPCPEnc field writes the foreign key; a child removed from
     * this list is deleted.
     */
    @OneToMany(mappedBy = "analisePrVendaProdPCPEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCelEnc> itensCelulaAnalPreco = new ArrayList<>();
    private Double valorTotal;
    private Double valorTotalCel;
    private Double valorTotalFunc;
    private Double valorTotalMat;
    private Double valorTotalOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULACAO_FASES")
    private FormulacaoFases formulacaoFases;
    private Double pesoBruto;
    private Double pesoBrutoMateriais;
    private Double pesoLiquido;
    private Double pesoLiquidoMateriais;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;

    public AnalisePrVendaProdEnc() {
    }
}
