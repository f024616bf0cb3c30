/*
 * Holds an NFCe's totals as a JPA entity: tax bases, per-tax totals including ICMS, ST, IPI, PIS,
 * COFINS, II, CBS and IBS with its Mun and UF parts, and freight, insurance, discount and
 * accessory-expense amounts and percentages in several variants, along with document totals. Every
 * amount is a stored nullable Double; none is computed here, so keeping the sums consistent is up
 * to whoever fills the fields.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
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
public class NFCeTotalizadores implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double baseCalculoICMS;
    private Double baseCalculoICMSST;
    private Double percDescontoInf;
    private Double percDespAcessInf;
    private Double percFreteInf;
    private Double percSeguroInf;
    private Double valorDescontoInf;
    private Double valorDespAcessoriasInf;
    private Double valorFreteInf;
    private Double valorSeguroInf;
    private Double valorTotalCOFINS;
    private Double valorTotalCbs;
    private Double valorTotalDesconto;
    private Double valorTotalDespAcessorias;
    private Double valorTotalDoc;
    /**
     * This field and the fund fields below use explicit column names that override default naming,
     * and each must match the table spelling, abbreviations included.
     */
    @Column(name = "VALOR_TOTAL_DOS_PRODS_SERVICOS")
    private Double valorTotalDosProdutosServicos;
    private Double valorTotalFrete;
    @Column(name = "VLR_TOTAL_FUNDO_COMBATE_POBREZA")
    private Double valorTotalFundoCombatePobreza;
    @Column(name = "VLR_TOTAL_FUNDO_COMBA_POBREZ_ST")
    private Double valorTotalFundoCombatePobrezaST;
    @Column(name = "VLR_TOTA_FUND_COMB_POBR_ST_RETI")
    private Double valorTotalFundoCombatePobrezaSTRetido;
    private Double valorTotalICMS;
    private Double valorTotalICMSST;
    private Double valorTotalII;
    /**
     * valorTotalIbs sits beside valorTotalIbsMun and valorTotalIbsUF further down; nothing here
     * requires it to equal their sum.
     */
    private Double valorTotalIbs;
    private Double valorTotalNFe;
    private Double valorTotalPIS;
    private Double valorTotalSeguro;
    private Double valorTotalTributos;
    /**
     * The field shares its name with its type, so Lombok generates getNFCe and setNFCe, and JPQL
     * paths must use NFCe as the attribute name.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NF_CE")
    private NFCe NFCe;
    private Double percDescontoTotal;
    private Double percDespAcessTotal;
    private Double percFreteTotal;
    private Double percSeguroTotal;
    private Double percValorDesconto;
    private Double percValorDespAcess;
    private Double percValorFrete;
    private Double percValorSeguro;
    private Double valorICMSDesonerado;
    @Column(name = "VLR_ICMS_FUNDO_COMBATE_POBREZA")
    private Double valorICMSFundoCombatePobreza;
    /**
     * valorTotalBruto, valorTotalDoc and valorTotalNFe are independent columns; no relation
     * between them is enforced here.
     */
    private Double valorTotalBruto;
    private Double valorTotalIPI;
    private Double valorTotalIPIDevolvido;
    private Double valorTotalIbsMun;
    private Double valorTotalIbsUF;

    public NFCeTotalizadores() {
    }
}
